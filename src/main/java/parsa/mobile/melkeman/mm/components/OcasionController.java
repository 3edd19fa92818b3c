/*
 * Turns a JSON array text into OcasionInfo objects, following the same steps as NewsController:
 * loadFromJson fills pList, hands it out and replaces it with an empty list. A single instance is
 * kept in a static field for getInstance. The inherited database hooks return null or do nothing.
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

public class OcasionController extends Controller
{
	private List<OcasionInfo> pList = new ArrayList<OcasionInfo>();
	private static OcasionController ocasionController;

	public OcasionController(Context applicationContext) {
		super(applicationContext);
	}

	/**
	 * The first caller's context is the one stored; contexts passed on later calls are ignored.
	 */
	public static OcasionController getInstance(Context applicationContext) {
		if (ocasionController == null) {
			ocasionController = new OcasionController(applicationContext);
		}
		return ocasionController;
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
	 * Returns the parsed list and resets pList. Returns null on malformed JSON, and pList is reset
	 * then too, so items parsed before a failing element are dropped.
	 */
	public List<OcasionInfo> loadFromJson(String srcJason)
	{
		JSONArray ja;
		try {
			ja = new JSONArray(srcJason);
			if(ja!=null){
				for(int i=0;i<ja.length();i++){
					// getJSONObject throws for an element that is not an object, which sends
					// control to the catch below.
					JSONObject jo = ja.getJSONObject(i);
					OcasionInfo f = new OcasionInfo(jo);
					pList.add(f);
				}
				List<OcasionInfo> res = pList ;
				pList = new ArrayList<OcasionInfo>();
				return res ;
			}
		} catch (JSONException e) {
			pList = new ArrayList<OcasionInfo>();
			e.printStackTrace();
		}
		return null ;
	}

	
}
