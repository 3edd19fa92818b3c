/*
 * Stores users in the local "users" table and tracks the logged-in user through the isLogin
 * column. Each row keeps a few profile columns plus the whole user as JSON in content. Rows are
 * read back by rebuilding a UserInfo from that JSON and the row id. updateFromJSON is the login
 * path: it inserts or updates the member's row, clears isLogin on every row, then sets it on that
 * member's rows so getLoginedUser finds them.
 */
package parsa.mobile.melkeman.mm.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import parsa.mobile.paf.db.Controller;

public class UserController extends Controller {
    private static UserController userController;
	// this is the database tables fields
    private final String TABLE_NAME = "users";
    private static final String KEY_ID = "id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_ISLOGIN = "isLogin";
    private static final String KEY_MEMBERID = "member_id";
    private static final String KEY_EMAIL = "email";
	private static final String KEY_MTYPEID = "member_type_id";
	private static final String KEY_FNAME = "first_name";
	private static final String KEY_LNAME = "last_name";
    private static final String KEY_GENDER = "gender";
	private static final String KEY_MOBILE = "mobile";
	
	/**
	 * Filled one row at a time by addToListByCursor; getAll hands it out and replaces it with an
	 * empty list, so rows from one read do not carry into the next.
	 */
	private List<UserInfo> plist = new ArrayList<UserInfo>();
	
	public UserController(Context c) {
		super(c);
	}
	
	/**
	 * Creates the shared controller on the first call; later calls return that same object and
	 * ignore their Context.
	 */
	public static UserController getInstance (Context c) {
		if (userController == null) userController = new UserController(c);	
		return userController;
	}

	@Override
	protected String[] getColumsArray() {
		// Order matters: setInfoByCursor reads id at index 0 and content at index 1.
		final String[] COLUMNS = { KEY_ID, KEY_CONTENT, KEY_ISLOGIN, KEY_MEMBERID, KEY_EMAIL, KEY_MTYPEID, KEY_FNAME, KEY_LNAME, KEY_GENDER, KEY_MOBILE };
		return COLUMNS;
	}
	
	@Override
	protected String getSelectQuery() {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		return selectQuery;
	}

	@Override
	protected UserInfo setInfoByCursor(Cursor cursor) {
        // Rebuilds the user from the stored JSON in column 1 and sets the row id from column 0;
        // the other columns are not read.
        UserInfo obj = new UserInfo(cursor.getString(1));
        obj.setId(Integer.parseInt(cursor.getString(0)));
        return obj;
	}

	@Override
	protected void addToListByCursor(Cursor cursor) {
		plist.add(this.setInfoByCursor(cursor));
	}
	
	/**
	 * setLogoutAll must run before setLogedIn, or the new login flag would be cleared too. On the
	 * insert path, the returned object's id is not set from the new row.
	 */
	public UserInfo updateFromJSON(JSONObject jo){
		UserInfo userInfo = new UserInfo(jo);
		UserInfo obj = this.getByMemberId(userInfo.getMember_id());
		if (obj != null){
			userInfo.setId(obj.getId());
			this.update(userInfo);
		} else {
			this.add(userInfo);
		}
		this.setLogoutAll();
		this.setLogedIn(userInfo.getMember_id());
		return userInfo;		
	}

	public void add(UserInfo obj){
		ContentValues values = new ContentValues();
		values.put(KEY_MEMBERID, obj.getMember_id()); 
		values.put(KEY_EMAIL, obj.getEmail());
		values.put(KEY_MTYPEID, obj.getMember_type_id());
		values.put(KEY_FNAME, obj.getFirst_name());
		values.put(KEY_LNAME, obj.getLast_name());
		values.put(KEY_GENDER, obj.getGender());
		values.put(KEY_MOBILE, obj.getMobile());
		values.put(KEY_CONTENT, obj.toJSONString());
		// New rows start logged out; updateFromJSON sets the flag afterwards.
		values.put(KEY_ISLOGIN, 0);
		
		this.insertRow(TABLE_NAME, values);		
	}
	
	public UserInfo get(int id) {
		Object res = this.getRow(TABLE_NAME, KEY_ID + "=?", new String[] { String.valueOf(id) });
		return (res != null) ? (UserInfo) res : null;
	}
	
	public UserInfo getByMemberId(int member_id) {
		Object res = this.getRow(TABLE_NAME, KEY_MEMBERID + "=?", new String[] { String.valueOf(member_id) });
		return (res != null) ? (UserInfo) res : null;
	}

	public List<UserInfo> getAll() {
		this.getAllRows();
		List<UserInfo> list = plist;
		plist = new ArrayList<UserInfo>();
		return list;
	}

	public int getCount() {
		return this.getRowsCount(TABLE_NAME);
	}

	/**
	 * Rewrites the profile columns and content for the row with obj's id, but leaves isLogin as it
	 * was.
	 */
	public void update(UserInfo obj) {
		ContentValues values = new ContentValues();
		values.put(KEY_ID, obj.getId());
		values.put(KEY_MEMBERID, obj.getMember_id());
		values.put(KEY_EMAIL, obj.getEmail());
		values.put(KEY_MTYPEID, obj.getMember_type_id());
		values.put(KEY_FNAME, obj.getFirst_name());
		values.put(KEY_LNAME, obj.getLast_name());
		values.put(KEY_GENDER, obj.getGender());
		values.put(KEY_MOBILE, obj.getMobile());
		values.put(KEY_CONTENT, obj.toJSONString());

		this.updateRow(TABLE_NAME, KEY_ID + " = ?", new String[] { String.valueOf(obj.getId()) }, values);
	}
	
	public void delete(UserInfo obj) {
		this.deleteRow(TABLE_NAME, KEY_ID + " = ?", new String[] { String.valueOf(obj.getId()) });
	}
	
	public UserInfo getLoginedUser(){
		Object res = this.getRow(TABLE_NAME, KEY_ISLOGIN + "=?", new String[] { "1" } );
		return (res != null) ? (UserInfo) res : null;		
	}
	
	public void setLogoutAll(){		 
		ContentValues values = new ContentValues(); 
		values.put(KEY_ISLOGIN, 0);
		// A null where clause updates every row in the table.
		this.updateRow(TABLE_NAME, null, null, values);		
	}
	
	private void setLogedIn(int member_id){
		ContentValues values = new ContentValues(); 
		// Writes the same member_id it matches on, so only isLogin changes.
		values.put(KEY_MEMBERID, member_id); 
		values.put(KEY_ISLOGIN, 1);
		this.updateRow(TABLE_NAME, KEY_MEMBERID + " = ?",  new String[] { String.valueOf(member_id) }, values);
	}	

}
