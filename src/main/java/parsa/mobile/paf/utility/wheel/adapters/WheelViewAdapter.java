package parsa.mobile.paf.utility.wheel.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Source of wheel item views. Indexes passed to getItem run from zero to getItemsCount() minus
 * one. getEmptyItem may return null when no filler view is wanted. Observers registered here
 * should be unregistered through the same adapter.
 */
public interface WheelViewAdapter {
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	public int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @param cachedView
	 *            the old view for reusing if possible
	 * @param parent
	 *            the parent that this view will eventually be attached to
	 * @return the wheel item View
	 */
	public View getItem(int index, View cachedView, ViewGroup parent);

	/**
	 * Get an empty item.
	 * @param convertView - the old view for reuse
	 * @param parent - the parent view.
	 * @return empty item view, or null if empty item is not needed.
	 */
	public View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used
	 * by this adapter.
	 * 
	 * @param observer
	 *            the {@link android.database.DataSetObserver}.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that has previously been registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 * 
	 * @param observer
	 *            the {@link android.database.DataSetObserver}.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
