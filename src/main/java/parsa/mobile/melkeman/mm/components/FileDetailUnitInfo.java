/*
 * Holds a summary of a property unit parsed from a flat JSON object. Every field, including the
 * two prices, is a string read from a top-level key and trimmed. The String constructor hands text
 * to the base Info. The toObject(String) override parses text and passes the result to the private
 * overload, which the JSONObject constructor also calls directly.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class FileDetailUnitInfo extends Info {

    /**
     * After parsing, each string field holds the trimmed value, or "" for an absent key. A field
     * stays null if parsing never reached it.
     */
    private String contract_type;
    private String floor;
    private String covered_size;
    private String bedrooms;
    private String tels;

    private String floor_material;
    private String parking;
    private String anbar;
    private String shomineh;
    private String teras;

    /**
     * Prices here are flat keys price_total and price_ejareh rather than a nested price object as
     * in FileDetailUnitFullInfo.
     */
    private String price_total;
    private String price_ejareh;


    public FileDetailUnitInfo(String jsonString) {
        super(jsonString);
    }

    public FileDetailUnitInfo(JSONObject jobj) {
        toObject(jobj);
    }

    @Override
    protected void toObject(String jsonString) {
        try {
            JSONObject jobj=new JSONObject(jsonString);
            toObject(jobj);
        } catch (JSONException e) {
            Log.i("error:", "parsing json for fileInfo");
            e.printStackTrace();
        }
    }


    /**
     * trim can be chained with no null check because optString returns "" for an absent key. For
     * example, " 3 " is stored as "3" and a missing key as "".
     */
    private void toObject(JSONObject jobj) {
        // A null jobj leaves every field untouched, which lets the JSONObject constructor accept
        // null.
        if(jobj!=null) {
            setContract_type(jobj.optString("contract_type").trim());
            setFloor(jobj.optString("floor").trim());
            setCovered_size(jobj.optString("covered_size").trim());
            setBedrooms(jobj.optString("bedrooms").trim());
            setTels(jobj.optString("tels").trim());
            setFloor_material(jobj.optString("floor_material").trim());
            setParking(jobj.optString("parking").trim());
            setAnbar(jobj.optString("anbar").trim());
            setShomineh(jobj.optString("shomineh").trim());
            setTeras(jobj.optString("teras").trim());
            setPrice_total(jobj.optString("price_total").trim());
            setPrice_ejareh(jobj.optString("price_ejareh").trim());
        }
    }

    @Override
    protected void toObjectByXml(String xmlString) {

    }

    @Override
    public String toJSONString() {
        return null;
    }

    @Override
    public String toXMLString() {
        return null;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCovered_size() {
        return covered_size;
    }

    public void setCovered_size(String covered_size) {
        this.covered_size = covered_size;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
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

    public void setParking(String parking) {
        this.parking = parking;
    }

    public String getAnbar() {
        return anbar;
    }

    public void setAnbar(String anbar) {
        this.anbar = anbar;
    }

    public String getShomineh() {
        return shomineh;
    }

    public void setShomineh(String shomineh) {
        this.shomineh = shomineh;
    }

    public String getTeras() {
        return teras;
    }

    public void setTeras(String teras) {
        this.teras = teras;
    }

    /**
     * Both price getters return the trimmed strings; nothing is parsed as a number, so callers
     * must convert them themselves.
     */
    public String getPrice_ejareh() {
        return price_ejareh;
    }

    public void setPrice_ejareh(String price_ejareh) {
        this.price_ejareh = price_ejareh;
    }

    public String getPrice_total() {
        return price_total;
    }

    public void setPrice_total(String price_total) {
        this.price_total = price_total;
    }
}
