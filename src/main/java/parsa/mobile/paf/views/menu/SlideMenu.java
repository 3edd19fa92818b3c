/*
 * A RelativeLayout that holds a vertical list of menu views inside a scroll view and slides it in
 * from one edge of its parent. The constructor converts the size from dp, pins the layout to the
 * chosen side, loads that side's open and close animations and starts hidden. addMenuItem fills
 * the inner list, and changeState flips isOpen while running the matching animation.
 */
package parsa.mobile.paf.views.menu;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import parsa.mobile.paf.R;
import parsa.mobile.paf.utility.Utils;

public class SlideMenu extends RelativeLayout {

	/**
	 * Edge values for the side argument; for left and right the size sets the width, for top and
	 * bottom the height.
	 */
	public static final int SIDE_Left = 1;
	public static final int SIDE_Right = 2;
	public static final int SIDE_Top = 3;
	public static final int SIDE_Bottom = 4;

	private Context context;
	public boolean isOpen;

	private LinearLayout holder;
	private Animation animOpen, animClose;
	private RelativeLayout.LayoutParams params;
	private int width;

	public SlideMenu(Context context, int width, int side) {
		super(context);
		this.context = context;
		// The size is kept in pixels; initialMainLayout is passed the dp value but reads
		// this.width instead.
		this.width = Utils.dpToPX(this.context, width);

		// Layout params and animations are set first, then initialMenuHolder adds the scroll view
		// that holds the items.
		initialMainLayout(width, side);
		initialMenuHolder();

		isOpen = false;
	}

	private void initialMenuHolder() {
		ScrollView scroller = new ScrollView(context);
		scroller.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		holder = new LinearLayout(context);
		holder.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		holder.setOrientation(LinearLayout.VERTICAL);

		scroller.addView(holder);

		addView(scroller);
	}

	private void initialMainLayout(int width, int side) {
		params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		// With any other side value both dimensions stay MATCH_PARENT and neither animation is
		// loaded.
		switch (side) {
		case SIDE_Bottom:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.height = this.width;

			animOpen = AnimationUtils.loadAnimation(context, R.anim.slidemenu_bottom_open);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slidemenu_bottom_close);

			break;
		case SIDE_Left:
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.width = this.width;

			animOpen = AnimationUtils.loadAnimation(context, R.anim.slidemenu_left_open);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slidemenu_left_close);

			break;
		case SIDE_Right:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			params.width = this.width;
			
			animOpen = AnimationUtils.loadAnimation(context, R.anim.slidemenu_right_open);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slidemenu_right_close);

			break;
		case SIDE_Top:
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.height = this.width;
			
			animOpen = AnimationUtils.loadAnimation(context, R.anim.slidemenu_top_open);
			animClose = AnimationUtils.loadAnimation(context, R.anim.slidemenu_top_close);
			
			break;
		}

		this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(params);
		// The menu starts hidden; changeState makes it visible before the first open.
		this.setVisibility(View.GONE);
	}

	public void addMenuItem(View v) {
		holder.addView(v);
	}

	public void addMenuItem(int index, View v) {
		
		int count = holder.getChildCount();
		
		// An empty list, or an index at or past the end, appends. With three items, index 5
		// appends and index 1 inserts as the second item.
		if (count > 0) {
			if (index < count) {
				holder.addView(v, index);
			} else {
				holder.addView(v);
			}
		} else {
			holder.addView(v);
		}

	}

	public void changeState() {
		
		// Visibility is set before the branch so the open animation plays on a shown view.
		this.setVisibility(View.VISIBLE);
		
		if (isOpen == true) {
			CloseMenu();
		} else {
			OpenMenu();
		}

		// isOpen flips after the animation starts, so it names the state just requested.
		isOpen = !isOpen;
	}

	public void OpenMenu() {
		this.startAnimation(animOpen);
	}

	public void CloseMenu() {
		this.startAnimation(animClose);
		this.setVisibility(View.GONE);
	}

}
