/*
 * Holds one account record, an integer id plus text and account_name strings, filled from JSON.
 * The string form of toObject parses the text into a JSONObject and hands it to the private
 * toObject(JSONObject), which the JSONObject constructor also calls directly.
 */
package parsa.mobile.melkeman.mm.components;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class AccountInfo extends Info {

    private int id;
    private String text;
    private String account_name;

    public AccountInfo(){}

    public AccountInfo(String jsonString) {
        super(jsonString);
    }

    public AccountInfo(JSONObject jo) {
        toObject(jo);
    }

    @Override
    protected void toObject(String content) {
        try {
            JSONObject jobj = new JSONObject(content);
            toObject(jobj);
        } catch (JSONException e) {
            // Malformed JSON is only printed, so the fields keep their defaults: id 0 and both
            // strings null.
            e.printStackTrace();
        }

    }

    private void toObject(JSONObject jobj) {
        // The opt reads never throw: a missing id becomes 0 and a missing string key becomes an
        // empty string.
        this.id = jobj.optInt("id");
        this.text = jobj.optString("text");
        this.account_name = jobj.optString("account_name");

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

    public int getId() {

        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }
}
