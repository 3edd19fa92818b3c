/*
 * Binds property file summaries to list rows: region, category, code, covered size, bedrooms,
 * contract type, two prices and creation date. Each value becomes text by concatenation with an
 * empty string, so numbers show as digits and a null value shows as the text "null". The objects
 * field drives getView, getCount and getItemId, and setList can replace it.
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
import parsa.mobile.melkeman.mm.components.FileInfo;

public class FilesAdapter extends ArrayAdapter<FileInfo> {

	private final Context context;
	private List<FileInfo> objects;

	public FilesAdapter(Context context, List<FileInfo> objects) {
		super(context, R.layout.rowlayout_file, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_file, parent, false);
		LinearLayout llView = (LinearLayout) rowView.findViewById(R.id.llView);

		// Odd positions get the alternate background selector.
		if (position % 2 != 0) // alternate row color
			llView.setBackgroundResource(R.drawable.selector_items_alter);

		TextView tvRegion = (TextView) rowView.findViewById(R.id.tvRegion);
		TextView tvCategory = (TextView) rowView.findViewById(R.id.tvCategory);
		TextView tvCode = (TextView) rowView.findViewById(R.id.tvCode);
		TextView tvCoveredSize = (TextView) rowView
				.findViewById(R.id.tvCoveredSize);
		TextView tvBedroom = (TextView) rowView.findViewById(R.id.tvBedroom);
		TextView tvContractType = (TextView) rowView
				.findViewById(R.id.tvContractType);
		TextView tvPrice1 = (TextView) rowView.findViewById(R.id.tvPrice1);
		TextView tvPrice2 = (TextView) rowView.findViewById(R.id.tvPrice2);
		TextView tvCreationDate = (TextView) rowView
				.findViewById(R.id.tvCreationDate);

		FileInfo obj = this.objects.get(position);
		tvRegion.setText(""+obj.getRegion());
		tvCategory.setText(""+obj.getCategory());
		tvCode.setText(""+obj.getCode());
		tvCoveredSize.setText(""+obj.getCovered_size());
		tvBedroom.setText(""+obj.getBedrooms());
		tvContractType.setText(""+obj.getContract_type());
		tvPrice1.setText(""+obj.getPrice_1());
		tvPrice2.setText(""+obj.getPrice_2());

		// Unlike the fields above, the creation date must be non-null, because toString is called
		// on it before the concatenation.
		tvCreationDate.setText(""+obj.getCreation_date().toString());

		return rowView;
	}

	/**
	 * Replaces only the field read by getView, getCount and getItemId. A notifyDataSetChanged call
	 * is still needed for the list to redraw.
	 */
	public void setList(List<FileInfo> items) {
		this.objects = items;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public long getItemId(int position) {
		// Uses the server id as the row id.
		return objects.get(position).getServerid();
	}
}
