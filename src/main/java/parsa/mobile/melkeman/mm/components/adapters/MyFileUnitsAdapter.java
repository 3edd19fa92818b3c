/*
 * Lists the units of one of the user's files, and each row has delete and view buttons. The first
 * unit in the list is treated as the parent: its row gets parent id "0", and every other row uses
 * that unit's code as its parent id. Viewing a unit wraps it in a new MyFileInfo and hands that
 * JSON to ActivityFileAdd. It then finishes the host, which must be an ActivityFileList.
 * Subclasses implement deleteItem.
 */
package parsa.mobile.melkeman.mm.components.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import parsa.mobile.melkeman.ActivityFileAdd;
import parsa.mobile.melkeman.ActivityFileList;
import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.UnitsInfo;

public abstract class MyFileUnitsAdapter extends ArrayAdapter<UnitsInfo> {

	private final Context context;
	private List<UnitsInfo> objects;
	private int alterColor;

	public MyFileUnitsAdapter(Context context, List<UnitsInfo> objects) {
		super(context, R.layout.rowlayout_myfile_unit, objects);
		this.context = context;
		this.objects = objects;
		alterColor = context.getResources().getColor(R.color.app_list_rows_alter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_myfile_unit, parent, false);

		// Odd positions take the alternate colour resolved in the constructor.
		if (position % 2 != 0) // alternate row color
			rowView.setBackgroundColor(alterColor);

		TextView tvCoveredSize = (TextView) rowView.findViewById(R.id.tvCoveredSize);
		TextView tvBedroom = (TextView) rowView.findViewById(R.id.tvBedroom);
		TextView tvContractType = (TextView) rowView.findViewById(R.id.tvContractType);
		TextView tvPrice1 = (TextView) rowView.findViewById(R.id.tvPrice1);
		TextView tvPrice2 = (TextView) rowView.findViewById(R.id.tvPrice2);

		// Example: units with codes X, Y, Z give parent ids "0", "X", "X" for rows 0, 1, 2. The
		// value is fixed when the row is built, so a later setList does not change a listener that
		// is already attached.
		final String parentId = (position == 0) ? "0" : this.objects.get(0).getCode();

		final UnitsInfo ui = this.objects.get(position);
		tvCoveredSize.setText("" + ui.getCovered_size());
		tvBedroom.setText("" + ui.getBedrooms());
		tvContractType.setText("" + ui.getContract_type());
		tvPrice1.setText("" + ui.getPrice_1());
		tvPrice2.setText("" + ui.getPrice_2());

		Button ibtnDelete = (Button) rowView.findViewById(R.id.ibtnDelete);
		ibtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deleteItem(ui);
			}
		});

		Button ibtnView = (Button) rowView.findViewById(R.id.ibtnView);
		ibtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The wrapper carries only the parent id, the unit's code and a one-element JSON
				// array holding this unit. It is sent with page "B".
				MyFileInfo mi = new MyFileInfo();
				mi.setParentId(parentId);
				mi.setCode(ui.getCode());
				mi.setUnits("[" + ui.toJSONString() + "]");

				Intent i = new Intent(context, ActivityFileAdd.class);
				i.putExtra("page", "B");
				i.putExtra("file", mi.toJSONString());
				context.startActivity(i);
				((ActivityFileList) context).finish();
			}
		});

		return rowView;
	}

	public void setList(List<UnitsInfo> items) {
		this.objects = items;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from the unit's getId.
		return objects.get(position).getId();
	}

	@Override
	public UnitsInfo getItem(int position) {
		return objects.get(position);
	}

	public abstract void deleteItem(UnitsInfo unit);
}
