/*
 * Shows a window of VISIBLE_ITEMS adapter views centred on currentItem and turns it with vertical
 * drags. Each change of adapter, adapter data or current item rebuilds every child view through
 * buildItems, and slots outside the adapter's range get empty items. setCurrentItem clamps the
 * index, rebuilds, then tells each changing listener the old and new index. onTouchEvent feeds it
 * an index worked out from how far the finger has moved since it went down.
 */
package parsa.mobile.paf.utility.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.wheel.adapters.WheelViewAdapter;

/**
 * A vertical wheel showing VISIBLE_ITEMS item views of its adapter, the current item in the middle.
 * A vertical drag turns it by one item for every ITEM_HEIGHT dp, within the adapter's range.
 */
public class WheelView extends LinearLayout {

	public static final int VISIBLE_ITEMS = 5;
	/**
	 * In dp; init converts it once to pixels in itemHeight, which sizes each row and scales drags.
	 */
	public static final int ITEM_HEIGHT = 40;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	/**
	 * Each move is measured from the down point and the item current then, not from the previous
	 * move, so rounding errors do not add up over a drag.
	 */
	private float downY;
	private int downItem;

	/**
	 * The same rebuild runs on change and on invalidation; it is registered only with the adapter
	 * currently set.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			buildItems();
		}

		@Override
		public void onInvalidated() {
			buildItems();
		}
	};

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		itemHeight = Utils.dpToPX(getContext(), ITEM_HEIGHT);
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// Unregistering keeps a replaced adapter's changes from rebuilding this wheel.
		if (this.viewAdapter != null)
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		this.viewAdapter = viewAdapter;
		if (this.viewAdapter != null)
			this.viewAdapter.registerDataSetObserver(dataObserver);
		buildItems();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/**
	 * The index is kept within the adapter's items. The wheel moves at once, animated or not.
	 */
	public void setCurrentItem(int index, boolean animated) {
		if (viewAdapter == null || viewAdapter.getItemsCount() == 0)
			return;
		// With 7 items, an index of 9 becomes 6 and an index of -2 becomes 0.
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		// An unchanged index skips both the rebuild and the listeners, so moves that stay within
		// one item fire nothing.
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		// The views are rebuilt before listeners run, so listeners already see the new items.
		buildItems();
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, currentItem);
		}
	}

	private void buildItems() {
		// Old views are dropped, not reused, which is why getItem always gets a null convertView.
		removeAllViews();
		if (viewAdapter == null)
			return;
		int count = viewAdapter.getItemsCount();
		// With VISIBLE_ITEMS 5 and currentItem 0, i runs from -2 to 2, so the first two slots take
		// empty items and item 0 stays in the middle.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			View item = null;
			if (i >= 0 && i < count)
				item = viewAdapter.getItem(i, null, this);
			else
				item = viewAdapter.getEmptyItem(null, this);
			// getEmptyItem may give null; a plain View still takes the row height, so the current
			// item stays centred.
			if (item == null)
				item = new View(getContext());
			// Items around the current one are dimmed.
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			downItem = currentItem;
			break;
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Dragging up brings the next items into the middle.
			setCurrentItem(downItem - Math.round((event.getY() - downY) / itemHeight));
			break;
		}
		// Claiming every event keeps the move and up events coming after the down.
		return true;
	}
}
