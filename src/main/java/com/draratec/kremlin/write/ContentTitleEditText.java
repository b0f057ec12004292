/*
 * EditText for a post title that applies the platform medium text appearance in every constructor
 * and again each time it is measured.
 */
package com.draratec.kremlin.write;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class ContentTitleEditText extends EditText {

	public ContentTitleEditText(Context context) {
		super(context);
		applyTextAppearance();
	}

	public ContentTitleEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTextAppearance();
	}

	public ContentTitleEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTextAppearance();
	}
	
	/**
	 * The layout editor preview is left alone, since isInEditMode is true there.
	 */
	private void applyTextAppearance() {
		if( !isInEditMode() ) {
			setTextAppearance( getContext(), android.R.style.TextAppearance_Medium);
		}
	}
	
	/**
	 * Because this runs after every measure, the medium appearance wins over any style changed
	 * after construction.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		applyTextAppearance();
		
	}

}
