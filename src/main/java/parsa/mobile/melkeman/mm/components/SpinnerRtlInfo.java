/*
 * Holds an id and display-text pair, built directly from two strings or read from a JSON object
 * with "id" and "text" keys; both string conversions return null.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class SpinnerRtlInfo extends Info {
	private String id;
	private String text;
	
	
	public SpinnerRtlInfo() { super(); }
	public SpinnerRtlInfo(String content) { super(content); }
	public SpinnerRtlInfo(JSONObject jo) {
		toObject(jo);
	}

	public SpinnerRtlInfo(String id, String text) {
		super();
		this.id = id;
		this.text = text;
	}

	/**
	 * Malformed text is only logged, and the fields stay as they were.
	 */
	@Override
	protected void toObject(String content) {
		JSONObject jo;
		try {
			jo = new JSONObject(content);
			toObject(jo);
		} catch (JSONException e) {
			Log.i("error:", "parsing json for SpinnerRtlInfo");
			e.printStackTrace();
		}
	}

	/**
	 * optString gives an empty string for a missing key, so an object with no "text" ends up with
	 * text "" rather than null.
	 */
	private void toObject(JSONObject jo) {
		if (jo != null) {
				setId(jo.optString("id"));
				setText(jo.optString("text"));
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
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}

}
