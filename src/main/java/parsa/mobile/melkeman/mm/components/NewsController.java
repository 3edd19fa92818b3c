/*
 * Turns a JSON array text into NewsInfo objects through loadFromJson, handing out each call's
 * result and starting a new list for the next call. One instance is kept in a static field and
 * returned by getInstance. The database hooks inherited from Controller return null or do nothing
 * here.
 */
package parsa.mobile.melkeman.mm.components;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Controller;

public class NewsController extends Controller
{
	private List<NewsInfo> pList = new ArrayList<NewsInfo>();
	private static NewsController newsController;

	public NewsController(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * Creates the shared instance on the first call, with the context given then; contexts passed
	 * on later calls are ignored.
	 */
	public static NewsController getInstance(Context applicationContext) {
		if (newsController == null) {
			newsController = new NewsController(applicationContext);
		}
		return newsController;
	}

	@Override
	protected String getSelectQuery() {
		return null;
	}

	@Override
	protected String[] getColumsArray() {
		return null;
	}

	@Override
	protected Object setInfoByCursor(Cursor cursor) {
		return null;
	}

	@Override
	protected void addToListByCursor(Cursor cursor) {
		
	}

	/**
	 * Returns the parsed list and starts a fresh one. Returns null on malformed JSON, and the items
	 * parsed before the failure are dropped too.
	 */
	public List<NewsInfo> loadFromJson(String srcJason)
	{
		JSONArray ja;
		try {
			ja = new JSONArray(srcJason);
			if(ja!=null){
				// An empty array returns an empty list, not null.
				for(int i=0;i<ja.length();i++){
					JSONObject jo = ja.getJSONObject(i);
					NewsInfo f = new NewsInfo(jo);
					pList.add(f);
				}
				List<NewsInfo> res = pList ;
				pList = new ArrayList<NewsInfo>();
				return res ;
			}
		} catch (JSONException e) {
			pList = new ArrayList<NewsInfo>();
			e.printStackTrace();
		}
		return null ;
	}

	
}
