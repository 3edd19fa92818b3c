/*
 * Holds one membership type read from JSON: a numeric id, several strings, and a text body whose
 * HTML line breaks become plain-text newlines. Unlike the other Info subclasses here, it has a
 * no-argument constructor, and its toObject(JSONObject) has no null check.
 */
package parsa.mobile.melkeman.mm.components;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class MemberTypeInfo extends Info {
    private int id;
    private String confirmation;
    private String price;
    private String duration;
    private String member_type;

    private String text;

    /**
     * Leaves every field at its default: id is 0 and the strings are null.
     */
    public MemberTypeInfo() {
    }

    public MemberTypeInfo(String jsonString) {
        super(jsonString);
    }

    public MemberTypeInfo(JSONObject jobj) {
        toObject(jobj);
    }

    @Override
    protected void toObject(String content) {
        try {
            JSONObject jobj=new JSONObject(content);
            toObject(jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * jobj must be non-null. The JSONObject constructor passes its argument straight here, so a
     * null argument throws NullPointerException.
     */
    private void toObject(JSONObject jobj) {
        setId(jobj.optInt("id"));
        setConfirmation(jobj.optString("confirmation"));
        setPrice(jobj.optString("price"));
        setDuration(jobj.optString("duration"));
        setMember_type(jobj.optString("member_type"));

        // The order matters. Runs of two or more spaces collapse to one, then each run of two or
        // more <br> becomes one newline, then any remaining <br> is removed. So "a<br><br>b<br>c"
        // gives "a\nbc"; removing single breaks first would drop every line break.
        String s_text = jobj.optString("text")
                .replaceAll("( ){2,}"," ")
                .replaceAll("(\\<br\\>){2,}","\n")
                .replaceAll("(\\<br\\>){1,}","");
        setText(s_text);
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConfirmation() {
        return confirmation;
    }

    public void setConfirmation(String confirmation) {
        this.confirmation = confirmation;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
