/*
 * Supplies TextView items for a wheel from the subclass's getItemText and holds the observers a
 * wheel registers. getItem reuses convertView only when it is a TextView, sets the text, then
 * styles the view through configureTextView, so an override there can change anything the defaults
 * set. Empty slots get null.
 */
package parsa.mobile.paf.utility.wheel.adapters;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes a centred one-line TextView for each item from getItemText. Subclasses may restyle it in
 * configureTextView, which runs after the text is set.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	private static final int DEFAULT_TEXT_COLOR = 0xFF101010;
	private static final int DEFAULT_TEXT_SIZE = 24;

	protected Context context;
	private int textSize = DEFAULT_TEXT_SIZE;
	private DataSetObservable dataSetObservable = new DataSetObservable();

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	protected abstract CharSequence getItemText(int index);

	/**
	 * The size is in scaled pixels (sp).
	 */
	public void setTextSize(int textSize) {
		// Only items built afterwards take the new size; views already shown keep the old one
		// until the wheel rebuilds.
		this.textSize = textSize;
	}

	protected void configureTextView(TextView view) {
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		// One line keeps each item's text at the same height.
		view.setLines(1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Any other kind of convertView, or null, gets a new TextView.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setText(getItemText(index));
		configureTextView(view);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		dataSetObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		dataSetObservable.unregisterObserver(observer);
	}
}
