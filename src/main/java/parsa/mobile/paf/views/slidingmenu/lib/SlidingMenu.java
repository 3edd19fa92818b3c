package parsa.mobile.paf.views.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A menu lying behind the activity's window. attachToActivity moves the window's content into this
 * layout above the menu; toggle slides the content aside by the behind width to show the menu and
 * back to hide it.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	public static final int SLIDING_WINDOW = 0;
	public static final int SLIDING_CONTENT = 1;

	private View menu;
	private View above;
	private View shadow;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindWidth;
	private int shadowWidth;
	private float fadeDegree;
	private float behindScrollScale;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		shadow = new View(context);
		addView(shadow, new FrameLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		behindWidth = getResources().getDisplayMetrics().widthPixels;
		updateState();
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		updateState();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	public void setMenu(int res) {
		if (menu != null)
			removeView(menu);
		menu = LayoutInflater.from(getContext()).inflate(res, this, false);
		addView(menu, 0);
		updateState();
	}

	public void setFadeDegree(float f) {
		fadeDegree = f;
		updateState();
	}

	public void setMode(int mode) {
		this.mode = mode;
		updateState();
	}

	public void setTouchModeAbove(int i) {
		touchModeAbove = i;
	}

	/**
	 * The menu is then as wide as the screen less this offset. The later of this and setBehindWidth
	 * counts.
	 */
	public void setBehindOffsetRes(int resID) {
		behindWidth = getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resID);
		updateState();
	}

	public void setBehindWidth(int i) {
		behindWidth = i;
		updateState();
	}

	/**
	 * The share of the content's move that the menu moves with it: hidden, the menu lies this share
	 * of its width outside its side.
	 */
	public void setBehindScrollScale(float f) {
		behindScrollScale = f;
		updateState();
	}

	/**
	 * SLIDING_WINDOW puts the whole window above the menu, SLIDING_CONTENT only the content view.
	 * The content set later by setContentView stays inside it.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		if (slideStyle == SLIDING_CONTENT)
			above = decor.findViewById(android.R.id.content);
		else
			above = decor.getChildAt(0);
		ViewGroup parent = (ViewGroup) above.getParent();
		int index = parent.indexOfChild(above);
		parent.removeView(above);
		addView(above, indexOfChild(shadow));
		parent.addView(this, index, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		updateState();
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void toggle() {
		menuShowing = !menuShowing;
		updateState();
	}

	private void updateState() {
		int side = mode == RIGHT ? -1 : 1;
		int gravity = (mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		if (menu != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) menu.getLayoutParams();
			params.width = behindWidth;
			params.gravity = gravity;
			menu.setLayoutParams(params);
			menu.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
			menu.setTranslationX(menuShowing ? 0 : -side * behindWidth * behindScrollScale);
			menu.setAlpha(menuShowing ? 1 : 1 - fadeDegree);
		}
		if (above != null)
			above.setTranslationX(menuShowing ? side * behindWidth : 0);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shadow.getLayoutParams();
		params.width = shadowWidth;
		params.gravity = gravity;
		shadow.setLayoutParams(params);
		shadow.setVisibility(menuShowing ? View.VISIBLE : View.INVISIBLE);
		shadow.setTranslationX(side * (behindWidth - shadowWidth));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuShowing && touchModeAbove != TOUCHMODE_NONE && isOnAbove(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing || touchModeAbove == TOUCHMODE_NONE)
			return false;
		if (ev.getAction() == MotionEvent.ACTION_UP && isOnAbove(ev))
			toggle();
		return true;
	}

	private boolean isOnAbove(MotionEvent ev) {
		return mode == RIGHT ? ev.getX() < getWidth() - behindWidth : ev.getX() >= behindWidth;
	}
}
