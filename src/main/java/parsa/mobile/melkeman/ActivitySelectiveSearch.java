/*
 * Builds one level of a drill-down search menu from the intent extras "sectionId", "parentId" and
 * "title". When a section is given, its child items come from SelectiveMenuController; with no
 * section, three fixed root entries for sections 0, 1 and 2 are shown instead. Tapping a row that
 * carries params opens ActivityLists with its "region=" value URL-encoded. Tapping a row without
 * params reopens this activity one level deeper, passing the item's menuId as the new parent and
 * extending the breadcrumb title.
 */
package parsa.mobile.melkeman;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import parsa.mobile.melkeman.mm.components.SelectiveMenuController;
import parsa.mobile.melkeman.mm.components.SelectiveMenuInfo;
import parsa.mobile.paf.utility.Utils;

public class ActivitySelectiveSearch extends ActivityBase {

	private LinearLayout llSelectiveMenu;
	private LayoutInflater inflater;
	/**
	 * -1 means no "sectionId" extra arrived, which selects the fixed root entries.
	 */
	private int _sectionId = -1;
	private int _parentId = 0;
	private String _title = "";
	
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selective_search);
		initialTopMenu();

		View ph_title=findViewById(R.id.ph_title);
		TextView tvTitle=(TextView)ph_title.findViewById(R.id.ph_tvTitle);
		tvTitle.setText(R.string.main_icon_tvSelectiveSearch);

		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		llSelectiveMenu=(LinearLayout)findViewById(R.id.llSelectiveMenu);

		if(getIntent().getExtras()!=null){
			if(getIntent().getExtras().containsKey("sectionId"))
				_sectionId=getIntent().getExtras().getInt("sectionId");

			if(getIntent().getExtras().containsKey("parentId"))
				_parentId=getIntent().getExtras().getInt("parentId");

			if(getIntent().getExtras().containsKey("title"))
				_title=getIntent().getExtras().getString("title");
		}

		((TextView)findViewById(R.id.tvTitle)).setText(_title);


		if(_sectionId>-1){
			List<SelectiveMenuInfo> lst=SelectiveMenuController.getInstance(this).getAllByParent(_sectionId, _parentId);
			// The flag flips after each row, so the first row gets the plain background and rows
			// then alternate.
			boolean even=false;
			for (final SelectiveMenuInfo item : lst) 
			{
				createListItem(item.getId(), item.getMenuId(), item.getParams(), item.getParentId(), item.getSectionId(), item.getTitle(), even);

				if(even)
					even=false;
				else
					even=true;
			}
		}
		else{
			// Root rows have empty params, so a tap reopens this screen with sectionId 0, 1 or 2
			// and parentId 0; with an empty _title the new title becomes " > " plus the row title.
			createListItem(-1, 0, "", -1, 0, "جستجوی موضوعی", false);
			createListItem(-1, 0, "", -1, 1, "مناطق شهری", true);
			createListItem(-1, 0, "", -1, 2, "جستجوی تصادفی", false);
		}

	}

	private void createListItem(int id, final int menuId, String params, final int parentId, final int sectionId, final String title, boolean even) {
		// The params argument is not final, so it is copied into a final local that the anonymous
		// click listener can read.
		final String _params=params;

		final View rowView=inflater.inflate(R.layout.rowlayout_selectivesearch, llSelectiveMenu, false);
		final TextView tvTitle = (TextView)rowView.findViewById(R.id.tvTitle);

		if(even){
			rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_items_alter));
		}
		else{
			rowView.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_items));
		}


		tvTitle.setText(title);

		View.OnClickListener onClickListener=new View.OnClickListener() {

			@Override
			public void onClick(View v) {	



				// Only a row with non-empty params counts as a leaf; getEncoded then requires
				// "region=" to be present in them.
				if(!Utils.IsNullOrEmpty(_params)){
					Intent intent = new Intent(ActivitySelectiveSearch.this, ActivityLists.class);
					intent.putExtra("type", ActivityLists.TYPE_FILES);
					intent.putExtra("params", getEncoded(_params));
					startActivity(intent);
				}
				else{
					Intent intent = new Intent(ActivitySelectiveSearch.this, ActivitySelectiveSearch.class);
					intent.putExtra("sectionId", sectionId);
					// The tapped item's menuId becomes the parent for the next level, while the
					// section stays the same.
					intent.putExtra("parentId", menuId);
					intent.putExtra("title", _title + " > " +title);
					startActivity(intent);
				}
			}
		};
		rowView.setOnClickListener(onClickListener);
		// Only rowView has the listener, so taps on the text reach the row.
		tvTitle.setClickable(false);		
		llSelectiveMenu.addView(rowView);
	}

	@Override
	public void onBackPressed() {
		// The screen only finishes when checkLeftMenu() returns true.
		if(checkLeftMenu()){	
			finish();				
		}
	}


	/**
	 * params must contain "region="; otherwise s[1] throws. Only the value after the first
	 * "region=", up to the next "&", is URL-encoded. Example: "a=1&region=x y&b=2" becomes
	 * "a=1&region=x+y&b=2".
	 */
	protected String getEncoded(String params) {
		String[] s=params.split("region=");
		String[] s1=s[1].split("&");
		try {
			s1[0]=URLEncoder.encode(s1[0], "utf-8");
		} catch (UnsupportedEncodingException e) {

			// If encoding fails, s1[0] keeps its raw value and the string is still rebuilt.
			e.printStackTrace();
		}

		// Rejoining with "&" restores any parameters that followed the region value.
		String s1res=TextUtils.join("&", s1);

		return s[0]+"region="+s1res;
	}
}
