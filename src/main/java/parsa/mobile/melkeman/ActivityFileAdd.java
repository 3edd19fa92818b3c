/*
 * Drives a two-section property form: onCreate reads the "page" and "file" extras, sets hasFile
 * and hasUnit, binds the fields and fills them from mi, and the save button later reads the same
 * flags to choose what to check and send. Request text is made by building fresh MyFileInfo and
 * UnitsInfo objects from the views, splitting their toJSONString() output with getParams, and
 * adding the member, parent and record ids. A record without a code is inserted, one with a code
 * is edited, and saveReceiver handles both replies. The fields must be bound before setFileValues
 * and setUnitValues write into them.
 */
package parsa.mobile.melkeman;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.melkeman.mm.MMServices;
import parsa.mobile.melkeman.mm.SpinnerRtl;
import parsa.mobile.melkeman.mm.components.MyFileInfo;
import parsa.mobile.melkeman.mm.components.UnitsInfo;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.webservice.RequestSender;

/**
 * Adds or edits one of the member's files. Page "A" holds the file's own values and page "B" the
 * values of one unit; a new file also takes its first unit's values. The "file" extra holds the
 * MyFileInfo to start from, and its code (if any) is the record that is edited.
 */
public class ActivityFileAdd extends ActivityBase {

	/**
	 * Record the form started from; the save step reads only its code and parentId, while every
	 * other value sent comes from the views.
	 */
	private MyFileInfo mi;
	/**
	 * True except on page "B"; it shows the file section and makes save validate and send the
	 * file's values.
	 */
	private boolean hasFile;
	/**
	 * True on page "B" and for a file without a code on page "A"; it shows the unit section and
	 * makes save validate and send the unit's values, including the contract type check.
	 */
	private boolean hasUnit;

	private Button ibtnSave;
	private LinearLayout llFile;
	private LinearLayout llUnit;

	private EditText edOwner;
	private EditText edOwnerTel;
	private EditText edRegion;
	private EditText edTownCode;
	private EditText edAddress;
	private SpinnerRtl spCategory;
	private EditText edTitle;
	private EditText edFloors;
	private EditText edTotalUnits;
	private EditText edFloorUnits;
	private EditText edFront;
	private EditText edAge;
	private EditText edDensity;
	private EditText edAreaSize;
	private EditText edModify;
	private EditText edFrontWidth;
	private EditText edPool;
	private EditText edDescription;
	private CheckBox chbNorth;
	private CheckBox chbSouth;
	private CheckBox chbWest;
	private CheckBox chbEast;

	private EditText edUnitTitle;
	private SpinnerRtl spContractType;
	private EditText edDocumentType;
	private EditText edFloor;
	private EditText edCabinet;
	private EditText edCoveredSize;
	private EditText edBedrooms;
	private EditText edCurrentStatus;
	private EditText edTels;
	private EditText edFloorMaterial;
	private EditText edPrice1;
	private EditText edPrice2;
	private EditText edPriceDesc;
	private CheckBox chbOpenkithchen;
	private CheckBox chbParking;
	private CheckBox chbFacility1;
	private CheckBox chbFacility2;
	private CheckBox chbFacility3;
	private CheckBox chbFacility4;
	private CheckBox chbStorage;
	private CheckBox chbFacility5;
	private CheckBox chbFacility6;
	private CheckBox chbFacility7;
	private CheckBox chbFacility8;
	private CheckBox chbShoomineh;
	private CheckBox chbFacility9;
	private CheckBox chbFacility10;
	private CheckBox chbFacility11;
	private CheckBox chbFacility12;
	private CheckBox chbVerdana;
	private CheckBox chbFacility13;
	private CheckBox chbFacility14;
	private CheckBox chbFacility15;
	private CheckBox chbFacility16;
	private CheckBox chbFacility17;
	private CheckBox chbFacility18;
	private CheckBox chbFacility19;
	private CheckBox chbFacility20;
	private CheckBox chbFacility21;
	private CheckBox chbFacility22;
	private CheckBox chbFacility23;
	private CheckBox chbFacility24;
	private CheckBox chbFacility25;
	private CheckBox chbFacility26;
	private CheckBox chbBeside_owner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a signed-in user the screen closes before any layout is set, so none of the view
		// fields are bound; the save step also needs getCurrentUser() for member_id.
		if (getCurrentUser() == null) {
			showMessage("ابتدا باید وارد سیستم شوید!");
			finish();
			return;
		}

		setContentView(R.layout.activity_file_add);
		initialTopMenu();

		// A missing extras bundle or "page" extra leaves page "A", and a missing "file" extra
		// leaves file null, which starts a blank record.
		String page = "A";
		String file = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if (extras.getString("page") != null)
				page = extras.getString("page");
			file = extras.getString("file");
		}

		// A non-empty string is handed to MyFileInfo's string constructor; mi is then the source
		// of the code that picks insert or edit.
		mi = Utils.IsNullOrEmpty(file) ? new MyFileInfo() : new MyFileInfo(file);

		// Page B edits one unit. On page A the unit's fields are shown only for a new file, whose
		// first unit is the file's own record.
		hasFile = !page.equals("B");
		// With page "A" and a file whose code is set, hasFile is true and hasUnit false, so only
		// the file section is edited; with page "B" the code does not matter and only the unit
		// section is edited.
		hasUnit = !hasFile || Utils.IsNullOrEmpty(mi.getCode());

		((TextView) findViewById(R.id.ph_title).findViewById(R.id.ph_tvTitle))
				.setText(hasFile ? R.string.fileadd_title_file : R.string.fileadd_title_unit);

		// The listener is attached before the fields are bound, but it only runs on a click, after
		// onCreate has bound them all.
		ibtnSave = (Button) findViewById(R.id.ibtnSave);
		ibtnSave.setOnClickListener(getSaveOnClickListener());

		llFile = (LinearLayout) findViewById(R.id.llFile);
		llUnit = (LinearLayout) findViewById(R.id.llUnit);
		// GONE removes a section from the layout entirely; a hidden section's views are still
		// bound and filled below, but save neither checks nor sends them.
		llFile.setVisibility(hasFile ? View.VISIBLE : View.GONE);
		llUnit.setVisibility(hasUnit ? View.VISIBLE : View.GONE);

		edOwner = (EditText) findViewById(R.id.edOwner);
		edOwnerTel = (EditText) findViewById(R.id.edOwnerTel);
		edRegion = (EditText) findViewById(R.id.edRegion);
		edTownCode = (EditText) findViewById(R.id.edTownCode);
		edAddress = (EditText) findViewById(R.id.edAddress);
		spCategory = (SpinnerRtl) findViewById(R.id.spCategory);
		// The category choices come from ActivitySearch, so a saved category_id uses the same ids
		// the search screens offer; save treats the selected id "-1" as no choice.
		spCategory.setListItems(ActivitySearch.getCategoryItems(), getString(R.string.spCategoryTitle));
		edTitle = (EditText) findViewById(R.id.edTitle);
		edFloors = (EditText) findViewById(R.id.edFloors);
		edTotalUnits = (EditText) findViewById(R.id.edTotalUnits);
		edFloorUnits = (EditText) findViewById(R.id.edFloorUnits);
		edFront = (EditText) findViewById(R.id.edFront);
		edAge = (EditText) findViewById(R.id.edAge);
		edDensity = (EditText) findViewById(R.id.edDensity);
		edAreaSize = (EditText) findViewById(R.id.edAreaSize);
		edModify = (EditText) findViewById(R.id.edModify);
		edFrontWidth = (EditText) findViewById(R.id.edFrontWidth);
		edPool = (EditText) findViewById(R.id.edPool);
		edDescription = (EditText) findViewById(R.id.edDescription);
		chbNorth = (CheckBox) findViewById(R.id.chbNorth);
		chbSouth = (CheckBox) findViewById(R.id.chbSouth);
		chbWest = (CheckBox) findViewById(R.id.chbWest);
		chbEast = (CheckBox) findViewById(R.id.chbEast);

		edUnitTitle = (EditText) findViewById(R.id.edUnitTitle);
		spContractType = (SpinnerRtl) findViewById(R.id.spContractType);
		// Contract types also come from ActivitySearch; on save an id of "-1" here blocks saving
		// whenever the unit section is shown.
		spContractType.setListItems(ActivitySearch.getContractTypeItems(), getString(R.string.spContractTypeTitle));
		edDocumentType = (EditText) findViewById(R.id.edDocumentType);
		edFloor = (EditText) findViewById(R.id.edFloor);
		edCabinet = (EditText) findViewById(R.id.edCabinet);
		edCoveredSize = (EditText) findViewById(R.id.edCoveredSize);
		edBedrooms = (EditText) findViewById(R.id.edBedrooms);
		edCurrentStatus = (EditText) findViewById(R.id.edCurrentStatus);
		edTels = (EditText) findViewById(R.id.edTels);
		edFloorMaterial = (EditText) findViewById(R.id.edFloorMaterial);
		edPrice1 = (EditText) findViewById(R.id.edPrice1);
		edPrice2 = (EditText) findViewById(R.id.edPrice2);
		edPriceDesc = (EditText) findViewById(R.id.edPriceDesc);
		chbOpenkithchen = (CheckBox) findViewById(R.id.chbOpenkithchen);
		chbParking = (CheckBox) findViewById(R.id.chbParking);
		chbFacility1 = (CheckBox) findViewById(R.id.chbFacility1);
		chbFacility2 = (CheckBox) findViewById(R.id.chbFacility2);
		chbFacility3 = (CheckBox) findViewById(R.id.chbFacility3);
		chbFacility4 = (CheckBox) findViewById(R.id.chbFacility4);
		chbStorage = (CheckBox) findViewById(R.id.chbStorage);
		chbFacility5 = (CheckBox) findViewById(R.id.chbFacility5);
		chbFacility6 = (CheckBox) findViewById(R.id.chbFacility6);
		chbFacility7 = (CheckBox) findViewById(R.id.chbFacility7);
		chbFacility8 = (CheckBox) findViewById(R.id.chbFacility8);
		chbShoomineh = (CheckBox) findViewById(R.id.chbShoomineh);
		chbFacility9 = (CheckBox) findViewById(R.id.chbFacility9);
		chbFacility10 = (CheckBox) findViewById(R.id.chbFacility10);
		chbFacility11 = (CheckBox) findViewById(R.id.chbFacility11);
		chbFacility12 = (CheckBox) findViewById(R.id.chbFacility12);
		chbVerdana = (CheckBox) findViewById(R.id.chbVerdana);
		chbFacility13 = (CheckBox) findViewById(R.id.chbFacility13);
		chbFacility14 = (CheckBox) findViewById(R.id.chbFacility14);
		chbFacility15 = (CheckBox) findViewById(R.id.chbFacility15);
		chbFacility16 = (CheckBox) findViewById(R.id.chbFacility16);
		chbFacility17 = (CheckBox) findViewById(R.id.chbFacility17);
		chbFacility18 = (CheckBox) findViewById(R.id.chbFacility18);
		chbFacility19 = (CheckBox) findViewById(R.id.chbFacility19);
		chbFacility20 = (CheckBox) findViewById(R.id.chbFacility20);
		chbFacility21 = (CheckBox) findViewById(R.id.chbFacility21);
		chbFacility22 = (CheckBox) findViewById(R.id.chbFacility22);
		chbFacility23 = (CheckBox) findViewById(R.id.chbFacility23);
		chbFacility24 = (CheckBox) findViewById(R.id.chbFacility24);
		chbFacility25 = (CheckBox) findViewById(R.id.chbFacility25);
		chbFacility26 = (CheckBox) findViewById(R.id.chbFacility26);
		chbBeside_owner = (CheckBox) findViewById(R.id.chbBeside_owner);

		// File values are written even on page "B", where the section stays hidden and unsent.
		setFileValues(mi);
		// A file without units (a new file or a new unit) leaves the unit's fields empty.
		if (!Utils.IsNullOrEmpty(file) && mi.getUnitsArray() != null)
			setUnitValues(mi.getUnitsArray().get(0));
	}

	/**
	 * Copies mi's file values into the views; each direction box is ticked when its stored text is
	 * non-empty, whatever that text says, so the fixed texts getFileInfo writes read back as
	 * ticked.
	 */
	private void setFileValues(MyFileInfo fi) {
		edOwner.setText(fi.getOwner());
		edOwnerTel.setText(fi.getOwner_tel());
		edRegion.setText(fi.getRegion());
		edTownCode.setText(fi.getTown_code());
		edAddress.setText(fi.getAddress());
		// Selection is by the stored category id, not by list position.
		spCategory.setSelectedByValue(fi.getCategory_id());
		edTitle.setText(fi.getTitle());
		edFloors.setText(fi.getFloors());
		edTotalUnits.setText(fi.getTotal_units());
		edFloorUnits.setText(fi.getFloor_units());
		edFront.setText(fi.getFront());
		edAge.setText(fi.getAge());
		edDensity.setText(fi.getDensity());
		edAreaSize.setText(fi.getArea_size());
		edModify.setText(fi.getModify());
		edFrontWidth.setText(fi.getFront_width());
		edPool.setText(fi.getPool());
		edDescription.setText(fi.getDescription());
		chbNorth.setChecked(!Utils.IsNullOrEmpty(fi.getNorth()));
		chbSouth.setChecked(!Utils.IsNullOrEmpty(fi.getSouth()));
		chbWest.setChecked(!Utils.IsNullOrEmpty(fi.getWest()));
		chbEast.setChecked(!Utils.IsNullOrEmpty(fi.getEast()));
	}

	/**
	 * Loads one unit, in practice the first of mi's units; every check box follows the same rule
	 * as the directions: non-empty stored text means ticked, and an empty or null value leaves it
	 * clear.
	 */
	private void setUnitValues(UnitsInfo ui) {
		edUnitTitle.setText(ui.getUnit_title());
		// Contract type is matched by its stored value, the same kind of id getSelectedId()
		// returns on save.
		spContractType.setSelectedByValue(ui.getContract_type());
		edDocumentType.setText(ui.getDocument_type());
		edFloor.setText(ui.getFloor());
		edCabinet.setText(ui.getCabinet());
		edCoveredSize.setText(ui.getCovered_size());
		edBedrooms.setText(ui.getBedrooms());
		edCurrentStatus.setText(ui.getCurrent_status());
		edTels.setText(ui.getTels());
		edFloorMaterial.setText(ui.getFloor_material());
		edPrice1.setText(ui.getPrice_1());
		edPrice2.setText(ui.getPrice_2());
		edPriceDesc.setText(ui.getPrice_desc());
		chbOpenkithchen.setChecked(!Utils.IsNullOrEmpty(ui.getOpenkithchen()));
		chbParking.setChecked(!Utils.IsNullOrEmpty(ui.getParking()));
		chbFacility1.setChecked(!Utils.IsNullOrEmpty(ui.getFacility1()));
		chbFacility2.setChecked(!Utils.IsNullOrEmpty(ui.getFacility2()));
		chbFacility3.setChecked(!Utils.IsNullOrEmpty(ui.getFacility3()));
		chbFacility4.setChecked(!Utils.IsNullOrEmpty(ui.getFacility4()));
		chbStorage.setChecked(!Utils.IsNullOrEmpty(ui.getStorage()));
		chbFacility5.setChecked(!Utils.IsNullOrEmpty(ui.getFacility5()));
		chbFacility6.setChecked(!Utils.IsNullOrEmpty(ui.getFacility6()));
		chbFacility7.setChecked(!Utils.IsNullOrEmpty(ui.getFacility7()));
		chbFacility8.setChecked(!Utils.IsNullOrEmpty(ui.getFacility8()));
		chbShoomineh.setChecked(!Utils.IsNullOrEmpty(ui.getShoomineh()));
		chbFacility9.setChecked(!Utils.IsNullOrEmpty(ui.getFacility9()));
		chbFacility10.setChecked(!Utils.IsNullOrEmpty(ui.getFacility10()));
		chbFacility11.setChecked(!Utils.IsNullOrEmpty(ui.getFacility11()));
		chbFacility12.setChecked(!Utils.IsNullOrEmpty(ui.getFacility12()));
		chbVerdana.setChecked(!Utils.IsNullOrEmpty(ui.getVerdana()));
		chbFacility13.setChecked(!Utils.IsNullOrEmpty(ui.getFacility13()));
		chbFacility14.setChecked(!Utils.IsNullOrEmpty(ui.getFacility14()));
		chbFacility15.setChecked(!Utils.IsNullOrEmpty(ui.getFacility15()));
		chbFacility16.setChecked(!Utils.IsNullOrEmpty(ui.getFacility16()));
		chbFacility17.setChecked(!Utils.IsNullOrEmpty(ui.getFacility17()));
		chbFacility18.setChecked(!Utils.IsNullOrEmpty(ui.getFacility18()));
		chbFacility19.setChecked(!Utils.IsNullOrEmpty(ui.getFacility19()));
		chbFacility20.setChecked(!Utils.IsNullOrEmpty(ui.getFacility20()));
		chbFacility21.setChecked(!Utils.IsNullOrEmpty(ui.getFacility21()));
		chbFacility22.setChecked(!Utils.IsNullOrEmpty(ui.getFacility22()));
		chbFacility23.setChecked(!Utils.IsNullOrEmpty(ui.getFacility23()));
		chbFacility24.setChecked(!Utils.IsNullOrEmpty(ui.getFacility24()));
		chbFacility25.setChecked(!Utils.IsNullOrEmpty(ui.getFacility25()));
		chbFacility26.setChecked(!Utils.IsNullOrEmpty(ui.getFacility26()));
		chbBeside_owner.setChecked(!Utils.IsNullOrEmpty(ui.getBeside_owner()));
	}

	/**
	 * Builds a new MyFileInfo from the views alone, so mi's code and parentId are not in it; the
	 * click listener appends those as separate pairs.
	 */
	private MyFileInfo getFileInfo() {
		MyFileInfo fi = new MyFileInfo();
		fi.setOwner(edOwner.getText().toString());
		fi.setOwner_tel(edOwnerTel.getText().toString());
		fi.setRegion(edRegion.getText().toString());
		fi.setTown_code(edTownCode.getText().toString());
		fi.setAddress(edAddress.getText().toString());
		// The spinner's selected id is stored as the category; validation has already rejected
		// "-1" before this runs from save.
		fi.setCategory_id(spCategory.getSelectedId());
		fi.setTitle(edTitle.getText().toString());
		fi.setFloors(edFloors.getText().toString());
		fi.setTotal_units(edTotalUnits.getText().toString());
		fi.setFloor_units(edFloorUnits.getText().toString());
		fi.setFront(edFront.getText().toString());
		fi.setAge(edAge.getText().toString());
		fi.setDensity(edDensity.getText().toString());
		fi.setArea_size(edAreaSize.getText().toString());
		fi.setModify(edModify.getText().toString());
		fi.setFront_width(edFrontWidth.getText().toString());
		fi.setPool(edPool.getText().toString());
		fi.setDescription(edDescription.getText().toString());
		// A ticked direction stores a fixed non-empty text ending in a comma and an unticked one
		// an empty string, which setFileValues reads back as ticked and clear.
		fi.setNorth(chbNorth.isChecked() ? "\u0634\u0645\u0627\u0644\u064a," : "");
		fi.setSouth(chbSouth.isChecked() ? "\u062c\u0646\u0648\u0628\u064a," : "");
		fi.setWest(chbWest.isChecked() ? "\u063a\u0631\u0628\u064a," : "");
		fi.setEast(chbEast.isChecked() ? "\u0634\u0631\u0642\u064a," : "");
		return fi;
	}

	/**
	 * Builds a new UnitsInfo from the unit views; check boxes are handed over as booleans, and how
	 * UnitsInfo turns them into text is up to its setters.
	 */
	private UnitsInfo getUnitInfo() {
		UnitsInfo ui = new UnitsInfo();
		ui.setUnit_title(edUnitTitle.getText().toString());
		ui.setContract_type(spContractType.getSelectedId());
		ui.setDocument_type(edDocumentType.getText().toString());
		ui.setFloor(edFloor.getText().toString());
		ui.setCabinet(edCabinet.getText().toString());
		ui.setCovered_size(edCoveredSize.getText().toString());
		ui.setBedrooms(edBedrooms.getText().toString());
		ui.setCurrent_status(edCurrentStatus.getText().toString());
		ui.setTels(edTels.getText().toString());
		ui.setFloor_material(edFloorMaterial.getText().toString());
		ui.setPrice_1(edPrice1.getText().toString());
		ui.setPrice_2(edPrice2.getText().toString());
		ui.setPrice_desc(edPriceDesc.getText().toString());
		ui.setOpenkithchen(chbOpenkithchen.isChecked());
		ui.setParking(chbParking.isChecked());
		ui.setFacility1(chbFacility1.isChecked());
		ui.setFacility2(chbFacility2.isChecked());
		ui.setFacility3(chbFacility3.isChecked());
		ui.setFacility4(chbFacility4.isChecked());
		ui.setStorage(chbStorage.isChecked());
		ui.setFacility5(chbFacility5.isChecked());
		ui.setFacility6(chbFacility6.isChecked());
		ui.setFacility7(chbFacility7.isChecked());
		ui.setFacility8(chbFacility8.isChecked());
		ui.setShoomineh(chbShoomineh.isChecked());
		ui.setFacility9(chbFacility9.isChecked());
		ui.setFacility10(chbFacility10.isChecked());
		ui.setFacility11(chbFacility11.isChecked());
		ui.setFacility12(chbFacility12.isChecked());
		ui.setVerdana(chbVerdana.isChecked());
		ui.setFacility13(chbFacility13.isChecked());
		ui.setFacility14(chbFacility14.isChecked());
		ui.setFacility15(chbFacility15.isChecked());
		ui.setFacility16(chbFacility16.isChecked());
		ui.setFacility17(chbFacility17.isChecked());
		ui.setFacility18(chbFacility18.isChecked());
		ui.setFacility19(chbFacility19.isChecked());
		ui.setFacility20(chbFacility20.isChecked());
		ui.setFacility21(chbFacility21.isChecked());
		ui.setFacility22(chbFacility22.isChecked());
		ui.setFacility23(chbFacility23.isChecked());
		ui.setFacility24(chbFacility24.isChecked());
		ui.setFacility25(chbFacility25.isChecked());
		ui.setFacility26(chbFacility26.isChecked());
		ui.setBeside_owner(chbBeside_owner.isChecked());
		return ui;
	}

	/**
	 * Turns the keys and values of a toJSONString() result into "key=value&" pairs, each value
	 * URL-encoded.
	 */
	private String getParams(String json) {
		// A JSONException from the constructor, such as on text that is not a JSON object, returns
		// the empty string, so that section adds no pairs.
		String params = "";
		try {
			JSONObject jo = new JSONObject(json);
			// Pairs follow the key iteration order of JSONObject, which is not guaranteed to match
			// the order the setters were called in.
			Iterator<?> keys = jo.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// Only values are encoded, in UTF-8 so non-ASCII text is carried; optString
				// renders non-string values as text, e.g. {"owner":"a b","floors":3} gives
				// "owner=a+b&floors=3&". Each pair ends with "&" so two results can be joined
				// directly.
				params += key + "=" + URLEncoder.encode(jo.optString(key), "UTF-8") + "&";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params;
	}

	private View.OnClickListener getSaveOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order region, category, contract type, and the first failure shows
				// its message and stops; only the sections shown are checked.
				if (hasFile && edRegion.getText().toString().length() == 0) {
					showMessage("منطقه را وارد کنید");
					return;
				}
				if (hasFile && spCategory.getSelectedId().equals("-1")) {
					showMessage("نوع ملک را انتخاب کنید");
					return;
				}
				if (hasUnit && spContractType.getSelectedId().equals("-1")) {
					showMessage("نوع معامله را انتخاب کنید");
					return;
				}

				// Pairs are gathered as file, unit, member_id, parentId and, when editing, id;
				// every piece ends with "&".
				String params = "";
				if (hasFile)
					params += getParams(getFileInfo().toJSONString());
				if (hasUnit)
					params += getParams(getUnitInfo().toJSONString());
				params += "member_id=" + getCurrentUser().getMember_id() + "&";
				params += "parentId=" + mi.getParentId() + "&";
				if (!Utils.IsNullOrEmpty(mi.getCode()))
					params += "id=" + mi.getCode() + "&";
				// member_id is always added, so params always ends with an "&" to cut; e.g.
				// "region=3&member_id=7&parentId=2&" becomes "region=3&member_id=7&parentId=2".
				params = params.substring(0, params.length() - 1);

				// Offline, no request is sent and the form stays as it is; otherwise the waiting
				// dialog is shown before the request starts and saveReceiver dismisses it.
				if (Utils.isNetworkConnected(ActivityFileAdd.this)) {
					showWaiting(getString(R.string.PLEASE_WAIT), getString(R.string.LOADING), true, null);
					// The same mi code that added the id pair picks the service: none means
					// insertHome, any code means editHome.
					if (Utils.IsNullOrEmpty(mi.getCode()))
						MMServices.getInstance().insertHome(ActivityFileAdd.this, saveReceiver(), params);
					else
						MMServices.getInstance().editHome(ActivityFileAdd.this, saveReceiver(), params);
				} else {
					showMessage(getString(R.string.NOINTERNET_CONNECTION));
				}
			}
		};
	}

	/**
	 * A reply with result "true" opens the member's files, as the delete paths do; any other
	 * reply only shows its message and keeps the form.
	 */
	protected RequestSender.ResponseReceiver saveReceiver() {
		return new RequestSender.ResponseReceiver() {
			@Override
			public void gotResponse(Object sender, final StringBuffer result, StringBuffer cookies) {
				// gotResponse may run off the UI thread, as RequestSender calls it from its own
				// thread, so parsing and screen changes for a non-empty reply are posted to the UI
				// thread.
				if (result != null && result.toString().length() != 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// A reply that is not a JSON object lands in the catch and shows
								// the no-connection text, the same as an empty reply.
								JSONObject jo = new JSONObject(result.toString());
								showMessage(jo.optString("message"));
								// optString turns a JSON boolean true into "true", so both a
								// boolean and the string "true" count as success.
								if (jo.optString("result").equals("true")) {
									Intent intent = new Intent(ActivityFileAdd.this, ActivityLists.class);
									intent.putExtra("type", ActivityLists.TYPE_MYFILES);
									startActivity(intent);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								showMessage(getString(R.string.NOINTERNET_CONNECTION));
							}
						}
					});
					// This runs right after posting, so the waiting dialog may close before the
					// reply's message is shown.
					dismissWaiting();
				} else {
					// A null result, which RequestSender passes after an exception or a non-2xx
					// status, or an empty body both end here.
					dismissWaiting();
					showMessageForce(getString(R.string.NOINTERNET_CONNECTION));
				}
			}
		};
	}

	@Override
	public void onBackPressed() {
		// Back leads to the member's files list instead of the previous screen, and only when
		// checkLeftMenu() returns true.
		if (checkLeftMenu()) {
			Intent intent = new Intent(ActivityFileAdd.this, ActivityLists.class);
			intent.putExtra("type", ActivityLists.TYPE_MYFILES);
			startActivity(intent);
			finish();
		}
	}
}
