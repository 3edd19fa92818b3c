/*
 * Shows the units of a property file, one row each. A row has text for contract type, floor,
 * covered size, bedrooms, phone numbers and floor material, and four icons for yes/no features.
 * The alternate row colour is resolved once in the constructor and reused for every odd row. The
 * item count comes from ArrayAdapter, so the rows follow the list given to the constructor.
 */
package parsa.mobile.melkeman.mm.components.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.FileDetailUnitInfo;

public class FileDetailUnitsAdapter extends ArrayAdapter<FileDetailUnitInfo> {

	private final Context context;
	private List<FileDetailUnitInfo> objects;
	/**
	 * Holds a colour value, not a resource id. It is read once so getView does not look it up for
	 * each row.
	 */
	private int alterColor;

	public FileDetailUnitsAdapter(Context context,
			List<FileDetailUnitInfo> objects) {
		super(context, R.layout.rowlayout_filedetailunit, objects);
		this.context = context;
		this.objects = objects;
		alterColor = context.getResources().getColor(
				R.color.app_list_rows_alter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_filedetailunit,
				parent, false);

		// Odd positions (1, 3, …) take the alternate colour directly as the background colour.
		if (position % 2 != 0) // alternate row color
			rowView.setBackgroundColor(alterColor);

		TextView tvContractType = (TextView) rowView
				.findViewById(R.id.tvContractType);
		TextView tvFloor = (TextView) rowView.findViewById(R.id.tvFloor);
		TextView tvCoveredSize = (TextView) rowView
				.findViewById(R.id.tvCoveredSize);
		TextView tvBedroom = (TextView) rowView.findViewById(R.id.tvBedroom);
		TextView tvTell = (TextView) rowView.findViewById(R.id.tvTell);
		TextView tvFloorMaterial = (TextView) rowView
				.findViewById(R.id.tvFloorMaterial);

		ImageView ivParking = (ImageView) rowView.findViewById(R.id.ivParking);
		ImageView ivAnbar = (ImageView) rowView.findViewById(R.id.ivAnbar);
		ImageView ivShomineh = (ImageView) rowView.findViewById(R.id.ivShomineh);
		ImageView ivTeras = (ImageView) rowView.findViewById(R.id.ivTeras);

		FileDetailUnitInfo obj = this.objects.get(position);
		tvCoveredSize.setText(obj.getCovered_size());
		tvBedroom.setText(obj.getBedrooms());
		tvContractType.setText(obj.getContract_type());
		tvTell.setText(obj.getTels());
		tvFloorMaterial.setText(obj.getFloor_material());
		tvFloor.setText(obj.getFloor());

		// Each feature flag shows the checked icon only when it is "1"; any other value leaves the
		// layout's default image. A null flag throws here, so these getters must return non-null
		// strings.
		if (obj.getParking().equalsIgnoreCase("1"))
			ivParking.setImageResource(R.drawable.ic_checked);

		if (obj.getAnbar().equalsIgnoreCase("1"))
			ivAnbar.setImageResource(R.drawable.ic_checked);

		if (obj.getShomineh().equalsIgnoreCase("1"))
			ivShomineh.setImageResource(R.drawable.ic_checked);

		if (obj.getTeras().equalsIgnoreCase("1"))
			ivTeras.setImageResource(R.drawable.ic_checked);

		return rowView;
	}
}
