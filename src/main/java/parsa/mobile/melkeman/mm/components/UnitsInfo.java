/*
 * Holds one property unit's listing data and converts it between a JSON object and its fields.
 * Text fields are copied as strings. Each yes/no feature key is read as an int and passed to a
 * boolean setter, which stores a fixed token string when the value is above zero and an empty
 * string otherwise. toJSONString reverses this: it turns each stored flag back into 0 or 1 by
 * checking whether the string is empty, and writes the text fields and prices under the keys they
 * were read from. The JSON key "id" fills code, not the int id field.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;
import parsa.mobile.paf.utility.Utils;

/**
 * Every flag is kept as a String rather than a boolean, so a flag's state is whether its string is
 * non-empty. Each flag has a String setter that stores text as given and a boolean setter that
 * stores a fixed token or an empty string.
 */
public class UnitsInfo extends Info {
	/**
	 * Not filled by toObject and not written by toJSONString; it stays 0 unless setId is called.
	 */
	private int id;
	/**
	 * Holds the value of the JSON key "id", read with optString, so a numeric id arrives in text
	 * form, e.g. 42 becomes "42".
	 */
	private String code;
	private String unit_title;
	private String contract_type;
	private String document_type;
	private String floor;
	private String cabinet;
	private String covered_size;
	/**
	 * One of the flag fields, as are parking through beside_owner below: it holds a non-empty
	 * token from the boolean setter, an empty string, or null if nothing has set it.
	 */
	private String openkithchen;
	private String bedrooms;
	private String current_status;
	private String tels;
	private String floor_material;
	private String parking;
	private String facility1;
	private String facility2;
	private String facility3;
	private String facility4;
	private String storage;
	private String facility5;
	private String facility6;
	private String facility7;
	private String facility8;
	private String shoomineh;
	private String facility9;
	private String facility10;
	private String facility11;
	private String facility12;
	private String verdana;
	private String facility13;
	private String facility14;
	private String facility15;
	private String facility16;
	private String facility17;
	private String facility18;
	private String facility19;
	private String facility20;
	private String facility21;
	private String facility22;
	private String facility23;
	private String facility24;
	private String facility25;
	private String facility26;
	private String beside_owner;
	/**
	 * price_1 and price_2 are read from price_total and price_ejareh with every comma removed, and
	 * are written back under those same keys without the commas.
	 */
	private String price_1;
	private String price_2;
	private String price_desc;

    /**
     * Fills the fields straight from an already parsed object; a null argument sets nothing.
     */
    public UnitsInfo(JSONObject jo) {
		this.toObject(jo);
	}
	
	public UnitsInfo() {
		super();
	}

    protected UnitsInfo(String str) {
        super(str);
    }

	/**
	 * Parses in as JSON text and hands the result to the JSONObject overload; if in is not valid
	 * JSON, the error is logged and printed and no field changes.
	 */
	@Override
	protected void toObject(String in) {
		try {
			JSONObject jo = new JSONObject(in);
			this.toObject(jo);
		} catch (JSONException e) {
			Log.i("error:", "parsing json for fileInfo");
			e.printStackTrace();
		}
	}

    /**
     * Overwrites every field except id from jo, and does nothing when jo is null. Missing text
     * keys become empty strings through optString. Missing or non-positive flag keys give optInt
     * 0, so the flag is cleared to an empty string: {"parking": 2} sets parking to "f27,", while
     * {"parking": 0} or no key sets "".
     */
    private void toObject(JSONObject jo) {
        if (jo != null) {
            code = jo.optString("id");
            unit_title = jo.optString("unit_title");
            contract_type = jo.optString("contract_type");
            document_type = jo.optString("document_type");
            floor = jo.optString("floor");
            cabinet = jo.optString("cabinet");
            covered_size = jo.optString("covered_size");
            // Calls the boolean overload, which turns the int test into the field's token; the
            // String overload would store the raw text instead.
            setOpenkithchen(jo.optInt("openkithchen")> 0);
            bedrooms = jo.optString("bedrooms");
            current_status = jo.optString("current_status");
            tels = jo.optString("tels");
            floor_material = jo.optString("floor_material");

            // Each flag below uses the same int-to-boolean test and writes only its own field, so
            // the order of these calls has no effect.
            setParking(jo.optInt("parking")> 0);
            setFacility1(jo.optInt("facility1")> 0);
            setFacility2(jo.optInt("facility2")> 0);
            setFacility3(jo.optInt("facility3")> 0);
            setFacility4(jo.optInt("facility4")> 0);
            setStorage(jo.optInt("storage")> 0);
            setFacility5(jo.optInt("facility5")> 0);
            setFacility6(jo.optInt("facility6")> 0);
            setFacility7(jo.optInt("facility7")> 0);
            setFacility8(jo.optInt("facility8")> 0);
            setShoomineh(jo.optInt("shoomineh")> 0);
            setFacility9(jo.optInt("facility9")> 0);
            setFacility10(jo.optInt("facility10")> 0);
            setFacility11(jo.optInt("facility11")> 0);
            setFacility12(jo.optInt("facility12")> 0);
            setVerdana(jo.optInt("verdana")> 0);
            setFacility13(jo.optInt("facility13")> 0);
            setFacility14(jo.optInt("facility14")> 0);
            setFacility15(jo.optInt("facility15")> 0);
            setFacility16(jo.optInt("facility16")> 0);
            setFacility17(jo.optInt("facility17")> 0);
            setFacility18(jo.optInt("facility18")> 0);
            setFacility19(jo.optInt("facility19")> 0);
            setFacility20(jo.optInt("facility20")> 0);
            setFacility21(jo.optInt("facility21")> 0);
            setFacility22(jo.optInt("facility22")> 0);
            setFacility23(jo.optInt("facility23")> 0);
            setFacility24(jo.optInt("facility24")> 0);
            setFacility25(jo.optInt("facility25")> 0);
            setFacility26(jo.optInt("facility26")> 0);

            setBeside_owner(jo.optInt("beside_owner")> 0);

            // replaceAll takes a regex, but a lone comma matches only itself, so "1,250,000"
            // becomes "1250000". A missing key yields an empty string, so replaceAll is never
            // called on null.
            price_1 = jo.optString("price_total").replaceAll(",","");
            price_2 = jo.optString("price_ejareh").replaceAll(",","");
            // Copied as is, commas included.
            price_desc = jo.optString("price_desc");
        }
    }

    @Override
    protected void toObjectByXml(String str) {
    }

    /**
     * Builds a fresh JSONObject under the same keys toObject reads, so a parsed unit written and
     * read back keeps its text values and the on or off state of each flag. Flags are rebuilt from
     * emptiness rather than copied, so a token such as "f27," is never written out, only 1. If put
     * throws, the object built so far is still serialized and returned.
     */
    @Override
	public String toJSONString() {
		JSONObject jo = new JSONObject();
		try {
			// JSONObject.put removes the key when the value is null, so text fields that were
			// never set are left out of the output rather than written as null.
			jo.put("id", code);
            jo.put("unit_title", unit_title);
            jo.put("contract_type", contract_type);
            jo.put("document_type", document_type);
            jo.put("floor", floor);
            jo.put("cabinet", cabinet);
            jo.put("covered_size", covered_size);
            // A flag left null (no-arg constructor, null JSON object) is written as 0. Any
            // non-empty string counts as set, so setParking("0") is written as 1.
            jo.put("openkithchen", Utils.IsNullOrEmpty(openkithchen) ? 0 : 1);
            jo.put("bedrooms", bedrooms);
            jo.put("current_status", current_status);
            jo.put("tels", tels);
            jo.put("floor_material", floor_material);
            jo.put("parking", Utils.IsNullOrEmpty(parking) ? 0 : 1);
            jo.put("facility1", Utils.IsNullOrEmpty(facility1) ? 0 : 1);
            jo.put("facility2", Utils.IsNullOrEmpty(facility2) ? 0 : 1);
            jo.put("facility3", Utils.IsNullOrEmpty(facility3) ? 0 : 1);
            jo.put("facility4", Utils.IsNullOrEmpty(facility4) ? 0 : 1);
            jo.put("storage", Utils.IsNullOrEmpty(storage) ? 0 : 1);
            jo.put("facility5", Utils.IsNullOrEmpty(facility5) ? 0 : 1);
            jo.put("facility6", Utils.IsNullOrEmpty(facility6) ? 0 : 1);
            jo.put("facility7", Utils.IsNullOrEmpty(facility7) ? 0 : 1);
            jo.put("facility8", Utils.IsNullOrEmpty(facility8) ? 0 : 1);
            jo.put("shoomineh", Utils.IsNullOrEmpty(shoomineh) ? 0 : 1);
            jo.put("facility9", Utils.IsNullOrEmpty(facility9) ? 0 : 1);
            jo.put("facility10", Utils.IsNullOrEmpty(facility10) ? 0 : 1);
            jo.put("facility11", Utils.IsNullOrEmpty(facility11) ? 0 : 1);
            jo.put("facility12", Utils.IsNullOrEmpty(facility12) ? 0 : 1);
            jo.put("verdana", Utils.IsNullOrEmpty(verdana) ? 0 : 1);
            jo.put("facility13", Utils.IsNullOrEmpty(facility13) ? 0 : 1);
            jo.put("facility14", Utils.IsNullOrEmpty(facility14) ? 0 : 1);
            jo.put("facility15", Utils.IsNullOrEmpty(facility15) ? 0 : 1);
            jo.put("facility16", Utils.IsNullOrEmpty(facility16) ? 0 : 1);
            jo.put("facility17", Utils.IsNullOrEmpty(facility17) ? 0 : 1);
            jo.put("facility18", Utils.IsNullOrEmpty(facility18) ? 0 : 1);
            jo.put("facility19", Utils.IsNullOrEmpty(facility19) ? 0 : 1);
            jo.put("facility20", Utils.IsNullOrEmpty(facility20) ? 0 : 1);
            jo.put("facility21", Utils.IsNullOrEmpty(facility21) ? 0 : 1);
            jo.put("facility22", Utils.IsNullOrEmpty(facility22) ? 0 : 1);
            jo.put("facility23", Utils.IsNullOrEmpty(facility23) ? 0 : 1);
            jo.put("facility24", Utils.IsNullOrEmpty(facility24) ? 0 : 1);
            jo.put("facility25", Utils.IsNullOrEmpty(facility25) ? 0 : 1);
            jo.put("facility26", Utils.IsNullOrEmpty(facility26) ? 0 : 1);
            jo.put("beside_owner", Utils.IsNullOrEmpty(beside_owner) ? 0 : 1);
            // Writes the comma-free strings, so a price read as "1,250,000" comes out as
            // "1250000".
            jo.put("price_total", price_1);
            jo.put("price_ejareh", price_2);
            jo.put("price_desc", price_desc);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}

	@Override
	public String toXMLString() {
		return null;
	}

    public String getUnit_title() {
        return unit_title;
    }

    public void setUnit_title(String unit_title) {
        this.unit_title = unit_title;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCabinet() {
        return cabinet;
    }

    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }

    public String getCovered_size() {
        return covered_size;
    }

    public void setCovered_size(String covered_size) {
        this.covered_size = covered_size;
    }

    /**
     * Returns the stored token ("f8," when set through the boolean setter) or an empty string, not
     * a boolean.
     */
    public String getOpenkithchen() {
        return openkithchen;
    }

    /**
     * Stores the text unchanged, with no check that it matches the "f8," token.
     */
    public void setOpenkithchen(String openkithchen) {
        this.openkithchen = openkithchen;
    }

    /**
     * Java picks this overload for a boolean argument. true stores the token "f8," with its
     * trailing comma; false stores the empty string, never null.
     */
    public void setOpenkithchen(boolean openkithchen) {
        this.openkithchen = openkithchen ? "f8," : "";
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getFloor_material() {
        return floor_material;
    }

    public void setFloor_material(String floor_material) {
        this.floor_material = floor_material;
    }

    public String getParking() {
        return parking;
    }

    /**
     * Takes text as is; setParking("") clears the flag for toJSONString, and any other text sets
     * it.
     */
    public void setParking(String parking) {
        this.parking = parking;
    }

    /**
     * Same pattern as setOpenkithchen(boolean): true stores "f27,", false stores "".
     */
    public void setParking(boolean parking) {
        this.parking = parking ? "f27," : "";
    }

    public String getFacility1() {
        return facility1;
    }

    public void setFacility1(String facility1) {
        this.facility1 = facility1;
    }

    public void setFacility1(boolean facility1) {
        this.facility1 = facility1 ? "f1," : "";
    }

    public String getFacility2() {
        return facility2;
    }

    public void setFacility2(String facility2) {
        this.facility2 = facility2;
    }

    /**
     * The token number is not the facility number: facility2 stores "f30," while facility1 stores
     * "f1,", so each token has to be read from its own setter.
     */
    public void setFacility2(boolean facility2) {
        this.facility2 = facility2 ? "f30," : "";
    }

    public String getFacility3() {
        return facility3;
    }

    public void setFacility3(String facility3) {
        this.facility3 = facility3;
    }

    public void setFacility3(boolean facility3) {
        this.facility3 = facility3 ? "f13," : "";
    }

    public String getFacility4() {
        return facility4;
    }

    public void setFacility4(String facility4) {
        this.facility4 = facility4;
    }

    public void setFacility4(boolean facility4) {
        this.facility4 = facility4 ? "f11," : "";
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public void setStorage(boolean storage) {
        this.storage = storage ? "f19," : "";
    }

    public String getFacility5() {
        return facility5;
    }

    public void setFacility5(String facility5) {
        this.facility5 = facility5;
    }

    public void setFacility5(boolean facility5) {
        this.facility5 = facility5 ? "f2," : "";
    }

    public String getFacility6() {
        return facility6;
    }

    public void setFacility6(String facility6) {
        this.facility6 = facility6;
    }

    public void setFacility6(boolean facility6) {
        this.facility6 = facility6 ? "f31," : "";
    }

    public String getFacility7() {
        return facility7;
    }

    public void setFacility7(String facility7) {
        this.facility7 = facility7;
    }

    public void setFacility7(boolean facility7) {
        this.facility7 = facility7 ? "f28," : "";
    }

    public String getFacility8() {
        return facility8;
    }

    public void setFacility8(String facility8) {
        this.facility8 = facility8;
    }

    public void setFacility8(boolean facility8) {
        this.facility8 = facility8 ? "f12," : "";
    }

    public String getShoomineh() {
        return shoomineh;
    }

    public void setShoomineh(String shoomineh) {
        this.shoomineh = shoomineh;
    }

    public void setShoomineh(boolean shoomineh) {
        this.shoomineh = shoomineh ? "f6," : "";
    }

    public String getFacility9() {
        return facility9;
    }

    public void setFacility9(String facility9) {
        this.facility9 = facility9;
    }

    public void setFacility9(boolean facility9) {
        this.facility9 = facility9 ? "f3," : "";
    }

    public String getFacility10() {
        return facility10;
    }

    public void setFacility10(String facility10) {
        this.facility10 = facility10;
    }

    public void setFacility10(boolean facility10) {
        this.facility10 = facility10 ? "f24," : "";
    }

    public String getFacility11() {
        return facility11;
    }

    public void setFacility11(String facility11) {
        this.facility11 = facility11;
    }

    public void setFacility11(boolean facility11) {
        this.facility11 = facility11 ? "f14," : "";
    }

    public String getFacility12() {
        return facility12;
    }

    public void setFacility12(String facility12) {
        this.facility12 = facility12;
    }

    public void setFacility12(boolean facility12) {
        this.facility12 = facility12 ? "f9," : "";
    }

    public String getVerdana() {
        return verdana;
    }

    public void setVerdana(String verdana) {
        this.verdana = verdana;
    }

    public void setVerdana(boolean verdana) {
        this.verdana = verdana ? "f20," : "";
    }

    public String getFacility13() {
        return facility13;
    }

    public void setFacility13(String facility13) {
        this.facility13 = facility13;
    }
    public void setFacility13(boolean facility13) {
        this.facility13 = facility13 ? "f4," : "";
    }

    public String getFacility14() {
        return facility14;
    }

    public void setFacility14(String facility14) {
        this.facility14 = facility14;
    }
    public void setFacility14(boolean facility14) {
        this.facility14 = facility14 ? "f17," : "";
    }
    public String getFacility15() {
        return facility15;
    }

    public void setFacility15(String facility15) {
        this.facility15 = facility15;
    }
    public void setFacility15(boolean facility15) {
        this.facility15 = facility15 ? "f29," : "";
    }

    public String getFacility16() {
        return facility16;
    }

    public void setFacility16(String facility16) {
        this.facility16 = facility16;
    }
    public void setFacility16(boolean facility16) {
        this.facility16 = facility16 ? "f10," : "";
    }

    public String getFacility17() {
        return facility17;
    }

    public void setFacility17(String facility17) {
        this.facility17 = facility17;
    }
    public void setFacility17(boolean facility17) {
        this.facility17 = facility17 ? "f5," : "";
    }

    public String getFacility18() {
        return facility18;
    }

    public void setFacility18(String facility18) {
        this.facility18 = facility18;
    }
    public void setFacility18(boolean facility18) {
        this.facility18 = facility18 ? "f21," : "";
    }

    public String getFacility19() {
        return facility19;
    }

    public void setFacility19(String facility19) {
        this.facility19 = facility19;
    }
    public void setFacility19(boolean facility19) {
        this.facility19 = facility19 ? "f15," : "";
    }

    public String getFacility20() {
        return facility20;
    }

    public void setFacility20(String facility20) {
        this.facility20 = facility20;
    }
    public void setFacility20(boolean facility20) {
        this.facility20 = facility20 ? "f26," : "";
    }

    public String getFacility21() {
        return facility21;
    }

    public void setFacility21(String facility21) {
        this.facility21 = facility21;
    }
    public void setFacility21(boolean facility21) {
        this.facility21 = facility21 ? "f7," : "";
    }

    public String getFacility22() {
        return facility22;
    }

    public void setFacility22(String facility22) {
        this.facility22 = facility22;
    }
    public void setFacility22(boolean facility22) {
        this.facility22 = facility22 ? "f18," : "";
    }

    public String getFacility23() {
        return facility23;
    }

    public void setFacility23(String facility23) {
        this.facility23 = facility23;
    }
    public void setFacility23(boolean facility23) {
        this.facility23 = facility23 ? "f16," : "";
    }

    public String getFacility24() {
        return facility24;
    }

    public void setFacility24(String facility24) {
        this.facility24 = facility24;
    }
    public void setFacility24(boolean facility24) {
        this.facility24 = facility24 ? "f25," : "";
    }

    public String getFacility25() {
        return facility25;
    }

    public void setFacility25(String facility25) {
        this.facility25 = facility25;
    }
    public void setFacility25(boolean facility25) {
        this.facility25 = facility25 ? "f22," : "";
    }

    public String getFacility26() {
        return facility26;
    }

    public void setFacility26(String facility26) {
        this.facility26 = facility26;
    }
    public void setFacility26(boolean facility26) {
        // As with every facility flag, false overwrites any earlier token with an empty string
        // instead of keeping it.
        this.facility26 = facility26 ? "f23," : "";
    }
    public String getBeside_owner() {
        return beside_owner;
    }

    public void setBeside_owner(String beside_owner) {
        this.beside_owner = beside_owner;
    }
    public void setBeside_owner(boolean beside_owner) {
        // Unlike the other flags, true stores "1" rather than an "f"-prefixed token; toJSONString
        // tests only emptiness, so both forms are written as 1.
        this.beside_owner = beside_owner ? "1" : "";
    }
    /**
     * Holds the price_total value with its commas already stripped when it came from toObject;
     * setPrice_1 stores whatever it is given.
     */
    public String getPrice_1() {
        return price_1;
    }

    public void setPrice_1(String price_1) {
        this.price_1 = price_1;
    }

    /**
     * Holds price_ejareh, stripped of commas the same way when parsed.
     */
    public String getPrice_2() {
        return price_2;
    }

    public void setPrice_2(String price_2) {
        this.price_2 = price_2;
    }

    public String getPrice_desc() {
        return price_desc;
    }

    public void setPrice_desc(String price_desc) {
        this.price_desc = price_desc;
    }
    public int getId() {
        return id;
    }

    /**
     * The only way id changes; nothing in this class reads it except getId.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the text that toObject read from the JSON key "id" and that toJSONString writes back
     * under that key.
     */
    public String getCode() {
        return code;
    }

    /**
     * Changes the value toJSONString writes as "id"; setId does not affect it.
     */
    public void setCode(String code) {
        this.code = code;
    }
}
