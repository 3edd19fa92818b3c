/*
 * Wheel text adapter over an array: item i shows items[i].toString(), and the count is the array's
 * length.
 */
package parsa.mobile.paf.utility.wheel.adapters;

import android.content.Context;

/**
 * One item per array element, shown by its toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
