/*
 * Lists the user's own property files, and each row has delete, view and units buttons. The class
 * is abstract: a subclass implements deleteItem, which the delete button calls with the row's
 * file. The view and units buttons pass the file as JSON to another screen and then finish the
 * hosting screen. That host must be an ActivityLists, because the context is cast to it. Size,
 * bedrooms, contract type and prices come from the file's first unit.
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
import parsa.mobile.melkeman.ActivityLists;
import parsa.mobile.melkeman.R;
import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.UnitsInfo;

public abstract class MyFileAdapter extends ArrayAdapter<MyFileInfo> {

	private final Context context;
	private List<MyFileInfo> objects;
	private int alterColor;

	public MyFileAdapter(Context context, List<MyFileInfo> objects) {
		super(context, R.layout.rowlayout_myfile, objects);
		this.context = context;
		this.objects = objects;
		// Resolved once and applied as the background colour of odd rows.
		alterColor = context.getResources().getColor(
				R.color.app_list_rows_alter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView = inflater.inflate(R.layout.rowlayout_myfile, parent,
				false);

		if (position % 2 != 0) // alternate row color
			rowView.setBackgroundColor(alterColor);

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

		// Final so the click listeners below can capture this row's file.
		final MyFileInfo obj = this.objects.get(position);
		tvRegion.setText("" + obj.getRegion());
		tvCategory.setText("" + obj.getCategory_id_text());
		tvCode.setText("" + obj.getCode());
		tvCreationDate.setText("" + obj.getCreation_date().toString());
		
		// Only the first unit fills the size, bedroom, contract and price views. With a null units
		// array those views keep their layout text, and an empty array throws at get(0).
		if (obj.getUnitsArray() != null) {
			UnitsInfo ui = obj.getUnitsArray().get(0);
			tvCoveredSize.setText("" + ui.getCovered_size());
			tvBedroom.setText("" + ui.getBedrooms());
			tvContractType.setText("" + ui.getContract_type());
			tvPrice1.setText("" + ui.getPrice_1());
			tvPrice2.setText("" + ui.getPrice_2());
		}

		Button ibtnDelete = (Button) rowView.findViewById(R.id.ibtnDelete);
		ibtnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				deleteItem(obj);
			}
		});

		Button ibtnView = (Button) rowView.findViewById(R.id.ibtnView);
		ibtnView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Sends page "A" and the file's JSON to ActivityFileAdd. The host is finished
				// right after, so it does not stay behind the new screen.
				Intent i = new Intent(context, ActivityFileAdd.class);
				i.putExtra("page", "A");
				i.putExtra("file", obj.toJSONString());
				context.startActivity(i);
				((ActivityLists) context).finish();
			}
		});

		Button ibtnUnits = (Button) rowView.findViewById(R.id.ibtnUnits);
		ibtnUnits.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Sends the file's JSON to ActivityFileList, then finishes the host the same way.
				Intent i = new Intent(context, ActivityFileList.class);
				i.putExtra("file", obj.toJSONString());
				context.startActivity(i);
				((ActivityLists) context).finish();
			}
		});

		return rowView;
	}

	public void setList(List<MyFileInfo> items) {
		this.objects = items;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public long getItemId(int position) {
		// Row ids come from getId, not a server id.
		return objects.get(position).getId();
	}

	@Override
	public MyFileInfo getItem(int position) {
		return objects.get(position);
	}

	public abstract void deleteItem(MyFileInfo file);

	/**
	 * Reads the code straight from the field list; an out-of-range position throws.
	 */
	public String getCode(int position) {
		String code = this.objects.get(position).getCode();
		return code;
	}
}
