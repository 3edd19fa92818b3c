/*
 * Maps one property record between JSON and a flat set of string fields, plus a lazily parsed list
 * of UnitsInfo entries. toObject(JSONObject) fills the fields from the keys of a JSON object, and
 * toJSONString writes the same keys back, so the two key lists must stay in step. The four
 * direction fields are split out of the single "bldg_direction" value on read and joined again on
 * write. The raw "unit_info" text is kept in units, and getUnitsArray parses it on first use and
 * caches the result until setUnits replaces the text.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;
import parsa.mobile.paf.utility.Utils;

public class MyFileInfo extends Info
{
	/**
	 * Local integer id, separate from code, which carries the JSON "id" key; neither this field
	 * nor synced is read or written by the JSON methods.
	 */
	private int id ;
	private String code ;
	private String status ;
	private boolean synced ;
	private String owner ;
	private String owner_tel ;
	private String region ;
	private String town_code ;
	private String address ;
	private String category_id_text ;
	private String category_id ;
	private String title ;
	private String floors ;
	private String total_units ;
	private String floor_units ;
	private String front ;
	private String age ;
	private String density ;
	private String area_size ;
	private String modify ;
	private String front_width ;
	private String north ;
	private String south ;
	private String west ;
	private String east ;
	private String pool ;
	private String description ;
	private String FILE ;
	private String creation_date ;
	private String parentId;
	/**
	 * Cache for getUnitsArray; null means either not parsed yet or nothing to show, so the list is
	 * rebuilt from units on the next call.
	 */
	private List<UnitsInfo> unitsJS;
	private String units ;



	public MyFileInfo(String content) {
		super(content);
	}

	/**
	 * Builds from an object that is already parsed, skipping the string parse in toObject(String).
	 */
	public MyFileInfo(JSONObject jo) {
		toObject(jo);
	}

	public MyFileInfo() {

	}

	/**
	 * Malformed text is only logged, and the object then keeps whatever values it had, which is
	 * null for fields never set.
	 */
	@Override
	protected void toObject(String content) {
		JSONObject jo;
		try {
			jo = new JSONObject(content);
			toObject(jo);
		} catch (JSONException e) {
			Log.i("error:", "parsing json for fileInfo");
			e.printStackTrace();
		}
	}

	private void toObject(JSONObject jo) {
		if (jo != null) {
			// optString returns an empty string for a missing key, so no field read here is null
			// afterwards; a record with no "parentId" gets "", which getParentId turns into "0".
			parentId = jo.optString("parentId");
			// The JSON "id" goes into code, not into the int id field.
			code = jo.optString("id");

			creation_date = jo.optString("creation_date");

			status = jo.optString("status");
			owner = jo.optString("owner");
			owner_tel = jo.optString("owner_tel");
			region = jo.optString("region");
			town_code = jo.optString("town_code");
			address = jo.optString("address");
			category_id_text = jo.optString("category_id_text");
			category_id = jo.optString("category_id");
			title = jo.optString("title");
			floors = jo.optString("floors");
			total_units = jo.optString("total_units");
			floor_units = jo.optString("floor_units");
			front = jo.optString("front");
			age = jo.optString("age");
			density = jo.optString("density");
			area_size = jo.optString("area_size");
			modify = jo.optString("modify");
			front_width = jo.optString("front_width");
			// each building direction keeps its own token of the combined "bldg_direction" value
			north= jo.optString("bldg_direction").contains("\u0634\u0645\u0627\u0644\u064a,")?"\u0634\u0645\u0627\u0644\u064a,":"";
			// The match includes the trailing comma, so a value holding a token with no comma
			// after it leaves that field as "".
			south= jo.optString("bldg_direction").contains("\u062c\u0646\u0648\u0628\u064a,")?"\u062c\u0646\u0648\u0628\u064a,":"";
			west= jo.optString("bldg_direction").contains("\u063a\u0631\u0628\u064a,")?"\u063a\u0631\u0628\u064a,":"";
			east= jo.optString("bldg_direction").contains("\u0634\u0631\u0642\u064a,")?"\u0634\u0631\u0642\u064a,":"";

			pool = jo.optString("pool");
			description = jo.optString("description");
			FILE = jo.optString("filename");
			// Going through setUnits rather than the field keeps a reused object from returning
			// units left over from an earlier parse.
			setUnits(jo.optString("unit_info"));

		}
	}

	@Override
	protected void toObjectByXml(String content) {

	}

	/**
	 * Writes the same keys toObject reads, so a parsed record can be sent back. An exception from
	 * put is only printed, and the JSON built so far is still returned.
	 */
	@Override
	public String toJSONString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("parentId", parentId);
			jo.put("id", code);
			jo.put("creation_date", creation_date);
			jo.put("status", status);
			jo.put("owner", owner);
			jo.put("owner_tel", owner_tel);
			jo.put("region", region);
			jo.put("town_code", town_code);
			jo.put("address", address);
			jo.put("category_id_text", category_id_text);
			jo.put("category_id", category_id);
			jo.put("title", title);
			jo.put("floors", floors);
			jo.put("total_units", total_units);
			jo.put("floor_units", floor_units);
			jo.put("front", front);
			jo.put("age", age);
			jo.put("density", density);
			jo.put("area_size", area_size);
			jo.put("modify", modify);
			jo.put("front_width", front_width);
			// Rebuilds the combined value in a fixed north, south, west, east order, whatever the
			// order in the source; with only south and east set, the result is those two tokens,
			// each followed by its comma.
			jo.put("bldg_direction", north+south+west+east);

			jo.put("pool", pool);
			jo.put("description", description);
			jo.put("filename", FILE);
			// Sends the raw units text, not the parsed list, so changes made to UnitsInfo objects
			// from getUnitsArray do not appear here.
			jo.put("unit_info", units);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();

	}

	@Override
	public String toXMLString() {
		return null;
	}

	// ----- setter and getters ------
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getOwner_tel() {
		return owner_tel;
	}

	public void setOwner_tel(String owner_tel) {
		this.owner_tel = owner_tel;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTown_code() {
		return town_code;
	}

	public void setTown_code(String town_code) {
		this.town_code = town_code;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getCategory_id_text() {
		return category_id_text;
	}

	public void setCategory_id_text(String category_id_text) {
		this.category_id_text = category_id_text;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFloors() {
		return floors;
	}

	public void setFloors(String floors) {
		this.floors = floors;
	}

	public String getTotal_units() {
		return total_units;
	}

	public void setTotal_units(String total_units) {
		this.total_units = total_units;
	}

	public String getFloor_units() {
		return floor_units;
	}

	public void setFloor_units(String floor_units) {
		this.floor_units = floor_units;
	}

	public String getFront() {
		return front;
	}

	public void setFront(String front) {
		this.front = front;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getDensity() {
		return density;
	}

	public void setDensity(String density) {
		this.density = density;
	}

	public String getArea_size() {
		return area_size;
	}

	public void setArea_size(String area_size) {
		this.area_size = area_size;
	}

	public String getModify() {
		return modify;
	}

	public void setModify(String modify) {
		this.modify = modify;
	}

	public String getFront_width() {
		return front_width;
	}

	public void setFront_width(String front_width) {
		this.front_width = front_width;
	}

	public String getNorth() {
		return north;
	}

	public void setNorth(String north) {
		this.north = north;
	}

	public String getPool() {
		return pool;
	}

	public void setPool(String pool) {
		this.pool = pool;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFILE() {
		return FILE;
	}

	public void setFILE(String fILE) {
		FILE = fILE;
	}

	public String getSouth() {
		return south;
	}

	public void setSouth(String south) {
		this.south = south;
	}

	public String getWest() {
		return west;
	}

	public void setWest(String west) {
		this.west = west;
	}

	public String getEast() {
		return east;
	}

	public void setEast(String east) {
		this.east = east;
	}

	public void setCreation_date(String cdate) {
		creation_date = cdate;
	}

	public String getCreation_date() {
		return creation_date;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSynced() {
		return synced;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	/**
	 * Returns "0" in place of the stored parent id whenever Utils.IsNullOrEmpty accepts it, so
	 * callers always get a string back from this getter.
	 */
	public String getParentId() {
		return Utils.IsNullOrEmpty(parentId)?"0":parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getUnits() {
		return units;
	}

	/**
	 * Parses units into UnitsInfo objects on the first call and returns the cached list
	 * afterwards. An empty array and a parse failure both give null, and null is also the
	 * not-yet-parsed marker, so those cases are parsed again on every call. For example, "[]"
	 * returns null each time, while a two-element array returns a list of 2 that is kept until
	 * setUnits.
	 */
	public List<UnitsInfo> getUnitsArray(){
		if(unitsJS==null) {
			JSONArray ja;
			try {
				ja = new JSONArray(units);
				unitsJS = new ArrayList<UnitsInfo>();
				for(int i=0;i<ja.length();i++){
					// getJSONObject throws if an element is not an object, which ends the loop and
					// discards the whole list.
					UnitsInfo ui = new UnitsInfo(ja.getJSONObject(i));
					unitsJS.add(ui);
				}
				if(unitsJS.size()==0)
					unitsJS=null;
			} catch (JSONException e) {
				unitsJS=null;
				e.printStackTrace();
			}
		}
		return unitsJS ; 
	}
	
	/**
	 * Also drops the list cached by getUnitsArray, so the next call parses the new units.
	 */
	public void setUnits(String units) {
		this.units = units;
		this.unitsJS = null;
	}

}
