/*
 * Holds one menu action's id, title and optional icon, plus a selected flag that starts out false.
 */
package com.draratec.kremlin.quickaction;

import android.graphics.drawable.Drawable;

public class ActionItem {
	private Drawable icon;
	private String title;
	private int actionId = -1;

	private boolean selected;

	/**
	 * Defaults to action id -1 with no title and no icon.
	 */
	public ActionItem() {
		this(-1, null, null);
	}

	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}

	public ActionItem(int actionId, String title, Drawable icon) {
		this.title = title;
		this.icon = icon;
		this.actionId = actionId;
	}

	public String getTitle() {
		return this.title;
	}

	public Drawable getIcon() {
		return this.icon;
	}

	public int getActionId() {
		return actionId;
	}

	public boolean isSelected() {
		return this.selected;
	}
}
