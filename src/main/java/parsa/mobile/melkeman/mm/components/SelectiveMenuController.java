/*
 * Reads menu entries from the SelectiveMenu table into SelectiveMenuInfo objects, either one row
 * by id or all rows under a given section and parent. setInfoByCursor maps a row, and
 * addToListByCursor appends each mapped row to plist. getAllByParent hands plist out after
 * getAllRows has run and then replaces it with an empty list. One instance is kept in a static
 * field for getInstance.
 */
package parsa.mobile.melkeman.mm.components;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import parsa.mobile.paf.db.Controller;

public class SelectiveMenuController extends Controller
{
	private static SelectiveMenuController selectiveMenuController ;
	private static final String TABLE_NAME = "SelectiveMenu";
	private static final String KEY_ID = "id";
	private static final String KEY_SECTIONID = "sectionId";
	private static final String KEY_PARENTID = "parentId";
	private static final String KEY_MENUID = "menuId";
	private static final String KEY_TITLE = "title";
	private static final String KEY_PARAMS = "params";

	private List<SelectiveMenuInfo> plist;
	
	public SelectiveMenuController(Context applicationContext) 
	{
		super(applicationContext);
		plist = new ArrayList<SelectiveMenuInfo>();
	}

	public static SelectiveMenuController getInstance(Context applicationContext){
		if(selectiveMenuController == null){
			selectiveMenuController  = new SelectiveMenuController(applicationContext);
		}
		return selectiveMenuController;
	}
	
	@Override
	protected String getSelectQuery() 
	{
		return "SELECT  * FROM " + TABLE_NAME; 
	}

	@Override
	protected String[] getColumsArray() 
	{
		String[] res = new String[]{KEY_ID,KEY_SECTIONID,KEY_PARENTID,KEY_MENUID,KEY_TITLE,KEY_PARAMS};
		return res;
	}

	/**
	 * Reads by position, so the cursor's columns must come in the order listed by getColumsArray.
	 * The id column is read as text and parsed, which throws NumberFormatException if it is not a
	 * whole number.
	 */
	@Override
	protected SelectiveMenuInfo setInfoByCursor(Cursor cursor) 
	{
		SelectiveMenuInfo obj = new SelectiveMenuInfo();
		obj.setId(Integer.parseInt(cursor.getString(0)));
		obj.setSectionId(cursor.getInt(1));
		obj.setParentId(cursor.getInt(2));
		obj.setMenuId(cursor.getInt(3));
		obj.setTitle(cursor.getString(4));
		obj.setParams(cursor.getString(5));
		return obj;
	}

	@Override
	protected void addToListByCursor(Cursor cursor)
	{
		plist.add(setInfoByCursor(cursor));
	}
	
	public SelectiveMenuInfo get(int id)
	{
		Object res = getRow(TABLE_NAME, KEY_ID+"=?", new String[]{String.valueOf(id)});
		return (SelectiveMenuInfo)res;
	}
	
	/**
	 * Both filters are bound as text through the ? placeholders; sectionId 3 and parentId 0, for
	 * example, give the arguments "3" and "0".
	 */
	public List<SelectiveMenuInfo> getAllByParent(int sectionId,int parentId)
	{
		getAllRows(TABLE_NAME, KEY_SECTIONID + "=? AND "+KEY_PARENTID+"=?", new String[]{String.valueOf(sectionId),String.valueOf(parentId)});
		List<SelectiveMenuInfo> list = plist;
		plist = new ArrayList<SelectiveMenuInfo>();
		return list;
	}
	



}
