/*
 * Binds FAQ entries to list rows, showing each question and its answer in a row inflated from the
 * FAQ layout. getView, getCount and getItemId all read the objects field, which setList can
 * replace with another list.
 */
package parsa.mobile.melkeman.mm.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.FaqInfo;

public class FaqAdapter extends ArrayAdapter<FaqInfo> {

	private final Context context;
	private List<FaqInfo> objects;

	public FaqAdapter(Context context, List<FaqInfo> objects) {
		super(context, R.layout.rowlayout_faq, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_faq, parent, false);
		LinearLayout llView = (LinearLayout) rowView.findViewById(R.id.llView);

		// Odd positions (1, 3, 5…) get the alternate background selector; even rows keep the
		// layout's own.
		if (position % 2 != 0) // alternate row color
			llView.setBackgroundResource(R.drawable.selector_items_alter);

		TextView tvQuestion = (TextView) rowView.findViewById(R.id.tvQuestion);
		TextView tvAnswer = (TextView) rowView.findViewById(R.id.tvAnswer);

		FaqInfo obj = this.objects.get(position);
		tvQuestion.setText(obj.getQuestion());
		tvAnswer.setText(obj.getAnswer());
		return rowView;
	}

	/**
	 * Only replaces the field. Callers still need notifyDataSetChanged to make the list view
	 * redraw.
	 */
	public void setList(List<FaqInfo> items) {
		this.objects = items;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the entries' server ids, not their positions.
		return objects.get(position).getServerid();
	}
}
