/*
 * Stand-in for the SlidingMenu library (not served by any registry): a small working
 * replacement with only the members the app calls. The menu ("behind") view lies over the
 * left of the content, its width the screen less the behind offset; showMenu shows it and
 * showContent hides it. There is no drag gesture, so the touch mode and the fade while
 * dragging change nothing.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private final LinearLayout behind;
	private final View shadow;

	public SlidingMenu(Context context) {
		super(context);
		behind = new LinearLayout(context);
		shadow = new View(context);
		behind.setVisibility(GONE);
	}

	/** Puts the content view under the (hidden) menu. */
	public void setContent(View content) {
		removeAllViews();
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The menu view, with the shadow at its right edge. */
	public void setMenu(View view) {
		behind.addView(view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidthRes(int resId) {
		shadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** The part of the content that stays in sight beside the open menu. */
	public void setBehindOffsetRes(int resId) {
		behind.setPadding(0, 0, getResources().getDimensionPixelSize(resId), 0);
	}

	public void setFadeDegree(float degree) {
	}

	/**
	 * Shows the menu at once with no animation, whereas the library's showMenu slides it open
	 * animated.
	 */
	public void showMenu() {
		behind.setVisibility(VISIBLE);
	}

	/**
	 * Hides the menu at once, whereas the library slides it closed animated.
	 */
	public void showContent() {
		behind.setVisibility(GONE);
	}
}
