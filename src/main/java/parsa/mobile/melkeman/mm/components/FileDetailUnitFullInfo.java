/*
 * Holds the full detail of one property unit taken from a JSON object. Plain string attributes
 * come from top-level keys, boolean facility flags from a nested "facilities" object, and price
 * strings from a nested "price" object. Text given to the String constructor goes to the base Info
 * constructor. The toObject(String) override parses text into a JSONObject and passes it to the
 * private toObject(JSONObject), which does all field assignment and which the JSONObject
 * constructor calls directly. Getters and setters only read and write their own field, so a caller
 * reads exactly what parsing stored unless a setter runs later.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class FileDetailUnitFullInfo extends Info {
    /**
     * The string fields up to toilet are read from top-level keys of the same name with optString.
     * After parsing, each holds the raw text, or "" for an absent key. They stay null when the
     * given JSONObject is null or the text fails to parse.
     */
    private String document_type;
    private String document_status;
    private String covered_size;
    private String bedrooms;
    private String tels;
    private String toilet;

    /**
     * Read the same way as the fields above and not trimmed, so whitespace sent in the JSON is
     * kept as is.
     */
    private String bathrooms;
    private String direction;
    private String cabinet;

    /**
     * امکانات
     */
    private boolean has_chiler;
    /**
     * Each has_ flag is set from the facilities key that equals its name without the has_ prefix,
     * such as has_sona_shared from "sona_shared". Being primitive, a flag stays false whenever
     * parsing does not reach it.
     */
    private boolean has_hayat;
    private boolean has_asansor;
    private boolean has_sona_shared;
    private boolean has_package;

    private boolean has_hayat_khatval;
    private boolean has_video_iphone;
    private boolean has_jackozi_shared;
    private boolean has_cooler;
    private boolean has_under_ground;

    private boolean has_remote_door;
    private boolean has_sona_inner;
    private boolean has_fan;
    private boolean has_kolfat;
    private boolean has_central_anten;

    private boolean has_jakozi_inner;
    private boolean has_shofazh;
    private boolean has_pasio;
    private boolean has_cleaner_central;
    private boolean has_heater;

    private boolean has_keeper;
    private boolean has_shooter;
    private boolean has_gas;
    private boolean has_mobleh;


    /**
     * Read from the top level of the JSON, unlike the three price fields that follow.
     */
    private String current_status;

    /**
     * total and ejareh come from the nested "price" object, whereas FileDetailUnitInfo reads its
     * prices from flat top-level keys named price_total and price_ejareh.
     */
    private String total;
    private String ejareh;

    /**
     * Also taken from the nested price object, under the key price_description.
     */
    private String price_description;

    /**
     * Passes the raw JSON text on to the Info constructor; turning text into fields is done by
     * this class's toObject(String) override.
     */
    public FileDetailUnitFullInfo(String jsonString) {
        super(jsonString);
    }

    /**
     * Builds from an already parsed object without any text parsing. A null argument is accepted
     * and leaves every string null and every flag false.
     */
    public FileDetailUnitFullInfo(JSONObject jobj) {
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
     * Fills every field from jobj in a single pass. Each setter writes only its own field, so the
     * order of the calls carries no dependency.
     */
    private void toObject(JSONObject jobj) {
        // This check is what lets the JSONObject constructor take null without throwing.
        if(jobj!=null) {
            setDocument_type(jobj.optString("document_type"));
            setDocument_status(jobj.optString("document_status"));
            setBedrooms(jobj.optString("bedrooms"));
            setBathrooms(jobj.optString("bathrooms"));
            setDirection(jobj.optString("direction"));
            setCabinet(jobj.optString("cabinet"));
            setTels(jobj.optString("tels"));
            setCovered_size(jobj.optString("covered_size"));
            setToilet(jobj.optString("toilet"));
            setCurrent_status(jobj.optString("current_status"));

            // Each facility counts as present only when its value is a positive integer. optInt
            // gives 0 for a missing or non-numeric value, so that reads as false. For example,
            // "parking": 2 gives true, while 0, -1 or an absent key give false. A missing
            // "facilities" object gives all false.
            JSONObject jf = jobj.optJSONObject("facilities");
            // The empty substitute keeps the flag setters running, so on a repeated call each flag
            // is overwritten with false instead of keeping a value from an earlier parse.
            if(jf==null) jf=new JSONObject();
            // optInt truncates a fractional number, so 0.5 becomes 0 and gives false, while 1.5
            // becomes 1 and gives true.
            setHas_chiler(jf.optInt("chiler")>0);
            setHas_hayat(jf.optInt("hayat")>0);
            setHas_asansor(jf.optInt("asansor")>0);
            setHas_sona_shared(jf.optInt("sona_shared")>0);
            setHas_package(jf.optInt("package")>0);
            setHas_hayat_khatval(jf.optInt("hayat_khatval")>0);
            setHas_video_iphone(jf.optInt("video_iphone")>0);
            setHas_jackozi_shared(jf.optInt("jackozi_shared")>0);
            setHas_cooler(jf.optInt("cooler")>0);
            setHas_under_ground(jf.optInt("under_ground")>0);
            setHas_remote_door(jf.optInt("remote_door")>0);
            setHas_sona_inner(jf.optInt("sona_inner")>0);
            setHas_fan(jf.optInt("fan")>0);
            setHas_kolfat(jf.optInt("kolfat")>0);
            setHas_central_anten(jf.optInt("central_anten")>0);
            setHas_jakozi_inner(jf.optInt("jakozi_inner")>0);
            setHas_shofazh(jf.optInt("shofazh")>0);
            setHas_pasio(jf.optInt("pasio")>0);
            setHas_cleaner_central(jf.optInt("cleaner_central")>0);
            setHas_heater(jf.optInt("heater")>0);
            setHas_keeper(jf.optInt("keeper")>0);
            setHas_shooter(jf.optInt("shooter")>0);
            setHas_gas(jf.optInt("gas")>0);
            setHas_mobleh(jf.optInt("mobleh")>0);

            // Price values are read from the nested object with optString. A missing key, or a
            // missing "price" object, gives "". Unlike the summary classes, these values are not
            // trimmed.
            JSONObject jp = jobj.optJSONObject("price");
            // The same substitution applies to prices: the three setters still run and each
            // receives a non-null string, which is "" when the key is absent.
            if(jp==null) jp=new JSONObject();
            setTotal(jp.optString("total"));
            setEjareh(jp.optString("ejareh"));
            setPrice_description(jp.optString("price_description"));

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

    /**
     * Getters hand back the stored text unchanged. Numeric-looking values such as bedrooms or
     * covered_size are never converted, so callers should treat "" as absent data.
     */
    public String getDocument_type() {
        return document_type;
    }

    public void setDocument_type(String document_type) {
        this.document_type = document_type;
    }

    public String getDocument_status() {
        return document_status;
    }

    public void setDocument_status(String document_status) {
        this.document_status = document_status;
    }

    public String getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(String bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(String bathrooms) {
        this.bathrooms = bathrooms;
    }

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getCabinet() {
        return cabinet;
    }

    public void setCabinet(String cabinet) {
        this.cabinet = cabinet;
    }

    public String getTels() {
        return tels;
    }

    public void setTels(String tels) {
        this.tels = tels;
    }

    public String getCovered_size() {
        return covered_size;
    }

    public void setCovered_size(String covered_size) {
        this.covered_size = covered_size;
    }

    public String getToilet() {
        return toilet;
    }

    public void setToilet(String toilet) {
        this.toilet = toilet;
    }

    /**
     * Boolean getters use the is prefix and only report the flag stored during parsing or by the
     * matching setter; nothing recomputes it from the JSON.
     */
    public boolean isHas_chiler() {
        return has_chiler;
    }

    public void setHas_chiler(boolean has_chiler) {
        this.has_chiler = has_chiler;
    }

    public boolean isHas_hayat() {
        return has_hayat;
    }

    public void setHas_hayat(boolean has_hayat) {
        this.has_hayat = has_hayat;
    }

    public boolean isHas_asansor() {
        return has_asansor;
    }

    public void setHas_asansor(boolean has_asansor) {
        this.has_asansor = has_asansor;
    }

    public boolean isHas_sona_shared() {
        return has_sona_shared;
    }

    public void setHas_sona_shared(boolean has_sona_shared) {
        this.has_sona_shared = has_sona_shared;
    }

    public boolean isHas_package() {
        return has_package;
    }

    public void setHas_package(boolean has_package) {
        this.has_package = has_package;
    }

    public boolean isHas_hayat_khatval() {
        return has_hayat_khatval;
    }

    public void setHas_hayat_khatval(boolean has_hayat_khatval) {
        this.has_hayat_khatval = has_hayat_khatval;
    }

    public boolean isHas_video_iphone() {
        return has_video_iphone;
    }

    public void setHas_video_iphone(boolean has_video_iphone) {
        this.has_video_iphone = has_video_iphone;
    }

    public boolean isHas_jackozi_shared() {
        return has_jackozi_shared;
    }

    public void setHas_jackozi_shared(boolean has_jackozi_shared) {
        this.has_jackozi_shared = has_jackozi_shared;
    }

    public boolean isHas_cooler() {
        return has_cooler;
    }

    public void setHas_cooler(boolean has_cooler) {
        this.has_cooler = has_cooler;
    }

    public boolean isHas_under_ground() {
        return has_under_ground;
    }

    public void setHas_under_ground(boolean has_under_ground) {
        this.has_under_ground = has_under_ground;
    }

    public boolean isHas_remote_door() {
        return has_remote_door;
    }

    public void setHas_remote_door(boolean has_remote_door) {
        this.has_remote_door = has_remote_door;
    }

    public boolean isHas_sona_inner() {
        return has_sona_inner;
    }

    public void setHas_sona_inner(boolean has_sona_inner) {
        this.has_sona_inner = has_sona_inner;
    }

    public boolean isHas_fan() {
        return has_fan;
    }

    public void setHas_fan(boolean has_fan) {
        this.has_fan = has_fan;
    }

    public boolean isHas_kolfat() {
        return has_kolfat;
    }

    public void setHas_kolfat(boolean has_kolfat) {
        this.has_kolfat = has_kolfat;
    }

    public boolean isHas_central_anten() {
        return has_central_anten;
    }

    public void setHas_central_anten(boolean has_central_anten) {
        this.has_central_anten = has_central_anten;
    }

    public boolean isHas_jakozi_inner() {
        return has_jakozi_inner;
    }

    public void setHas_jakozi_inner(boolean has_jakozi_inner) {
        this.has_jakozi_inner = has_jakozi_inner;
    }

    public boolean isHas_shofazh() {
        return has_shofazh;
    }

    public void setHas_shofazh(boolean has_shofazh) {
        this.has_shofazh = has_shofazh;
    }

    public boolean isHas_pasio() {
        return has_pasio;
    }

    public void setHas_pasio(boolean has_pasio) {
        this.has_pasio = has_pasio;
    }

    public boolean isHas_cleaner_central() {
        return has_cleaner_central;
    }

    public void setHas_cleaner_central(boolean has_cleaner_central) {
        this.has_cleaner_central = has_cleaner_central;
    }

    public boolean isHas_heater() {
        return has_heater;
    }

    public void setHas_heater(boolean has_heater) {
        this.has_heater = has_heater;
    }

    public boolean isHas_keeper() {
        return has_keeper;
    }

    public void setHas_keeper(boolean has_keeper) {
        this.has_keeper = has_keeper;
    }

    public boolean isHas_shooter() {
        return has_shooter;
    }

    public void setHas_shooter(boolean has_shooter) {
        this.has_shooter = has_shooter;
    }

    public boolean isHas_gas() {
        return has_gas;
    }

    public void setHas_gas(boolean has_gas) {
        this.has_gas = has_gas;
    }

    public boolean isHas_mobleh() {
        return has_mobleh;
    }

    public void setHas_mobleh(boolean has_mobleh) {
        this.has_mobleh = has_mobleh;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public void setCurrent_status(String current_status) {
        this.current_status = current_status;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getEjareh() {
        return ejareh;
    }

    public void setEjareh(String ejareh) {
        this.ejareh = ejareh;
    }

    public String getPrice_description() {
        return price_description;
    }

    public void setPrice_description(String price_description) {
        this.price_description = price_description;
    }
}
