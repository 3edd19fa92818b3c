/*
 * A text field that opens a dialog with year, month and day wheels and writes the chosen date into
 * itself as text. init builds the dialog, finds the wheels and buttons, and wires focus and click
 * to show it. initialDateWheels fills the wheels from currentDate, and wheel listeners keep the
 * day range and the text in step with the selection. Years are stored as wheel indexes offset by
 * minYear, and months and days as indexes one below their number. The mode decides which wheels
 * show and how much of the date goes into the text.
 */
package parsa.mobile.paf.views.objects;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import parsa.mobile.paf.R;
import parsa.mobile.paf.utility.calendar.Date;
import parsa.mobile.paf.utility.wheel.OnWheelChangedListener;
import parsa.mobile.paf.utility.wheel.WheelView;
import parsa.mobile.paf.utility.wheel.adapters.ArrayWheelAdapter;
import parsa.mobile.paf.utility.wheel.adapters.NumericWheelAdapter;

public class PersianDatePicker extends EditText implements ObjectBase {

	private Context context;

	/**
	 * Built anew on each init call; it holds the wheels and the Save and Clean buttons.
	 */
	private Dialog dialog;

	private WheelView day;
	private WheelView month;
	private WheelView year;

	/**
	 * minYear is the year at wheel index 0, and every year index is added to it.
	 */
	private int minYear;
	private int yearCount;

	private Date currentDate;

	public static final int MODE_YEAR = 1;
	public static final int MODE_YEAR_MONTH = 2;
	public static final int MODE_YEAR_MONTH_DAY = 3;

	private int mode;

	private android.widget.Button btnSave;
	private android.widget.Button btnClean;

	/**
	 * Both adapters highlight one index, currentValue, by tracking which index they are building.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;

		/**
		 * Constructor
		 */
		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Stored before delegating, so that configureTextView, when reached while the parent
			// builds the view, compares the index being built with currentValue.
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	private class DateNumericAdapter extends NumericWheelAdapter {
		int currentItem;
		int currentValue;

		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue,
				int current) {
			super(context, minValue, maxValue);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(0xFF0000F0);
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}

	public PersianDatePicker(Context context) {
		super(context);
		this.context = context;
		// minYear and yearCount are still 0 here, so the year wheel starts at year 0 unless init
		// is called again.
		init(minYear, yearCount, new Date());
	}

	public PersianDatePicker(Context context, int minYear, int yearCount,
			Date currentDate) {
		super(context);
		this.context = context;
		init(minYear, yearCount, currentDate);
	}

	public PersianDatePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		init(minYear, yearCount, new Date());
	}

	public PersianDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		init(minYear, yearCount, new Date());
	}

	public void setMode(int mode) {
		this.mode = mode;

		// Relies on the wheels found by init. Any value other than MODE_YEAR or MODE_YEAR_MONTH,
		// including the initial 0, shows all three wheels.
		switch (this.mode) {
		case MODE_YEAR:
			month.setVisibility(View.GONE);
			day.setVisibility(View.GONE);
			break;
		case MODE_YEAR_MONTH:
			month.setVisibility(View.VISIBLE);
			day.setVisibility(View.GONE);
			break;
		default:
			month.setVisibility(View.VISIBLE);
			day.setVisibility(View.VISIBLE);
			break;
		}
	}

	public int getMode() {
		return this.mode;
	}

	public void setDate(Date date) {

		this.currentDate = date;
		initialDateWheels();
	}

	public void setDate(String date) {

		currentDate = new Date(date);
		
		initialDateWheels();
	}
	
	/**
	 * currentDate changes only through init and setDate; moving the wheels or pressing Save
	 * updates only the text.
	 */
	public Date getDate() {
		return this.currentDate;
	}

	private void initialDateWheels() {

		// Month and year changes can alter the length of the month, so they rebuild the day wheel
		// before rewriting the text; day changes only rewrite the text.
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays(year, month, day);
				updateDateText(year, month, day);
			}
		};

		OnWheelChangedListener changeTextListener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDateText(year, month, day);
			}
		};

		// Twelve month labels; index 0 belongs to month 1, matching the month - 1 offset below.
		String[] months = { "\u0641\u0631\u0648\u0631\u062f\u06cc\u0646",
				"\u0627\u0631\u062f\u06cc\u0628\u0647\u0633\u062a", "\u062e\u0631\u062f\u0627\u062f",
				"\u062a\u06cc\u0631", "\u0645\u0631\u062f\u0627\u062f", "\u0634\u0647\u0631\u06cc\u0648\u0631",
				"\u0645\u0647\u0631", "\u0622\u0628\u0627\u0646", "\u0622\u0630\u0631", "\u062f\u06cc",
				"\u0628\u0647\u0645\u0646", "\u0627\u0633\u0641\u0646\u062f" };

		// month
		month.setViewAdapter(new DateArrayAdapter(context, months,
				currentDate.month - 1));
		month.setCurrentItem(currentDate.month - 1);
		month.addChangingListener(listener);

		// year
		year.setViewAdapter(new DateNumericAdapter(context, minYear, minYear
				+ yearCount, currentDate.year - minYear));
		// With minYear 1380 and a date in 1395, the selected index is 15.
		year.setCurrentItem(currentDate.year - minYear);
		year.addChangingListener(listener);

		// day
		updateDays(year, month, day);
		// updateDays runs after month and year are set because it reads both to size the day
		// wheel; the day is selected only once that adapter exists.
		day.setCurrentItem(currentDate.day - 1);
		day.addChangingListener(changeTextListener);

	}

	private void updateDateText(WheelView year, WheelView month, WheelView day) {

		// With minYear 1390, year index 5, month index 0 and day index 8 this gives 1395/01/09.
		// MODE_YEAR trims it to 1395 and MODE_YEAR_MONTH to 1395/01.
		String returnString = (minYear + year.getCurrentItem()) + "/"
				+ getTwoDigit(month.getCurrentItem() + 1) + "/"
				+ getTwoDigit(day.getCurrentItem() + 1);

		switch (mode) {
		case MODE_YEAR:
			returnString = (minYear + year.getCurrentItem()) + "";
			break;
		case MODE_YEAR_MONTH:
			returnString = (minYear + year.getCurrentItem()) + "/"
					+ getTwoDigit(month.getCurrentItem() + 1) + "";
			break;
		default:
			break;
		}

		this.setText(returnString);
	}

	private String getTwoDigit(int i) {
		// Pads single digits: 7 becomes 07, while 12 stays 12.
		return (i < 10) ? ("0" + String.valueOf(i)) : (String.valueOf(i));
	}

	void updateDays(WheelView year, WheelView month, WheelView day) {
		int maxDays = 31;
		// Month indexes 0 to 5 have 31 days and 6 to 10 have 30. Index 11 has 29, or 30 in a leap
		// year.
		if (month.getCurrentItem() < 6) {
			maxDays = 31;

		} else if (month.getCurrentItem() >= 6
				&& month.getCurrentItem() < 11) {
			maxDays = 30;

		} else {
			if (!isLeapYear(year.getCurrentItem()))
				maxDays = 29;
			else
				maxDays = 30;
		}

		// The new adapter highlights the last day of the month.
		day.setViewAdapter(new DateNumericAdapter(context, 1, maxDays, maxDays - 1));
		// Clamps the old day: day 31 kept while switching to a 30-day month becomes 30.
		int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
		day.setCurrentItem(curDay - 1, true);
	}

	private boolean isLeapYear(int selectedYear) {

		boolean result = false;

		int[] array = { 1, 5, 9, 13, 17, 22, 26, 30 };

		// A year is leap when its remainder mod 33 is in the list. With minYear 1390 and index 9,
		// 1399 % 33 is 13, so the year is leap.
		int year = (minYear + selectedYear) % 33;

		for (int i : array) {
			if (year == i) {
				result = true;

				break;
			}
		}

		return result;
	}

	public void init(int minYear, int yearCount) {
		init(minYear, yearCount, new Date(), getResources().getString(R.string.persianDatePicker_title));
	}

	public void init(int minYear, int yearCount, Date currentDate) {
		init(minYear, yearCount, currentDate, getResources().getString(R.string.persianDatePicker_title));
	}

	public void init(int minYear, int yearCount, String title) {
		init(minYear, yearCount, new Date(), title);
	}

	public void init(int minYear, int yearCount, Date currentDate, String title) {

		this.minYear = minYear;
		this.yearCount = yearCount;
		this.currentDate = currentDate;

		dialog = new Dialog(context);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.persian_date_picker_dialog);

		// Not cancelable, so the dialog closes only through Save or Clean.
		dialog.setCancelable(false);

		month = (WheelView) dialog.findViewById(R.id.month);
		year = (WheelView) dialog.findViewById(R.id.year);
		day = (WheelView) dialog.findViewById(R.id.day);

		// The wheels must be found before initialDateWheels reads and fills them.
		initialDateWheels();

		btnClean = (android.widget.Button) dialog.findViewById(R.id.btnClean);
		btnSave = (android.widget.Button) dialog.findViewById(R.id.btnSave);

		btnClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clean empties the text but leaves currentDate and the wheels as they were.
				PersianDatePicker.this.setText("");
				dialog.dismiss();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Save writes the current wheel selection as text, even if no wheel was moved.
				updateDateText(year, month, day);
				dialog.dismiss();
			}
		});

		// TYPE_NULL keeps the soft keyboard from editing the field, leaving the dialog as the way
		// to set the text.
		setInputType(InputType.TYPE_NULL);

		// Both focus and click open the dialog, so it appears whether a tap gives the field focus
		// or lands on it while it is already focused.
		setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.show();
				}
			}
		});

		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		});
	}

	/**
	 * No custom attributes are read; the attribute constructors go straight to init.
	 */
	@Override
	public void loadStateFromAttrs(AttributeSet attrs) {

	}
}
