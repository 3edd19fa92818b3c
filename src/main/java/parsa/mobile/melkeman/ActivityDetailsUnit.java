/*
 * Shows one unit of a property file, with the kind and id read from the "type" and "id" extras
 * using ActivityDetails' TYPE_ constants. onCreate picks a layout by kind, sets up the top menu
 * and calls loadItems. For TYPE_FILES, loadItems titles four section headers and requests the unit
 * details by id. fileUnitDetailReceiver then parses the response into FileDetailUnitFullInfo and,
 * on the UI thread, fills text views and sets one checked icon per true feature flag. For
 * TYPE_MYFILES a separate request is handled by myFileReceiver, and both network paths close their
 * waiting dialog in every response branch.
 */
package parsa.mobile.melkeman;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.FileDetailUnitFullInfo;
import parsa.mobile.melkeman.mm.components.FileInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityDetailsUnit extends ActivityBase{
	/**
	 * One of ActivityDetails' TYPE_ constants. Any value other than files or my-files sets no
	 * layout and loads nothing.
	 */
	private int type;
	/**
	 * Sent as the "id" parameter. When a unit row in ActivityDetails is tapped, this is that
	 * screen's serverid.
	 */
	private long serverid;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		type = getIntent().getExtras().getInt("type");
		serverid = getIntent().getExtras().getLong("id");

		// Each handled kind uses a different layout, and loadItems only looks up views present in
		// the layout chosen here.
		switch (type) {
		case ActivityDetails.TYPE_FILES:
			setContentView(R.layout.activity_file_detail_unit);
			break;
			
		case ActivityDetails.TYPE_MYFILES:
			setContentView(R.layout.activity_file_detail);
			break;
		}
		
		// The content view must be set before the top menu and loadItems look up their views.
		initialTopMenu();
		loadItems();
	}

	/**
	 * For TYPE_FILES, the four section headers get literal strings written in this method, not
	 * resources, before the fetch starts.
	 */
	protected void loadItems() {
		switch (type) {
		case ActivityDetails.TYPE_FILES:
			((TextView) findViewById(R.id.ph_unitInfo).findViewById(R.id.ph_tvTitle)).setText("\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u062d\u062f");
			((TextView) findViewById(R.id.ph_Options).findViewById(R.id.ph_tvTitle)).setText("\u0627\u0645\u06a9\u0627\u0646\u0627\u062a");
			((TextView) findViewById(R.id.ph_Status).findViewById(R.id.ph_tvTitle)).setText("\u0648\u0636\u0639\u06cc\u062a \u0648\u0627\u062d\u062f");
			((TextView) findViewById(R.id.ph_Price).findViewById(R.id.ph_tvTitle)).setText("\u0642\u06cc\u0645\u062a");
			loadFileDetails();
			break;
			
		case ActivityDetails.TYPE_MYFILES:
			loadMyFileList();
			break;
		}
	}
	
	private void loadFileDetails() {
		// check internet connection
		if (Utils.isNetworkConnected(this)) {
			// For serverid 7 this sends "id=7".
			String params = "id" + "=" + String.valueOf(this.serverid);
			this.showWaiting(getString(R.string.PLEASE_WAIT),
					getString(R.string.LOADING), true, null);
			// fileUnitDetailReceiver closes this waiting dialog in both of its branches.
			MMServices.getInstance().fetchFileUnitDetails(this, this.fileUnitDetailReceiver(), params);
		} else {
			// With no connection, no request is sent and no dialog is opened.
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * Builds the callback for the unit request. A null or empty body only closes the waiting
	 * dialog. Otherwise the body is parsed into FileDetailUnitFullInfo before the views are filled
	 * on the UI thread.
	 */
	private RequestSender.ResponseReceiver fileUnitDetailReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, final StringBuffer result,
					StringBuffer cookies) {
				if ((result != null) && (result.toString().length() != 0)) {
					// Display result
					final FileDetailUnitFullInfo f = new FileDetailUnitFullInfo(result.toString());
					// runOnUiThread keeps every view change on the UI thread, whichever thread
					// delivers the response.
					ActivityDetailsUnit.this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
				            ((TextView) findViewById(R.id.tvDocument_status)).setText(f.getDocument_status());
				            ((TextView) findViewById(R.id.tvDocument_type)).setText(f.getDocument_type());
				            ((TextView) findViewById(R.id.tvBedrooms)).setText(f.getBedrooms());
				            ((TextView) findViewById(R.id.tvBathrooms)).setText(f.getBathrooms());
				            ((TextView) findViewById(R.id.tvDirection)).setText(f.getDirection());
				            ((TextView) findViewById(R.id.tvCabinet)).setText(f.getCabinet());
				            ((TextView) findViewById(R.id.tvTels)).setText(f.getTels());
				            ((TextView) findViewById(R.id.tvCovered_size)).setText(f.getCovered_size());
				            ((TextView) findViewById(R.id.tvToilet)).setText(f.getToilet());
				            ((TextView) findViewById(R.id.tvPrice1)).setText(f.getTotal());
				            ((TextView) findViewById(R.id.tvPrice2)).setText(f.getEjareh());
				            ((TextView) findViewById(R.id.tvDescription)).setText(f.getPrice_description());
				            ((TextView) findViewById(R.id.tvStatus)).setText(f.getCurrent_status());
				            
				            // Each true flag swaps its icon for ic_checked. A false flag leaves
				            // the layout's image, and nothing here resets an icon once it is set.
				            if(f.isHas_chiler()){
				            	((ImageView) findViewById(R.id.ivChiler)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_hayat()){
				            	((ImageView) findViewById(R.id.ivhayat)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_asansor()){
				            	((ImageView) findViewById(R.id.ivasansor)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_sona_shared()){
				            	((ImageView) findViewById(R.id.ivsona_shared)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_package()){
				            	((ImageView) findViewById(R.id.ivpackage)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_hayat_khatval()){
				            	((ImageView) findViewById(R.id.ivhayat_khatval)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_video_iphone()){
				            	((ImageView) findViewById(R.id.ivvideo_iphone)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_jackozi_shared()){
				            	((ImageView) findViewById(R.id.ivjackozi_shared)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_cooler()){
				            	((ImageView) findViewById(R.id.ivcooler)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_under_ground()){
				            	((ImageView) findViewById(R.id.ivunder_ground)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_remote_door()){
				            	((ImageView) findViewById(R.id.ivremote_door)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_sona_inner()){
				            	((ImageView) findViewById(R.id.ivsona_inner)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_fan()){
				            	((ImageView) findViewById(R.id.ivfan)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_kolfat()){
				            	((ImageView) findViewById(R.id.ivkolfat)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_central_anten()){
				            	((ImageView) findViewById(R.id.ivcentral_anten)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_jakozi_inner()){
				            	((ImageView) findViewById(R.id.ivjakozi_inner)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_shofazh()){
				            	((ImageView) findViewById(R.id.ivshofazh)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_pasio()){
				            	((ImageView) findViewById(R.id.ivpasio)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_cleaner_central()){
				            	((ImageView) findViewById(R.id.ivcleaner_central)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_heater()){
				            	((ImageView) findViewById(R.id.ivheater)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_keeper()){
				            	((ImageView) findViewById(R.id.ivkeeper)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_shooter()){
				            	((ImageView) findViewById(R.id.ivshooter)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_gas()){
				            	((ImageView) findViewById(R.id.ivgas)).setImageResource(R.drawable.ic_checked);
				            }
				            if(f.isHas_mobleh()){
				            	((ImageView) findViewById(R.id.ivmobleh)).setImageResource(R.drawable.ic_checked);
				            }
						}
					});
					// Called as soon as the Runnable is posted, not after the views are filled.
					ActivityDetailsUnit.this.dismissWaiting();
				} else {
					ActivityDetailsUnit.this.dismissWaiting();
				}
			}
		};
	}
	
	/**
	 * Sends the id to fetchOcasionDetails and hands the response to myFileReceiver.
	 */
	private void loadMyFileList() {
		// check internet connection
		if (Utils.isNetworkConnected(this)) {
			String params = "id" + "=" + String.valueOf(this.serverid);
			this.showWaiting(getString(R.string.PLEASE_WAIT),
					getString(R.string.LOADING), true, null);
			MMServices.getInstance().fetchOcasionDetails(this,
					this.myFileReceiver(), params);
		} else {
			showMessage(getString(R.string.NOINTERNET_CONNECTION));
		}
	}

	/**
	 * Closes the waiting dialog in both branches, and builds a FileInfo from a non-empty body.
	 */
	private RequestSender.ResponseReceiver myFileReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, StringBuffer result,
					StringBuffer cookies) {
				if ((result != null) && (result.toString().length() != 0)) {
					ActivityDetailsUnit.this.dismissWaiting();
					new FileInfo(result.toString());

				} else {
					ActivityDetailsUnit.this.dismissWaiting();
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
