/*
 * Holds a member's profile plus a server reply (message code, description, result) read from JSON,
 * and writes the same fields back out as JSON. A JSON string goes through toObject(String), which
 * parses it and passes the object to the private toObject(JSONObject); the JSONObject constructor
 * calls that private method directly. toJSONString emits every field except id and content.
 * Parsing that output restores the fields, and content becomes the emitted text itself.
 * getExpireDate converts the stored slash-separated date on every call.
 */
package parsa.mobile.melkeman.mm.components;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;
import parsa.mobile.paf.utility.Utils;
import parsa.mobile.paf.utility.calendar.Date;
import parsa.mobile.paf.utility.calendar.DateUtils;

public class UserInfo extends Info {
	// ///////////////////// class members //////////////////////////
	private int id;
	private int member_id;
	private String email;
	private String member_type_id;
	private String first_name;
	private String last_name;
	private String gender;
	private String mobile;
	private String msg_code;
	/**
	 * Raw text of the last object parsed, set at the end of toObject(JSONObject); toJSONString
	 * leaves it out.
	 */
	private String content;
	private String member_type_text;
	private String tel;
	private String result;
	private String msg_desc;
	private String expire_date; // day/month/year

	// /////////////////// Constructors //////////////////////////////
	public UserInfo() {
	}

	public UserInfo(String jsonString) {
		super(jsonString);
	}

	public UserInfo(JSONObject jo) {
		toObject(jo);
	}

	// /////////////////// abstract methods //////////////////////////////
	@Override
	protected void toObject(String content) {
		// A malformed string is only printed, and every field keeps its prior value (null or 0 on
		// a fresh object).
		try {
			JSONObject jobj = new JSONObject(content);
			toObject(jobj);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * XML input is ignored, so an object loaded this way keeps its current fields.
	 */
	@Override
	protected void toObjectByXml(String content) {

	}

	/**
	 * optString gives an empty string for a missing key and optInt gives 0, so no field assigned
	 * here is left null.
	 */
	private void toObject(JSONObject jobj) {
		member_id = jobj.optInt("member_id");
		email = jobj.optString("email");
		setMsg_code(jobj.optString("msg_code"));
		first_name = jobj.optString("first_name");
		last_name = jobj.optString("last_name");
		gender = jobj.optString("gender");
		mobile = jobj.optString("mobile");
		member_type_id = jobj.optString("member_type_id");
		// Cleans the text in three passes: a run of two or more spaces becomes one space, a run of
		// two or more <br> tags becomes a line break, and any <br> left over is dropped. The order
		// matters, because dropping single tags first would erase the breaks. Example: "a
		// b<br><br>c<br>d" becomes "a b", a newline, then "cd".
		member_type_text = jobj.optString("member_type_text")
				.replaceAll("( ){2,}", " ").replaceAll("(\\<br\\>){2,}", "\n")
				.replaceAll("(\\<br\\>){1,}", "");
		msg_desc = jobj.optString("msg_desc");
		tel = jobj.optString("tel");
		result = jobj.optString("result");
		expire_date = jobj.optString("expire_date");
		content = jobj.toString();
	}

	/**
	 * A put failure is only printed, and the partly filled object is still returned.
	 * JSONObject.put drops a key whose value is null, so an object that was never parsed yields
	 * only member_id.
	 */
	@Override
	public String toJSONString() {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("member_id", member_id);
			jobj.put("email", email);
			jobj.put("first_name", first_name);
			jobj.put("last_name", last_name);
			jobj.put("gender", gender);
			jobj.put("mobile", mobile);
			jobj.put("msg_code", msg_code);
			jobj.put("msg_desc", msg_desc);
			jobj.put("member_type_id", member_type_id);
			jobj.put("member_type_text", member_type_text);
			jobj.put("tel", tel);
			jobj.put("result", result);
			jobj.put("expire_date", expire_date);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobj.toString();
	}

	@Override
	public String toXMLString() {
		return null;
	}

	// /////////////////////// getter & setters /////////////////////////////
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMember_type_id() {
		return member_type_id;
	}

	public void setMember_type_id(String member_type_id) {
		this.member_type_id = member_type_id;
	}

	public String getFirst_name() {
		return first_name;
	}

	public void setFirst_name(String first_name) {
		this.first_name = first_name;
	}

	public String getLast_name() {
		return last_name;
	}

	public void setLast_name(String last_name) {
		this.last_name = last_name;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getMsg_code() {
		return msg_code;
	}

	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMember_type_text() {
		return member_type_text;
	}

	public void setMember_type_text(String member_type_text) {
		this.member_type_text = member_type_text;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMsg_desc() {
		return msg_desc;
	}

	public void setMsg_desc(String msg_desc) {
		this.msg_desc = msg_desc;
	}

	// converts the stored Gregorian expire date to a Jalali date string
	public String getExpireDate() {
		String expireText;
		// A null or empty stored value gives an empty string instead of a converted date.
		if (Utils.IsNullOrEmpty(expire_date)) {
			expireText = "";
		} else {
			// The third, second and first parts go to Date in that order, each through
			// Utils.toInt32. For "a/b/c", Date receives c, b, a. A value with fewer than three
			// parts throws at parts[2].
			String[] parts = expire_date.split("/");
			Date date = new Date(Utils.toInt32(parts[2]),
					Utils.toInt32(parts[1]), Utils.toInt32(parts[0]));
			expireText = DateUtils.gregorian2Jalali(date).toString();
		}
		return expireText;
	}

	public void setExpireDate(String expireDate) {
		this.expire_date = expireDate;
	}
}
