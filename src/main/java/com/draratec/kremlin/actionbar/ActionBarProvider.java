/*
 * An action provider built with no context that offers no custom action view, so
 * onCreateActionView always yields null.
 */
package com.draratec.kremlin.actionbar;

import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

public class ActionBarProvider extends ActionProvider {
	protected ActionBarProvider() {
		super(null);
	}

	@Override
	public View onCreateActionView() {
		return null;
	}
}
