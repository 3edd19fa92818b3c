/*
 * Right-to-left drop-down control built from an inflated layout with a read-only text box and an
 * arrow image. Tapping or focusing either one opens a dialog that lists SpinnerRtlInfo rows.
 * Choosing a row writes its text into the box, stores its id and closes the dialog. setListItems
 * must run before the dialog has rows and before setSelectedByValue, which walks the stored list.
 * The id "-1" marks the no-selection entry and leaves the box empty.
 */
package parsa.mobile.melkeman.mm;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.SpinnerRtlInfo;
import parsa.mobile.melkeman.mm.components.adapters.SpinnerRtlAdapter;

public class SpinnerRtl extends RelativeLayout {

	private ImageView ivSpinner;
	private TextView title;
	private EditText edSpinner;
	private Dialog dialog;
	private ListView listView;
	/**
	 * "-1" means nothing is chosen. It is also the id of the row that clears the text box.
	 */
	private String selectedId = "-1";
	private SpinnerRtlAdapter adapter;
	private List<SpinnerRtlInfo> objects;
	private Context context;

	public SpinnerRtl(Context context, AttributeSet attrset) {
		super(context, attrset);
		this.context = context;
		init(context);
	}

	public SpinnerRtl(Context context) {
		super(context);
		this.context = context;
		init(context);
	}

	public SpinnerRtl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init(context);
	}

	private void init(Context context) {

		LayoutInflater inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.spinner_rtl, this);

		// Skipped in the layout editor preview. There every field below stays null and only the
		// inflated layout shows.
		if (!isInEditMode()) {

			// initialize the listview
			listView = new ListView(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = 5;
			lp.topMargin = 5;
			lp.rightMargin = 5;
			lp.leftMargin = 5;
			listView.setLayoutParams(lp);
			listView.setOnItemClickListener(getListItemClickListener());

			// create the dialog for the listview
			dialog = new Dialog(context);

			LayoutInflater inflat = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflat.inflate(R.layout.rowlayout_spinner_rtl,
					null);

			// The dialog's title is read from the row layout's text view once, here at
			// construction.
			title = (TextView) dialogView.findViewById(R.id.tvSpinnerRtl);

			dialog.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			dialog.setTitle(title.getText());
			dialog.setContentView(listView);
			dialog.getWindow().setBackgroundDrawableResource(
					R.color.app_background);

			// bind views
			edSpinner = (EditText) findViewById(R.id.edSpinner);
			ivSpinner = (ImageView) findViewById(R.id.ivSpinner);

			// disable the editbox for editing
			edSpinner.setInputType(InputType.TYPE_NULL);
			// TYPE_NULL keeps the keyboard from editing the box, so it only acts as a tap and
			// focus target that opens the dialog.
			edSpinner.setOnFocusChangeListener(getFocusChangeListener());
			edSpinner.setOnClickListener(getClickListener());

			// for the arrow image
			ivSpinner.setOnFocusChangeListener(getFocusChangeListener());
			ivSpinner.setOnClickListener(getClickListener());
		}
	}

	public void setListItems(List<SpinnerRtlInfo> objects) {
		this.setListItems(objects, "");

	}

	/**
	 * Replaces the stored list and builds a new adapter over it. It needs init to have run outside
	 * edit mode, because title and listView are created there.
	 */
	public void setListItems(List<SpinnerRtlInfo> objects, String title) {
		this.objects = objects;

		this.title.setText(title);
		adapter = new SpinnerRtlAdapter(context, objects);
		listView.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener getListItemClickListener() {

		AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adp, View v, int position,
					long id) {

				SpinnerRtlInfo spinnerInfo = SpinnerRtl.this.adapter
						.getItem(position);

				// A row with id "-1" clears the box, but its id is still stored as the selection.
				if (!"-1".equals(spinnerInfo.getId())) {
					edSpinner.setText(spinnerInfo.getText());
				} else {
					edSpinner.setText("");
				}
				setSelectedId(spinnerInfo.getId());
				dialog.dismiss();
			}

		};
		return itemClick;
	}

	private View.OnClickListener getClickListener() {

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.show();
			}
		};
		return clickListener;

	}

	private View.OnFocusChangeListener getFocusChangeListener() {

		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					dialog.show();
				}
			}
		};

		return focusChangeListener;

	}

	public String getSelectedId() {
		return selectedId;
	}

	public void setSelectedId(String selectedId) {
		this.selectedId = selectedId;
	}

	/**
	 * Matches ids with equals. Each matching item updates the box and the id, so with duplicate
	 * ids the last match wins. If nothing matches, both stay unchanged. A null objects list throws
	 * NullPointerException.
	 */
	public void setSelectedByValue(String Id) {
		for (SpinnerRtlInfo item : this.objects) {
			if (item.getId().equals(Id)) {
				edSpinner
						.setText(Id.equalsIgnoreCase("-1") ? "" : item.getText()
								.toString());
				this.selectedId = Id;
			}

		}
	}

	/**
	 * Returns the text shown in the box. For the "-1" entry this is empty, whatever that row's own
	 * text is.
	 */
	public String getSelectedText() {
		return edSpinner.getText().toString();
	}
}
