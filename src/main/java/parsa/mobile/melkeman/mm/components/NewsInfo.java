/*
 * Holds one news item and converts it to and from JSON. toObject(JSONObject) reads eight required
 * keys with getLong and getString, and toJSONString writes the same keys, with the server id under
 * "id" as a number.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class NewsInfo extends Info {
	private long serverid;
	private String title;
	private String news_text;
	private String publish_date;
	private String news_abstract;
	private String URL;
	private String hit;
	private String filename;
	public NewsInfo(String content) {
		super(content);
	}
	/**
	 * Builds from an object that is already parsed, such as an array element handed over by
	 * NewsController.loadFromJson.
	 */
	public NewsInfo(JSONObject jo) { toObject(jo); }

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
	 * Keys are read in a fixed order, and a missing or unconvertible key stops the rest. The
	 * exception is printed, fields already set keep their values, and later fields stay null. For
	 * example, with no "URL" key, serverid through news_abstract are filled while URL, hit and
	 * filename remain null.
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
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	protected void toObjectByXml(String content) {

	}
	/**
	 * An exception from put is only printed; the JSON built up to that point is still returned.
	 */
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
}
