/*
 * Shows the detail screen for one item whose kind and id arrive as the intent extras "type" and
 * "id". onCreate picks a layout by kind, sets up the top menu, then calls loadItems. loadItems
 * either fetches a property file from the server by id and renders it through fileReceiver, or
 * builds a news or occasion item from a string extra already in the intent. The my-files kind
 * sends the same file request but uses myFileReceiver. Each network load opens a waiting dialog
 * first, and its receiver closes that dialog whether or not a body arrived.
 */
package parsa.mobile.melkeman;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.FileDetailInfo;
import parsa.mobile.melkeman.mm.components.FileDetailUnitInfo;
import parsa.mobile.melkeman.mm.components.FileInfo;
import parsa.mobile.melkeman.mm.components.NewsInfo;
import parsa.mobile.melkeman.mm.components.OcasionInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;
import parsa.mobile.paf.views.imageloading.ImageLoader;

public class ActivityDetails extends ActivityBase {
	/**
	 * Kind of item shown, one of the TYPE_ constants, set once in onCreate. A value matching no
	 * case sets no layout, and loadItems then does nothing.
	 */
	private int type;
	/**
	 * Server id of the item. It is sent as the "id" request parameter and passed on to
	 * ActivityDetailsUnit when a unit row is tapped.
	 */
	private long serverid;

	/**
	 * Values of the "type" extra. ActivityDetailsUnit switches on these same constants, so
	 * changing one affects both screens.
	 */
	public static final int TYPE_FILES = 1;
	public static final int TYPE_MYFILES = 2;
	public static final int TYPE_NEWS = 3;
	public static final int TYPE_OCASION = 4;
	public static final int TYPE_FAQ = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getExtras() must be non-null, so the starting intent needs extras. A missing "id" reads
		// as 0 through Bundle.getLong's default.
		type = getIntent().getExtras().getInt("type");
		serverid = getIntent().getExtras().getLong("id");

		// Files, my-files and FAQ share the file detail layout, while news and occasion share the
		// news layout. The loaders may only look up views that exist in the layout chosen here.
		switch (type) {
		case TYPE_FILES:
			setContentView(R.layout.activity_file_detail);
			break;

		case TYPE_MYFILES:
			setContentView(R.layout.activity_file_detail);
			break;

		case TYPE_NEWS:
			setContentView(R.layout.activity_news_detail);
			break;

		case TYPE_OCASION:
			setContentView(R.layout.activity_news_detail);
			break;
		case TYPE_FAQ:
			setContentView(R.layout.activity_file_detail);
			break;
		}
		// The content view must be set before the top menu and the loaders look up their views.
		initialTopMenu();
		loadItems();
	}

	/**
	 * For files it first titles the three section headers, each a shared header found inside its
	 * own container id, then starts the network fetch. FAQ and unknown types fall through with
	 * nothing loaded.
	 */
	protected void loadItems() {
		switch (type) {
		case TYPE_FILES:
			((TextView) findViewById(R.id.ph_Owner)
					.findViewById(R.id.ph_tvTitle))
					.setText(R.string.lbOwnerInfo);
			((TextView) findViewById(R.id.ph_Melk).findViewById(R.id.ph_tvTitle))
					.setText(R.string.lbMelkInfo);
			((TextView) findViewById(R.id.ph_MelkUnits)
					.findViewById(R.id.ph_tvTitle))
					.setText(R.string.lbMelkUnits);
			loadFileDetails();
			break;

		case TYPE_MYFILES:
			loadMyFileList();
			break;

		case TYPE_NEWS:
			loadNewsDetails();
			break;

		case TYPE_OCASION:
			loadOcasionDetail();
			break;
		}
	}

	private void loadFileDetails() {
		// check internet connection
		if (Utils.isNetworkConnected(this)) {
			// Form-style query; for serverid 42 this is "id=42".
			String params = "id" + "=" + String.valueOf(this.serverid);
			// fileReceiver closes this dialog in both its non-empty and empty-response branches.
			this.showWaiting(getString(R.string.PLEASE_WAIT),
					getString(R.string.LOADING), true, null);
			MMServices.getInstance().fetchFileDetails(this,
					this.fileReceiver(), params);
		} else {
			// With no connection, no request is sent and no waiting dialog is opened.
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * Builds the callback for the file details request. A null or empty body only closes the
	 * waiting dialog. Otherwise the body is parsed into FileDetailInfo on the calling thread, and
	 * the views are filled inside runOnUiThread.
	 */
	private RequestSender.ResponseReceiver fileReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, final StringBuffer result,
					StringBuffer cookies) {				
				if ((result != null) && (result.toString().length() != 0)) {
					// Display result
					final FileDetailInfo f = new FileDetailInfo(result
							.toString());
					// runOnUiThread keeps every view change on the UI thread, whichever thread
					// delivers the response. dismissWaiting below is called as soon as this is
					// posted, not after it has run.
					ActivityDetails.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvCreationDate))
									.setText(f.getCreation_date());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvCode)).setText(f
									.getCode());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvTownCode)).setText(f
									.getTown_code());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvCity)).setText(f
									.getCity());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvTerritory)).setText(f
									.getTerritory());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvRegion)).setText(f
									.getRegion());
							
							
							// The owner, phone and address views are kept in locals so one click
							// handler can be attached to all three below.
							final TextView tvOwner=((TextView) ActivityDetails.this
									.findViewById(R.id.tvOwner));
							tvOwner.setText(f.getOwner());
							final TextView tvOwnerTell=((TextView) ActivityDetails.this
									.findViewById(R.id.tvOwnerTell));
							tvOwnerTell.setText(f
									.getOwner_tel());
							final TextView tvAddress=((TextView) ActivityDetails.this
									.findViewById(R.id.tvAddress));
							tvAddress.setText(f.getAddress());
							// hidden owner details link to the login screen
							if(f.getOwner_tel().contains("\u0639\u0636\u0648 \u0634\u0648\u064a\u062f")){
								View.OnClickListener onClick=new View.OnClickListener() {									
									@Override
									public void onClick(View v) {
										Intent intent=new Intent(ActivityDetails.this,ActivityLogin.class);
										startActivity(intent);
										ActivityDetails.this.finish();
									}
								};
								// The button selector background marks the three views as tappable
								// only in this case.
								tvOwner.setBackgroundResource(R.drawable.selector_button_secondary);
								tvOwner.setOnClickListener(onClick);
								tvOwnerTell.setBackgroundResource(R.drawable.selector_button_secondary);
								tvOwnerTell.setOnClickListener(onClick);
								tvAddress.setBackgroundResource(R.drawable.selector_button_secondary);
								tvAddress.setOnClickListener(onClick);
							}
							
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvCategory)).setText(f
									.getCategory());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvFloors)).setText(f
									.getFloors());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvDirection)).setText(f
									.getDirection());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvTotalUnits)).setText(f
									.getTotal_units());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvFloorUnits)).setText(f
									.getFloor_units());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvAge)).setText(f
									.getAge());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvFront)).setText(f
									.getFront());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvPool)).setText(f
									.getPool());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvBesideOwner))
									.setText((f.getBeside_owner()
											.equals("1") ? "\u0628\u0644\u0647" : "\u062e\u06cc\u0631"));
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvAreaSize)).setText(f
									.getArea_size());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvDensity)).setText(f
									.getDensity());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvFrontWidth))
									.setText(f.getFront_width());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvModify)).setText(f
									.getModify());
							((TextView) ActivityDetails.this
									.findViewById(R.id.tvDescription))
									.setText(f.getDescription());

							((TextView) ActivityDetails.this
									.findViewById(R.id.ph_title)
									.findViewById(R.id.ph_tvTitle))
									.setText(f.getCategory());

							// Each unit becomes one inflated row appended to llUnits, so an empty
							// list adds no rows. The locals below hold views of the current row
							// only and are reassigned on each pass.
							List<FileDetailUnitInfo> units = f
									.getUnit_infoList();
							LinearLayout llUnits = (LinearLayout) ActivityDetails.this
									.findViewById(R.id.llUnits);
							LayoutInflater inflater = (LayoutInflater) ActivityDetails.this
									.getSystemService(ActivityDetails.LAYOUT_INFLATER_SERVICE);
							View rowView;
							TextView tvContractType;
							TextView tvFloor;
							TextView tvCoveredSize;
							TextView tvBedroom;
							TextView tvTell;
							TextView tvFloorMaterial;
							TextView tvPrice1;
							TextView tvPrice2;
							ImageView ivParking;
							ImageView ivAnbar;
							ImageView ivShomineh;
							ImageView ivTeras;
							// Flips on each row so backgrounds alternate: the first row gets
							// selector_items, the second selector_items_alter, the third
							// selector_items again.
							boolean alter = false;
							for (FileDetailUnitInfo info : units) {
								// With attachToRoot false, inflate returns the row itself with
								// layout params from llUnits. The row is added explicitly at the
								// end of the loop.
								rowView = inflater.inflate(
										R.layout.rowlayout_filedetailunit,
										llUnits, false);
								if (alter) {
									rowView.setBackgroundResource(R.drawable.selector_items_alter);
								} else {
									rowView.setBackgroundResource(R.drawable.selector_items);
								}
								alter = !alter;
								tvContractType = (TextView) rowView
										.findViewById(R.id.tvContractType);
								tvFloor = (TextView) rowView
										.findViewById(R.id.tvFloor);
								tvCoveredSize = (TextView) rowView
										.findViewById(R.id.tvCoveredSize);
								tvBedroom = (TextView) rowView
										.findViewById(R.id.tvBedroom);
								tvTell = (TextView) rowView
										.findViewById(R.id.tvTell);
								tvFloorMaterial = (TextView) rowView
										.findViewById(R.id.tvFloorMaterial);
								tvPrice1 = (TextView) rowView
										.findViewById(R.id.tvPrice1);
								tvPrice2 = (TextView) rowView
										.findViewById(R.id.tvPrice2);

								ivParking = (ImageView) rowView
										.findViewById(R.id.ivParking);
								ivAnbar = (ImageView) rowView
										.findViewById(R.id.ivAnbar);
								ivShomineh = (ImageView) rowView
										.findViewById(R.id.ivShomineh);
								ivTeras = (ImageView) rowView
										.findViewById(R.id.ivTeras);

								tvCoveredSize.setText(info.getCovered_size());
								tvBedroom.setText(info.getBedrooms());
								tvContractType.setText(info.getContract_type());
								tvTell.setText(info.getTels());
								tvFloorMaterial
										.setText(info.getFloor_material());
								tvFloor.setText(info.getFloor());
								tvPrice1.setText(info.getPrice_total());
								tvPrice2.setText(info.getPrice_ejareh());

								// Only the value "1", compared ignoring case, swaps in the checked
								// icon. Any other value leaves the image from the row layout.
								if (info.getParking().equalsIgnoreCase("1")) {
									ivParking
											.setImageResource(R.drawable.ic_checked);
								}
								if (info.getAnbar().equalsIgnoreCase("1")) {
									ivAnbar.setImageResource(R.drawable.ic_checked);
								}
								if (info.getShomineh().equalsIgnoreCase("1")) {
									ivShomineh
											.setImageResource(R.drawable.ic_checked);
								}
								if (info.getTeras().equalsIgnoreCase("1")) {
									ivTeras.setImageResource(R.drawable.ic_checked);
								}

								// Every row captures this screen's serverid and type, so each row
								// opens ActivityDetailsUnit with the same extras.
								rowView.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										long selectedId = serverid;
										Intent intent = new Intent(
												getApplicationContext(),
												ActivityDetailsUnit.class);

										intent.putExtra("type", type);
										intent.putExtra("id", selectedId);
										startActivity(intent);
									}
								});
								llUnits.addView(rowView);
							}
						}
					});
					ActivityDetails.this.dismissWaiting();
				} else {
					ActivityDetails.this.dismissWaiting();
				}
			}
		};
	}

	/**
	 * Builds an occasion from the "ocasioninfo" string extra with no network call. It sets the
	 * title and text, then appends one full-width image view per entry of the images array and
	 * hands each URL to ImageLoader, which is built with the ocasionthumb drawable.
	 */
	private void loadOcasionDetail() {
		OcasionInfo obj = new OcasionInfo(getIntent().getExtras().getString(
				"ocasioninfo"));

		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle))
				.setText(obj.getTitle());

		((TextView) findViewById(R.id.tvText)).setText(obj.getNews_text());

		ImageLoader iLoader = new ImageLoader(this, R.drawable.ocasionthumb);
		LinearLayout and_llMain = (LinearLayout) findViewById(R.id.and_llMain);
		try {
			JSONArray ja = obj.getImages();
			// With no images array the screen keeps only the title and text.
			if (ja == null)
				return;
			for (int i = 0; i < ja.length(); i++) {
				// Each entry must be an object with an "image" string. A bad entry throws
				// JSONException, which ends the loop and keeps the images already added.
				String url = ja.getJSONObject(i).getString("image");
				ImageView iv =new ImageView(this);
				// Full width and content height, so images stack vertically in and_llMain.
				iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				and_llMain.addView(iv);
				iLoader.DisplayImage(url, iv);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a news item from the "newsinfo" string extra; no request is sent.
	 */
	private void loadNewsDetails() {
		NewsInfo obj = new NewsInfo(getIntent().getExtras()
				.getString("newsinfo"));

		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle))
				.setText(obj.getTitle());

		((TextView) findViewById(R.id.tvAbstract)).setText(obj
				.getNews_abstract());

		((TextView) findViewById(R.id.tvText)).setText(obj.getNews_text());

	}

	/**
	 * Sends the same fetchFileDetails request and "id" parameter as loadFileDetails, but hands the
	 * response to myFileReceiver.
	 */
	private void loadMyFileList() {
		// check internet connection
		if (Utils.isNetworkConnected(this)) {
			String params = "id" + "=" + String.valueOf(this.serverid);
			this.showWaiting(getString(R.string.PLEASE_WAIT),
					getString(R.string.LOADING), true, null);
			MMServices.getInstance().fetchFileDetails(this,
					this.myFileReceiver(), params);
		} else {
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * Closes the waiting dialog opened by loadMyFileList in both branches, and builds a FileInfo
	 * from a non-empty body.
	 */
	private RequestSender.ResponseReceiver myFileReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, StringBuffer result,
					StringBuffer cookies) {
				if ((result != null) && (result.toString().length() != 0)) {
					ActivityDetails.this.dismissWaiting();
					new FileInfo(result.toString());

				} else {
					ActivityDetails.this.dismissWaiting();
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		// checkLeftMenu decides whether back closes the screen; when it returns false the activity
		// stays open.
		if (checkLeftMenu())
			finish();
	}
}
