/*
 * Represents one property file in a listing: a numeric server id plus string attributes read from
 * a flat JSON object. Construction from text or from an already parsed object ends in the private
 * toObject(JSONObject). The creation date is stored as received and is only converted to the
 * Jalali calendar when read through getCreation_date.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.calendar.Date;
import parsa.mobile.paf.utility.calendar.DateUtils;

public class FileInfo extends Info {
    /**
     * Taken from the "id" key with optLong, so a missing or non-numeric id gives 0.
     */
    private long serverid;
    /**
     * Stored untrimmed, unlike the other strings, so whitespace around the code is kept.
     */
    private String code;
    private String floor;
    private String current_status;
    private String region;
    private String category;
    private String covered_size;
    private String contract_type;
    private String bedrooms;
    private String price_1;
    private String price_2;
    /**
     * Raw date text as received, expected as three parts separated by slashes; the getter, not the
     * setter, converts it.
     */
    private String creation_date;

    public FileInfo(String jsonString) {
        super(jsonString);
    }

    public FileInfo(JSONObject jobj) {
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


    private void toObject(JSONObject jobj) {
        // A null jobj leaves all fields untouched instead of throwing.
        if(jobj!=null){
            setServerid(jobj.optLong("id"));
            setCode(jobj.optString("code"));
            setFloor(jobj.optString("floor").trim());
            setCurrent_status(jobj.optString("current_status").trim());
            setRegion(jobj.optString("region").trim());
            setCategory(jobj.optString("category").trim());
            setCovered_size(jobj.optString("covered_size").trim());
            setContract_type(jobj.optString("contract_type").trim());
            setBedrooms(jobj.optString("bedrooms").trim());
            setPrice_1(jobj.optString("price_1").trim());
            setPrice_2(jobj.optString("price_2").trim());
            setCreation_date(jobj.optString("creation_date").trim());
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

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCovered_size() {
        return covered_size;
    }

    public void setCovered_size(String covered_size) {
        this.covered_size = covered_size;
    }

    public String getContract_type() {
        return contract_type;
    }

    public void setContract_type(String contract_type) {
        this.contract_type = contract_type;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getPrice_1() {
        return price_1;
    }

    public void setPrice_1(String price_1) {
        this.price_1 = price_1;
    }

    public String getPrice_2() {
        return price_2;
    }

    public void setPrice_2(String price_2) {
        this.price_2 = price_2;
    }

    /**
     * Returns "" for null or empty text. Otherwise it splits on "/" and passes the third, second
     * and first parts to Date in that order, so text shaped d/m/y becomes Date(y, m, d) before
     * gregorian2Jalali converts it. The value must have at least three slash-separated parts, or
     * indexing ds[2] throws.
     */
    public String getCreation_date() {
        if(creation_date==null||creation_date.isEmpty())return "";
        //parse date from gregorian to jalali
        String[] ds = creation_date.split("/");
        Date d=new Date(Utils.toInt32(ds[2]),Utils.toInt32(ds[1]),Utils.toInt32(ds[0]));
        return DateUtils.gregorian2Jalali(d).toString();
    }

    /**
     * Stores the text untouched, so getCreation_date re-parses it on every call.
     */
    public void setCreation_date(String creation_date) {
        this.creation_date = creation_date;
    }

    public long getServerid() {
        return serverid;
    }

    public void setServerid(long serverid) {
        this.serverid = serverid;
    }
}
