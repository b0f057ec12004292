/*
 * A WebView whose resumed field records whether onPause or onResume ran last, starting as resumed;
 * ContentFragment forwards its own onPause and onResume here.
 */
package com.draratec.kremlin.content;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ContentWebView extends WebView {

	boolean resumed = true;

	public ContentWebView(Context context) {
		super(context);
	}

	public ContentWebView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public ContentWebView(Context context, AttributeSet attributeSet, int defStyle) {
		super(context, attributeSet, defStyle);
	}

	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
	}
}
