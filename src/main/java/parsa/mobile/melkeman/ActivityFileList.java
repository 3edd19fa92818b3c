/*
 * Lists the units of one file, passed as JSON in the "file" extra, and closes itself when no file
 * can be built from it. onCreate builds mi, wires the new-unit button and calls loadMyFileList,
 * which fills the list through a MyFileUnitsAdapter. The adapter's delete hook asks for
 * confirmation, sends removeUnit and, when the reply's "result" is "true", reopens ActivityLists
 * on the my-files list. Both the delete success path and the back key return to that same screen.
 */
package parsa.mobile.melkeman;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.UnitsInfo;
import parsa.mobile.melkeman.mm.components.adapters.MyFileUnitsAdapter;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

public class ActivityFileList extends ActivityBase {

	private MyFileInfo mi;
	private MyFileUnitsAdapter adapterMyFileUnit;
	private String file;
	private ListView lv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myfile_list);
		
		View lbFileTitle = findViewById(R.id.ph_title);
		TextView tv = (TextView) lbFileTitle.findViewById(R.id.ph_tvTitle);
		tv.setText(R.string.lbUnits);
		initialTopMenu();
		
		Button ibtnNewFile = (Button) findViewById(R.id.ibtnNewFile);
		
		// mi is built only when extras exist and "file" is not null or empty, because of where the
		// braces close. Otherwise mi stays null and the activity finishes.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			file = extras.getString("file");
		
		if (!Utils.IsNullOrEmpty(file))
			mi = new MyFileInfo(file);
		}
			
		if (mi == null)
			finish();
				
		else{  
			// finish() does not end onCreate, so all remaining setup sits in this else block.
			ibtnNewFile.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					
					// The new unit starts as an empty MyFileInfo linked to this file only through
					// its parent id.
					MyFileInfo miu = new MyFileInfo();
					miu.setParentId(mi.getCode());
					
					Intent intent = new Intent(ActivityFileList.this, ActivityFileAdd.class);
					intent.putExtra("page", "B");
					intent.putExtra("file", miu.toJSONString());
					startActivity(intent);
					// Closes this list, leaving the add screen on top.
					finish();
				}
			});
		
			lv = (ListView) findViewById(R.id.lists_lv);
		
			loadMyFileList();
		}
		
	}

	private void loadMyFileList() {
		showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
		dismissWaiting();

		// A null or empty unit array shows a message instead, and the list view keeps no adapter.
		if(mi.getUnitsArray() != null && mi.getUnitsArray().size()!=0){
			adapterMyFileUnit = new MyFileUnitsAdapter(this,
					mi.getUnitsArray()) {
				
				// A confirmation box runs first. The request is sent only on its positive button,
				// and only when the network is connected.
				public void deleteItem(final UnitsInfo obj) {
					showConfirmBox("واحد مورد نظر حذف شود؟", "بله",
								new DialogInterface.OnClickListener() {
								public void onClick(
								DialogInterface dialog,
								int which) {
									if (Utils.isNetworkConnected(ActivityFileList.this)) {
										showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
										MMServices.getInstance().removeUnit(ActivityFileList.this, removeUnitReceiver(), obj.getCode());
									} else
										showMessage(getString(R.string.NOINTERNET_CONNECTION));
								}
							},"خیر");
				}				
				
				private RequestSender.ResponseReceiver removeUnitReceiver() {
					return new RequestSender.ResponseReceiver() {
						public void gotResponse(Object sender,
								StringBuffer result, StringBuffer cookies) {
							// The wait dialog closes on every reply. A null result or a body that is
							// not JSON counts as a lost connection.
							dismissWaiting();
							if (result == null)
								showMessageForce(getString(R.string.NOINTERNET_CONNECTION));
							else {
								JSONObject res = null;
								try {
									res = new JSONObject(result.toString());
								} catch (JSONException e) {
									e.printStackTrace();
									showMessageForce(getString(R.string.NOINTERNET_CONNECTION));
								}
								// res stays null after a parse failure, whose message was already
								// shown, so nothing more happens.
								if (res != null) {
									showMessageForce(res.optString("message"));
									
									// optString gives an empty string for a missing key, so only
									// an explicit "true" counts as success. The list is not
									// refreshed in place; ActivityLists is opened anew.
									if(res.optString("result").equals("true"))
									{
										Intent intent = new Intent(ActivityFileList.this, ActivityLists.class);
										intent.putExtra("type", ActivityLists.TYPE_MYFILES);
										startActivity(intent);
										finish();
									}
								}
								
							}
						}
					};
				}
				
				};
				
			lv.setAdapter(adapterMyFileUnit);
			adapterMyFileUnit.notifyDataSetChanged();

		}else{
			showMessage("واحدی یافت نشد.");
		}
	}
		
	@Override
	public void onBackPressed() {
		// When checkLeftMenu returns false, the back key does nothing here.
		if (checkLeftMenu())
		{
			Intent intent = new Intent(ActivityFileList.this, ActivityLists.class);
			intent.putExtra("type", ActivityLists.TYPE_MYFILES);
			startActivity(intent);
			finish();
		}
	}

}
