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
public class c extends FrameLayout implements Animation.AnimationListener {

	private Animation a;
	private ImageView c;
	private Animation b;
	private final Animation e, d;

	public c(Context context, Mode scrollDirection) {
		super(context);
		c = new ImageView(context);
		Drawable arrowD = getResources().getDrawable(R.drawable.indicator_arrow);
		c.setImageDrawable(arrowD);
		int padding = getResources().getDimensionPixelSize(R.dimen.indicator_internal_padding);
		c.setPadding(padding, padding, padding, padding);
		addView(c);

		final int inAnimResId, outAnimResId;
		switch (scrollDirection) {
			case PULL_FROM_END:
				inAnimResId = R.anim.slide_in_from_bottom;
				outAnimResId = R.anim.slide_out_to_bottom;

				setBackgroundResource(R.drawable.indicator_bg_bottom);
				c.setScaleType(ImageView.ScaleType.MATRIX);
				Matrix matrix = new Matrix();
				// For PULL_FROM_END the arrow is turned 180 about its intrinsic centre.
				matrix.setRotate(180, arrowD.getIntrinsicWidth() / 2f, arrowD.getIntrinsicHeight() / 2f);
				c.setImageMatrix(matrix);
				break;
			case PULL_FROM_START:
			// Any other direction takes the top-edge look.
			default:
				inAnimResId = R.anim.slide_in_from_top;
				outAnimResId = R.anim.slide_out_to_top;
				setBackgroundResource(R.drawable.indicator_bg_top);
				break;
		}

		a = AnimationUtils.loadAnimation(context, inAnimResId);
		// Both slides report to this listener; onAnimationEnd tells them apart by identity.
		a.setAnimationListener(this);
		b = AnimationUtils.loadAnimation(context, outAnimResId);
		b.setAnimationListener(this);

		LinearInterpolator interpolator = new LinearInterpolator();
		// d turns the arrow to -180 and e turns it back. Each takes 150 ms and keeps its end
		// angle.
		d = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		d.setInterpolator(interpolator);
		d.setDuration(150);
		d.setFillAfter(true);

		e = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		e.setInterpolator(interpolator);
		e.setDuration(150);
		e.setFillAfter(true);

	}

	/**
	 * While a slide runs, returns true only for the slide-in; otherwise it returns whether the
	 * view is visible.
	 */
	public final boolean a() {
		boolean animating = getAnimation() != null;
		if(animating) return a == getAnimation();
		else return getVisibility() == View.VISIBLE;
	}

	public void b() {
		startAnimation(b);
	}

	public void c() {
		// Drops any kept flip, so the arrow slides in at its base orientation.
		c.clearAnimation();
		startAnimation(a);
	}

    @Override
    public void onAnimationEnd(Animation animation) {
    	
        if (animation == b) {

            // After sliding out, the arrow rotation is cleared and the view hidden.
            c.clearAnimation();
            setVisibility(View.GONE);
            
        } else if (animation == a) {
        	
            setVisibility(View.VISIBLE);
            
        }

        // Leaves getAnimation() null, so a() falls back to the visibility check.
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
	
	public void d() {
		c.startAnimation(d);
	}
	
	public void e() {
		c.startAnimation(e);
	}
	
}
