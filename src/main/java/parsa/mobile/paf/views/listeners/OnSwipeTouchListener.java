/*
 * Classifies a touch gesture as a horizontal or vertical swipe by comparing each move position
 * with the last down position. The result is kept in mSwipeDetected for swipeDetected and
 * getAction to read. A down event resets it, and horizontal movement past 50 pixels is checked
 * before vertical movement past 100 pixels. Subclasses hook into rightward swipes through
 * onSwipeRight.
 */
package parsa.mobile.paf.views.listeners;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class OnSwipeTouchListener implements View.OnTouchListener {

	private final static String logTag = "SwipeDetector";
	private final static int HORIZONTAL_MIN_DISTANCE = 50;
	private final static int VERTICAL_MIN_DISTANCE = 100;

	private float downX, downY, upX, upY;

	public enum Action {
		LR, // Left to Right
		RL, // Right to Left
		TB, // Top to bottom
		BT, // Bottom to Top
		None // when no action was detected
	}

	private View view;

	private Action mSwipeDetected = Action.None;

	public boolean swipeDetected() {
		return mSwipeDetected != Action.None;
	}

	public Action getAction() {
		return mSwipeDetected;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		boolean result = false;

		setView(v);
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN: {
			downX = event.getX();
			downY = event.getY();
			mSwipeDetected = Action.None;
			break;
		}

		case MotionEvent.ACTION_MOVE: {
			upX = event.getX();
			upY = event.getY();

			// Positive deltas mean the finger moved left or up. Down at x 100 and a move at x 170
			// give deltaX -70, which is past 50, so the swipe is Left to Right.
			float deltaX = downX - upX;
			float deltaY = downY - upY;

			// horizontal swipe detection
			if (Math.abs(deltaX) > HORIZONTAL_MIN_DISTANCE) {
				// left or right
				if (deltaX < 0) {
					Log.i(logTag, "Swipe Left to Right");
					mSwipeDetected = Action.LR;
					// Runs on every move event past the threshold, not once per gesture.
					onSwipeRight(event);
					return true;
				}
				if (deltaX > 0) {
					Log.i(logTag, "Swipe Right to Left");
					mSwipeDetected = Action.RL;
					return true;
				}
			} else

			// vertical swipe detection
			if (Math.abs(deltaY) > VERTICAL_MIN_DISTANCE) {
				// top or down
				if (deltaY < 0) {
					Log.i(logTag, "Swipe Top to Bottom");
					mSwipeDetected = Action.TB;
					// Vertical swipes return false, so the event is not reported as consumed,
					// unlike horizontal swipes and small moves.
					return false;
				}
				if (deltaY > 0) {
					Log.i(logTag, "Swipe Bottom to Top");
					mSwipeDetected = Action.BT;
					return false;
				}
			}
			return true;
		}
		}
		return result;
	}
	
	protected void onSwipeRight(MotionEvent event) {
		
	}

	/**
	 * @return the view
	 */
	public View getView() {
		return view;
	}

	/**
	 * @param view
	 *            the view to set
	 */
	public void setView(View view) {
		this.view = view;
	}
}
