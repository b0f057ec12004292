/*
 * Drives a small arrow bubble through its own view animations. show and hide run slide animations
 * chosen by the mode, and this class, as their listener, fixes the visibility when each ends.
 * releaseToRefresh and pullToRefresh turn only the inner arrow image, apart from the slide of the
 * whole frame. isVisible reads either the running slide or the settled visibility, so callers get
 * the state the view is heading to.
 */
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.R;

/**
 * An arrow indicator that slides in and out at the top or bottom edge and can be flipped.
 */
@SuppressLint("ViewConstructor")
public class IndicatorLayout extends FrameLayout implements Animation.AnimationListener {

	private Animation mInAnim;
	private ImageView mArrowImageView;
	private Animation mOutAnim;
	private final Animation mResetRotateAnimation, mRotateAnimation;

	public IndicatorLayout(Context context, Mode scrollDirection) {
		super(context);
		mArrowImageView = new ImageView(context);
		Drawable arrowD = getResources().getDrawable(R.drawable.indicator_arrow);
		mArrowImageView.setImageDrawable(arrowD);
		// The same padding is applied on all four sides of the arrow image.
		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		mArrowImageView.setPadding(padding, padding, padding, padding);
		addView(mArrowImageView);

		// Declared final and left unassigned, so the compiler checks that every branch sets both
		// ids.
		final int inAnimResId, outAnimResId;
		switch (scrollDirection) {
			case PULL_FROM_END:
				inAnimResId = R.anim.slide_in_from_bottom;
				outAnimResId = R.anim.slide_out_to_bottom;

				setBackgroundResource(R.drawable.indicator_bg_bottom);
				// MATRIX scaling is needed for the image matrix below to be used.
				mArrowImageView.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix matrix = new Matrix();
				// For PULL_FROM_END the arrow is turned 180 about its intrinsic centre.
				matrix.setRotate(180, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
				mArrowImageView.setImageMatrix(matrix);
				break;
			case PULL_FROM_START:
			// Any other direction takes the top-edge look.
			default:
				inAnimResId = R.anim.slide_in_from_top;
				outAnimResId = R.anim.slide_out_to_top;
				setBackgroundResource(R.drawable.indicator_bg_top);
				break;
		}

		mInAnim = AnimationUtils.loadAnimation(context, inAnimResId);
		// Both slides report to this listener; onAnimationEnd tells them apart by identity.
		mInAnim.setAnimationListener(this);
		mOutAnim = AnimationUtils.loadAnimation(context, outAnimResId);
		mOutAnim.setAnimationListener(this);

		// One linear interpolator serves both turns.
		LinearInterpolator interpolator = new LinearInterpolator();
		// mRotateAnimation turns the arrow to -180 and mResetRotateAnimation turns it back. Each
		// takes 150 ms and keeps its end angle.
		mRotateAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(interpolator);
		mRotateAnimation.setDuration(150);
		mRotateAnimation.setFillAfter(true);

		mResetRotateAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setInterpolator(interpolator);
		mResetRotateAnimation.setDuration(150);
		mResetRotateAnimation.setFillAfter(true);

	}

	/**
	 * While a slide runs, returns true only for the slide-in; otherwise it returns whether the
	 * view is visible.
	 */
	public final boolean isVisible() {
		// For example, during hide() the running animation is mOutAnim, so this already reports
		// false before the slide ends.
		boolean animating = getAnimation() != null;
		if(animating) return mInAnim == getAnimation();
		else return getVisibility() == View.VISIBLE;
	}

	public void hide() {
		// The view stays visible during the slide and goes GONE only when onAnimationEnd runs.
		startAnimation(mOutAnim);
	}

	public void show() {
		// Drops any kept flip, so the arrow slides in at its base orientation.
		mArrowImageView.clearAnimation();
		startAnimation(mInAnim);
	}

    /**
     * Only the two slides have this listener. The arrow turns run on the image view and never
     * arrive here.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    	
        if (animation == mOutAnim) {

            // After sliding out, the arrow rotation is cleared and the view hidden.
            mArrowImageView.clearAnimation();
            setVisibility(View.GONE);
            
        } else if (animation == mInAnim) {
        	
            // A finished slide-in leaves the view VISIBLE. Any other animation reaching this point
            // changes no visibility but is still cleared below.
            setVisibility(View.VISIBLE);
            
        }

        // Leaves getAnimation() null, so isVisible() falls back to the visibility check.
        clearAnimation();

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    	
    }

    @Override
    public void onAnimationStart(Animation animation) {
    	
        // Either slide starts visible, so the slide-out can be seen.
        setVisibility(View.VISIBLE);
        
    }
	
	public void releaseToRefresh() {
		// The kept -180 angle stays until show(), the end of a slide-out, or pullToRefresh
		// replaces it.
		mArrowImageView.startAnimation(mRotateAnimation);
	}
	
	public void pullToRefresh() {
		// Starts the turn from -180 back to 0, whatever the arrow's current angle.
		mArrowImageView.startAnimation(mResetRotateAnimation);
	}
	
}
