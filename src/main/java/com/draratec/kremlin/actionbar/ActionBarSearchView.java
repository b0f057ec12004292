/*
 * A suggestion listener that consumes every suggestion click and leaves suggestion selection to
 * default handling.
 */
package com.draratec.kremlin.actionbar;

import com.actionbarsherlock.widget.SearchView.OnSuggestionListener;

public class ActionBarSearchView implements OnSuggestionListener {
	@Override
	public boolean onSuggestionClick(int position) {
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		return false;
	}
}
