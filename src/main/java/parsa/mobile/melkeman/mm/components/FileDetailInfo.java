/*
 * Holds the details of one file record as trimmed strings read from a nested JSON object.
 * toObject(JSONObject) reads identity fields from the top level, owner fields from "owner_info"
 * and building fields from "melk_info", treating a missing sub-object as empty. Two getters derive
 * values rather than return fields: getCreation_date converts the stored day/month/year text into
 * a Jalali date string, and getUnit_infoList parses the stored unit_info array text into
 * FileDetailUnitInfo objects on each call.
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
import parsa.mobile.paf.utility.calendar.Date;
import parsa.mobile.paf.utility.calendar.DateUtils;

public class FileDetailInfo extends Info {

    /**
     * Every field is a String; after a successful toObject(JSONObject) none is null, since
     * optString gives an empty string for a missing key.
     */
    private String code;
    /**
     * Kept as received; only getCreation_date reformats it.
     */
    private String creation_date;
    private String territory;
    private String town_code;
    private String city;
    private String region;
    //owner info
    private String owner;
    private String owner_tel;
    private String address;

    private String floors;
    private String category;
    private String beside_owner;

    private String age;
    private String area_size;
    private String tels;
    private String density;
    private String total_units;
    private String direction;
    private String pool;
    private String front;
    private String description;
    private String modify;
    private String floor_units;
    private String front_width;
    /**
     * Raw JSON text of an array, not a parsed list; getUnit_infoList re-parses it every time it is
     * called.
     */
    private String unit_info;

    public FileDetailInfo(String content) {
        super(content);
    }
    public FileDetailInfo(JSONObject jo) {
        toObject(jo);
    }
    @Override
    protected void toObject(String content) {
        // A parse failure is logged and leaves jo null; toObject(JSONObject) then skips
        // everything, so all fields stay null.
        JSONObject jo = null;
        try {
            jo = new JSONObject(content);
        } catch (JSONException e) {
            Log.i("error:", "parsing json for fileInfo");
            e.printStackTrace();
        }
        toObject(jo);
    }

    /**
     * Does nothing for null, which is what the string form passes after a failed parse.
     */
    private void toObject(JSONObject jo) {
        if(jo!=null) {

                // Every value is trimmed, so surrounding spaces never reach the getters; a missing
                // key yields an empty string, never an exception, unlike the get calls in FaqInfo.
                setCode(jo.optString("code").trim());
                setCreation_date(jo.optString("creation_date").trim());
                setTown_code(jo.optString("town_code").trim());
                setCity(jo.optString("city").trim());
                setTerritory(jo.optString("territory").trim());
                setRegion(jo.optString("region").trim());
                // Owner fields come from the nested "owner_info" object, not the top level. A missing
                // object leaves them "", as a missing key does.
                JSONObject ownerInfo = jo.optJSONObject("owner_info");
                // Substituting an empty object lets the three reads below run unchanged and yield
                // empty strings.
                if(ownerInfo==null) ownerInfo=new JSONObject();
                setOwner(ownerInfo.optString("owner").trim());
                setOwner_tel(ownerInfo.optString("owner_tel").trim());
                setAddress(ownerInfo.optString("address").trim());
                // Building attributes come from the nested "melk_info" object; a missing one leaves
                // them "".
                JSONObject melkInfo = jo.optJSONObject("melk_info");
                if(melkInfo==null) melkInfo=new JSONObject();
                setCategory(melkInfo.optString("category").trim());
                setFloors(melkInfo.optString("floors").trim());
                setBeside_owner(melkInfo.optString("beside_owner").trim());
                setArea_size(melkInfo.optString("area_size").trim());
                setTels(melkInfo.optString("tels").trim());
                setDensity(melkInfo.optString("density").trim());
                setTotal_units(melkInfo.optString("total_units").trim());
                setDirection(melkInfo.optString("direction").trim());
                setPool(melkInfo.optString("pool").trim());
                setFront(melkInfo.optString("front").trim());
                setDescription(melkInfo.optString("description").trim());
                setModify(melkInfo.optString("modify").trim());
                setFloor_units(melkInfo.optString("floor_units").trim());
                setAge(melkInfo.optString("age").trim());
                setFront_width(melkInfo.optString("front_width").trim());
                // Read from the top level, not from melk_info; if the value is an array, optString
                // stores its JSON text, which getUnit_infoList parses later.
                setUnit_info(jo.optString("unit_info").trim());

        }

    }

    @Override
    protected void toObjectByXml(String content) {

    }

    @Override
    public String toJSONString() {
        return null;
    }

    @Override
    public String toXMLString() {
        return null;
    }




    public String getCode()
    {
        return code;
    }

    /**
     * Setters store values as given; trimming happens only during the JSON load.
     */
    public void setCode(String code)
    {
        this.code = code;
    }

    public String getFloors()
    {
        return floors;
    }

    public void setFloors(String floors)
    {
        this.floors = floors;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }



    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    // creation_date is "day/month/year"; returned as a Jalali date string
    public String getCreation_date()
    {
        String s;
        // Null (before any load) or empty (missing key) gives an empty string without touching the
        // date code.
        if(creation_date==null || creation_date.isEmpty())
            s="";
        else {
            // Needs at least three '/'-separated parts; fewer make ds[2] throw, and nothing here
            // catches it.
            String[] ds=creation_date.split("/");
            // Parts go in reverse order, year first: "21/3/2019" becomes new Date(toInt32("2019"),
            // toInt32("3"), toInt32("21")).
            Date d=new Date(Utils.toInt32(ds[2]),Utils.toInt32(ds[1]),Utils.toInt32(ds[0]));

            // The Gregorian date is converted and returned in the Jalali date's string form; a new
            // string is built on every call.
            s=DateUtils.gregorian2Jalali(d).toString();
        }
        return s;
    }

    /**
     * Expects day/month/year text, the format getCreation_date splits on.
     */
    public void setCreation_date(String creation_date)
    {
        this.creation_date = creation_date;
    }

    public String getTerritory()
    {
        return territory;
    }

    public void setTerritory(String territory)
    {
        this.territory = territory;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getTown_code()
    {
        return town_code;
    }

    public void setTown_code(String town_code)
    {
        this.town_code = town_code;
    }

    public String getOwner()
    {
        return owner;
    }

    public void setOwner(String owner)
    {
        this.owner = owner;
    }

    public String getOwner_tel()
    {
        return owner_tel;
    }

    public void setOwner_tel(String owner_tel)
    {
        this.owner_tel = owner_tel;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }

    public String getBeside_owner()
    {
        return beside_owner;
    }

    public void setBeside_owner(String beside_owner)
    {
        this.beside_owner = beside_owner;
    }

    public String getArea_size()
    {
        return area_size;
    }

    public void setArea_size(String area_size)
    {
        this.area_size = area_size;
    }

    public String getTels()
    {
        return tels;
    }

    public void setTels(String tels)
    {
        this.tels = tels;
    }

    public String getDensity()
    {
        return density;
    }

    public void setDensity(String density)
    {
        this.density = density;
    }

    public String getTotal_units()
    {
        return total_units;
    }

    public void setTotal_units(String total_units)
    {
        this.total_units = total_units;
    }

    public String getDirection()
    {
        return direction;
    }

    public void setDirection(String direction)
    {
        this.direction = direction;
    }

    public String getPool()
    {
        return pool;
    }

    public void setPool(String pool)
    {
        this.pool = pool;
    }

    public String getFront()
    {
        return front;
    }

    public void setFront(String front)
    {
        this.front = front;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getModify()
    {
        return modify;
    }

    public void setModify(String modify)
    {
        this.modify = modify;
    }

    public String getFloor_units()
    {
        return floor_units;
    }

    public void setFloor_units(String floor_units)
    {
        this.floor_units = floor_units;
    }

    public String getAge()
    {
        return age;
    }

    public void setAge(String age)
    {
        this.age = age;
    }

    public String getFront_width()
    {
        return front_width;
    }

    public void setFront_width(String front_width)
    {
        this.front_width = front_width;
    }

    /**
     * Returns the raw array text; getUnit_infoList gives the parsed units.
     */
    public String getUnit_info()
    {
        return unit_info;
    }

    public void setUnit_info(String unit_info)
    {
        this.unit_info = unit_info;
    }

    /**
     * Never returns null: the list starts empty, and whatever was added before a failure is
     * returned.
     */
    public List<FileDetailUnitInfo> getUnit_infoList()
    {
        List<FileDetailUnitInfo> list=new ArrayList<>();
        try {
            // Null, empty or non-array unit_info fails here and yields an empty list; e.g. ""
            // throws JSONException at once.
            JSONArray ja = new JSONArray(unit_info);
            for (int i = 0; i < ja.length(); i++) {
                // A non-object element throws and ends the loop; earlier elements are kept, so
                // [{…},{…},5] returns two units.
                JSONObject jo = ja.getJSONObject(i);
                FileDetailUnitInfo fdu = new FileDetailUnitInfo(jo);
                list.add(fdu);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }catch (Exception e)
        {
            // Non-JSON exceptions, from parsing or from the FileDetailUnitInfo constructor, are
            // printed here and likewise fall through to returning the partial list.
            e.printStackTrace();
        }

        return list;
    }
}
