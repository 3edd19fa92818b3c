package parsa.mobile.paf.views.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Like ExpandCollapseHorizontalAnimation, but the widths come from arguments. A collapse stops at
 * minWidth instead of zero.
 */
public class ExpandHorizontalAnimation extends Animation {
	private View mAnimatedView;

	private int mEndWidth;
	private int mMinWidth;
	private int mType;

	/**
	 * Initialize the animation
	 * 
	 * @param view
	 *            The layout we want to change
	 * @param duration
	 *            of the animation, in ms.
	 * @param mType
	 *            The type of change (0 for expansion and 1 for collapse).
	 */
	public ExpandHorizontalAnimation(View view, int duration, int mType, int minWidth, int maxWidth) {

		setDuration(duration);
		mAnimatedView = view;
		mEndWidth = maxWidth;
		mMinWidth = minWidth;
		this.mType = mType;
		if (this.mType == 0) {
			mAnimatedView.getLayoutParams().width = mMinWidth;
			mAnimatedView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		super.applyTransformation(interpolatedTime, t);

		if (interpolatedTime < 1f) {

			if (mType == 0) {
				// The width runs from mMinWidth to mEndWidth. With minWidth 100, maxWidth 300 and
				// interpolatedTime 0.5 it is 200.
				mAnimatedView.getLayoutParams().width = mMinWidth + (int) ((mEndWidth - mMinWidth) * interpolatedTime);
			} else {
				mAnimatedView.getLayoutParams().width = mEndWidth - (int) ((mEndWidth - mMinWidth) * interpolatedTime);
			}

			mAnimatedView.requestLayout();

		} else {
			if (mType == 0) {
				mAnimatedView.getLayoutParams().width = mEndWidth;
				mAnimatedView.requestLayout();
			} else {
				mAnimatedView.getLayoutParams().width = mMinWidth;
				// The view is only hidden when it collapses fully. A non-zero minimum leaves a
				// visible strip.
				if (mMinWidth == 0)
					mAnimatedView.setVisibility(View.GONE);
				mAnimatedView.requestLayout();
			}
		}

	}
}
