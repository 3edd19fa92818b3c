/*
 * Animates a view's layout width between zero and the width its layout params hold when the
 * animation is built, growing for type 0 and shrinking for any other type. The constructor
 * captures that width and, for expansion, collapses the view to zero and shows it.
 * applyTransformation then rewrites the width each frame and requests a layout.
 */
package parsa.mobile.paf.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandCollapseHorizontalAnimation extends Animation {
	private View mAnimatedView;

	private int mEndWidth;
	private int mType;

	/**
	 * Initialize the animation
	 * 
	 * @param view
	 *            The layout we want to change
	 * @param duration
	 *            of the animation, in ms
	 * @param mType
	 *            The type of change (0 for expansion and 1 for collapse).
	 */
	public ExpandCollapseHorizontalAnimation(View view, int duration, int mType) {

		setDuration(duration);
		mAnimatedView = view;
		mEndWidth = mAnimatedView.getLayoutParams().width;
		this.mType = mType;
		if (this.mType == 0) {
			mAnimatedView.getLayoutParams().width = 0;
			mAnimatedView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (interpolatedTime < 1f) {

			if (mType == 0) {
				// With mEndWidth 200 and interpolatedTime 0.25 this gives 50; the collapse branch
				// gives 150.
				mAnimatedView.getLayoutParams().width = (int) (mEndWidth * interpolatedTime);
			} else {
				mAnimatedView.getLayoutParams().width = mEndWidth - (int) (mEndWidth * interpolatedTime);
			}

			mAnimatedView.requestLayout();

		} else {
			if (mType == 0) {
				mAnimatedView.getLayoutParams().width = mEndWidth;
				mAnimatedView.requestLayout();
			} else {
				mAnimatedView.getLayoutParams().width = 0;
				mAnimatedView.setVisibility(View.GONE);
				mAnimatedView.requestLayout();
				// Restoring the width after hiding leaves the params holding the full width, which
				// a later expansion reads as its end width.
				mAnimatedView.getLayoutParams().width = mEndWidth;
			}
		}

	}

}
