/*
 * Gives the pull-to-refresh header its flip look by filling in LoadingLayout's hooks. The arrow
 * turns over on release-to-refresh and turns back on pull-to-refresh. It is swapped for the
 * progress view while refreshing and restored on reset. When a drawable is set, its ImageView is
 * made square, and the drawable is centred and turned to suit the mode and orientation.
 */
package com.handmark.pulltorefresh.library.a;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Orientation;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Flip-style layout whose arrow turns half a circle and back.
 */
@SuppressLint("ViewConstructor")
public class FlipLoadingLayout extends LoadingLayout {
	
	// LoadingLayout.ANIMATION_INTERPOLATOR is package-private in the library
	private static final Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();
	/**
	 * Both animations are built once and reused, so pullToRefreshImpl can tell by identity whether
	 * the flip is the current animation.
	 */
	private final Animation mRotateAnimation, mResetRotateAnimation;

	public FlipLoadingLayout(Context context, Mode scrollDirection, Orientation scrollOrientation, TypedArray attrs) {
		super(context, scrollDirection, scrollOrientation, attrs);

		// Turns -180 when pulling from the start and +180 otherwise.
		final int rotateAngle = scrollDirection == Mode.PULL_FROM_START ? -180 : 180;

		// Both turns pivot about the view's own centre, at 0.5 of its width and height.
		mRotateAnimation = new RotateAnimation(0, rotateAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mRotateAnimation.setDuration(150);
		// FillAfter keeps the turned angle after the 150 ms run ends.
		mRotateAnimation.setFillAfter(true);

		// Mirrors the flip, going from rotateAngle back to 0 in the same 150 ms.
		mResetRotateAnimation = new RotateAnimation(rotateAngle, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		mResetRotateAnimation.setInterpolator(ANIMATION_INTERPOLATOR);
		mResetRotateAnimation.setDuration(150);
		mResetRotateAnimation.setFillAfter(true);
	}

	@Override
	protected void onPullImpl(float scaleOfLayout) {
		// NO-OP
	}

	@Override
	protected void refreshingImpl() {
		// Clearing drops the kept flip angle before the arrow is hidden.
		mHeaderImage.clearAnimation();
		mHeaderImage.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	@Override
	protected void releaseToRefreshImpl() {
		mHeaderImage.startAnimation(mRotateAnimation);
	}

	@Override
	protected void resetImpl() {
		mHeaderImage.clearAnimation();
		// GONE, rather than INVISIBLE, lets the progress view give up its space.
		mHeaderProgress.setVisibility(View.GONE);
		mHeaderImage.setVisibility(View.VISIBLE);
	}

	@Override
	protected void pullToRefreshImpl() {
		// Reverses only while mRotateAnimation is the current animation, so it follows an earlier
		// flip.
		if (mRotateAnimation == mHeaderImage.getAnimation()) {
			mHeaderImage.startAnimation(mResetRotateAnimation);
		}
	}

	/**
	 * Angles: start and horizontal 270, end and horizontal 90, end and vertical 180, otherwise 0.
	 */
	private float getDrawableRotationAngle() {
		float angle = 0f;
		// With PULL_FROM_START and vertical scrolling no case sets the angle, so it stays 0. Any
		// mode other than the two pull modes also gives 0.
		switch (mMode) {
			case PULL_FROM_START:
				if (mScrollDirection == Orientation.HORIZONTAL) {
					angle = 270f;
				}
				break;
			case PULL_FROM_END:
				angle = mScrollDirection == Orientation.HORIZONTAL ? 90f : 180f;
				break;
			default:
				break;
		}
		return angle;
	}

	@Override
	protected int getDefaultDrawableResId() {
		return R.drawable.default_ptr_flip;
	}

	@Override
	protected void onLoadingDrawableSet(Drawable imageDrawable) {
		// A null drawable leaves the view's size and matrix as they were.
		if (null != imageDrawable) {
			final int dHeight = imageDrawable.getIntrinsicHeight();
			final int dWidth = imageDrawable.getIntrinsicWidth();

			// Make the ImageView square, each side the largest drawable dimension.
			ViewGroup.LayoutParams lp = mHeaderImage.getLayoutParams();
			// For a 20x40 drawable the view becomes 40x40.
			lp.width = lp.height = Math.max(dHeight, dWidth);
			mHeaderImage.requestLayout();

			// Only MATRIX scaling applies the image matrix set below.
			mHeaderImage.setScaleType(ImageView.ScaleType.MATRIX);
			Matrix matrix = new Matrix();
			// Translate comes first so the rotation pivots about the centred image; in the 20x40
			// case it moves by (10, 0), then turns about (20, 20).
			matrix.postTranslate((lp.width - dWidth) / 2f, (lp.height - dHeight) / 2f);
			// For a horizontal start header in a 40x40 box, the drawable turns 270 degrees about
			// (20, 20).
			matrix.postRotate(getDrawableRotationAngle(), lp.width / 2f, lp.height / 2f);
			mHeaderImage.setImageMatrix(matrix);
		}
	}
}
