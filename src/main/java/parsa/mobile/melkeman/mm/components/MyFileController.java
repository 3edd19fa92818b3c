/*
 * Keeps MyFileInfo records in a local "myfiles" table, using the Controller base for queries and
 * row operations. Rows become objects through setInfoByCursor, whose column positions follow
 * getColumsArray. List-returning calls collect into the shared pList and then swap in a fresh
 * list, so each call returns only its own results. loadFromJson upserts records by code and marks
 * them synced.
 */
package parsa.mobile.melkeman.mm.components;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Controller;
import parsa.mobile.paf.utility.calendar.DateUtils;

public class MyFileController extends Controller {
    /**
     * Shared buffer filled by addToListByCursor and by loadFromJson. Methods that return it put a
     * new list in its place first, so a returned list is not filled further.
     */
    private List<MyFileInfo> pList = new ArrayList<MyFileInfo>();
    private static final String TABLE_NAME="myfiles";

    private static MyFileController myFileController;
    /**
     * Creates one shared instance on first use from the context given then; later calls return it
     * and ignore their context.
     */
    public static MyFileController getInstance(Context _context){
        if(myFileController==null)
            myFileController=new MyFileController(_context);
        return myFileController;
    }

    public MyFileController(Context _context){
        super(_context);
    }

    @Override
    protected String getSelectQuery() {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;
        return selectQuery;
    }

    @Override
    protected String[] getColumsArray() {
        // The trailing numbers are the cursor positions read in setInfoByCursor; the two must
        // change together.
        return new String[]{
                "id",//0
                "code",//1
                "content",//2
                "synced",//3
                "parentId"//4
        };
    }

    @Override
    protected MyFileInfo setInfoByCursor(Cursor cursor) {
        // The content column holds the JSON text that builds the object. The id, code, synced and
        // parentId columns are then applied through setters and override anything parsed from
        // content.
        MyFileInfo obj = new MyFileInfo(cursor.getString(2));

        obj.setId(cursor.getInt(0));
        obj.setCode(cursor.getString(1));
        // synced is read as an integer, and any value above 0 means true.
        obj.setSynced(cursor.getInt(3)>0);
        obj.setParentId(cursor.getString(4));
        return obj;
    }

    @Override
    protected void addToListByCursor(Cursor cursor) {
        pList.add(setInfoByCursor(cursor));
    }

    /**
     * For each element, builds a MyFileInfo, marks it synced and adds it to pList. It then updates
     * the stored row with the same code, reusing that row's id, or inserts a new row. Returns the
     * collected list and resets pList; on malformed JSON it resets pList and returns null.
     */
    public List<MyFileInfo> loadFromJson(String jsonString) {
        try {
            JSONArray ja=new JSONArray(jsonString);
            if(ja!=null){
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo=ja.getJSONObject(i);
                    final MyFileInfo f=new MyFileInfo(jo);
                    f.setSynced(true);
                    pList.add(f);


                    MyFileInfo obj = getByCode(f.getCode());
                    if (obj != null) {
                        // Copying the stored id makes update hit the existing row, since update
                        // matches on id.
                        f.setId(obj.getId());
                        update(f);
                    } else {
                        this.add(f);
                    }
                }

                // This local shadows the field, so the filled list is returned while the field
                // starts empty for the next call.
                List<MyFileInfo> pList = this.pList;
                this.pList = new ArrayList<MyFileInfo>();
                return pList;
            }
        } catch (JSONException e) {
            this.pList = new ArrayList<MyFileInfo>();
            e.printStackTrace();
        }
        return null;

    }

    public MyFileInfo getByCode(String code) {
        // Looks the row up by code through the base getRow; returns null when nothing matches.
        Object res=getRow(TABLE_NAME,"code=?",new String[] {code});
        return res!=null?(MyFileInfo)res:null;
    }

    public MyFileInfo get(long melkId) {
        Object res=getRow(TABLE_NAME,"id=?",new String[] {String.valueOf(melkId)});
        return res!=null?(MyFileInfo) res:null;
    }

    public long add(MyFileInfo obj) {
        // Sets the creation date on the caller's object before serialising, so both the stored
        // content and obj carry this date.
        obj.setCreation_date(DateUtils.getPersianTodayByDistance().toString());

        ContentValues values = new ContentValues();
        values.put("code", obj.getCode());
        values.put("content", obj.toJSONString());
        values.put("synced", obj.isSynced());

        long id = insertRow(TABLE_NAME, values);
        return id;
    }

    public List<MyFileInfo> getAll() {
        // Relies on getAllRows filling pList through addToListByCursor, the only method here that
        // adds cursor rows to it; the list is then handed over and replaced.
        getAllRows();
        List<MyFileInfo> list=this.pList;
        this.pList =new ArrayList<MyFileInfo>();
        return  list;
    }

    public void update(MyFileInfo obj) {
        ContentValues values = new ContentValues();
        values.put("code", obj.getCode());
        values.put("content", obj.toJSONString());
        // Written as "1" or "0"; setInfoByCursor reads it back as an integer, where a value above
        // 0 means true.
        values.put("synced", obj.isSynced() ? "1" : "0");

        updateRow(TABLE_NAME, "id = ?", new String[] { String.valueOf(obj.getId()) }, values);
    }

    public void delete(MyFileInfo obj) {
        // Matches on id alone, so obj needs the id it got from a load or lookup.
        deleteRow(TABLE_NAME, "id = ?", new String[]{String.valueOf(obj.getId())});
    }
}
