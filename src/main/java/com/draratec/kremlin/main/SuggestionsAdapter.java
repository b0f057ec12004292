/*
 * Turns each cursor row into a one-line platform list item: newView inflates the row and bindView
 * fills it from the cursor's current position.
 */
package com.draratec.kremlin.main;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The rows under the action-bar search box: one per search field, each showing its
 * SUGGEST_COLUMN_TEXT_1; BoardActivity.onSuggestionClick decides what a row searches.
 */
public class SuggestionsAdapter extends CursorAdapter {

	public SuggestionsAdapter(BoardActivity activity, Context context, Cursor cursor) {
		// The third argument, false, turns off automatic requery of the cursor on content changes.
		super(context, cursor, false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The root of simple_list_item_1 is a TextView, which is what lets bindView cast the whole
		// row.
		return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		((TextView) view).setText(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
	}
}
