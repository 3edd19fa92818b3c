/*
 * Holds one occasion entry with the same fields and keys as NewsInfo, plus an optional "images"
 * array. toObject(JSONObject) reads the required keys with getLong and getString and then reads
 * images with optJSONArray. toJSONString writes all of them back.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class OcasionInfo extends Info {

	private long serverid;
	private String title;
	private String news_text;
	private String publish_date;
	private String news_abstract;
	private String URL;
	private String hit;
	private String filename;
	/**
	 * Kept as the raw JSONArray from the source; it is null when the key is absent or its value is
	 * not an array.
	 */
	private JSONArray images;

	public OcasionInfo(String content) {
		super(content);
	}
	public OcasionInfo(JSONObject jo) { toObject(jo); }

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

	/**
	 * A missing or unconvertible required key ends reading at that point, and the exception is
	 * only printed; fields set before it keep their values.
	 */
	private void toObject(JSONObject jo){
		if (jo != null) {
			try {
				setServerid(jo.getLong("id"));
				setTitle(jo.getString("title"));
				setNews_text(jo.getString("news_text"));
				setPublish_date(jo.getString("publish_date"));
				setNews_abstract(jo.getString("news_abstract"));
				setURL(jo.getString("URL"));
				setHit(jo.getString("hit"));
				setFilename(jo.getString("filename"));
				// Read last, so it is set only when every required key before it was present; with
				// "hit" missing, for example, hit, filename and images all stay null.
				setImages(jo.optJSONArray("images"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void toObjectByXml(String content) {

	}
	@Override
	public String toJSONString() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("id", serverid);
			jo.put("title", title);
			jo.put("news_text", news_text);
			jo.put("publish_date", publish_date);
			jo.put("news_abstract", news_abstract);
			jo.put("URL", URL);
			jo.put("hit", hit);
			jo.put("filename", filename);
			// The JSONArray held in images is placed into the output as is, so the written images
			// match what was read.
			jo.put("images", images);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
	@Override
	public String toXMLString() {
		return null;
	}
	public long getServerid() {
		return serverid;
	}
	public void setServerid(long serverid) {
		this.serverid = serverid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getNews_text() {
		return news_text;
	}
	public void setNews_text(String news_text) {
		this.news_text = news_text;
	}
	public String getPublish_date() {
		return publish_date;
	}
	public void setPublish_date(String publish_date) {
		this.publish_date = publish_date;
	}
	public String getNews_abstract() {
		return news_abstract;
	}
	public void setNews_abstract(String news_abstract) {
		this.news_abstract = news_abstract;
	}
	public String getURL() {
		return URL;
	}
	public void setURL(String uRL) {
		URL = uRL;
	}
	public String getHit() {
		return hit;
	}
	public void setHit(String hit) {
		this.hit = hit;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public JSONArray getImages() {
		return images;
	}

	public void setImages(JSONArray images) {
		this.images = images;
	}
}
