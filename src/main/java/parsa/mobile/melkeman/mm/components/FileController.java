/*
 * Turns a JSON array of file objects into FileInfo items through one shared, lazily created
 * instance. loadFromJson fills the pList field, returns it and replaces it with an empty list, so
 * separate calls never share items.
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

public class FileController extends Controller
{
    private static FileController fileController;
    private List<FileInfo> pList = new ArrayList<>();

    public FileController(Context context)
    {
        super(context);
    }

    public static FileController getInstance(Context context)
    {
        // Built once with the first caller's context; contexts passed later are ignored.
        if (fileController == null)
            fileController = new FileController(context);
        return fileController;
    }

    @Override
    protected String getSelectQuery()
    {
        return null;
    }

    @Override
    protected String[] getColumsArray()
    {
        return null;
    }

    @Override
    protected Object setInfoByCursor(Cursor cursor)
    {
        return null;
    }

    @Override
    protected void addToListByCursor(Cursor cursor)
    {

    }

    public List<FileInfo> loadFromJson(String content)
    {

        try
        {
            JSONArray ja = new JSONArray(content);
            if (ja != null)
            {
                for (int i = 0; i < ja.length(); i++)
                {
                    // Null entries are skipped instead of failing the load: [{…}, null, {…}]
                    // yields two items.
                    if (ja.isNull(i)) continue;
                    // Any other non-object element still throws and aborts the whole load.
                    JSONObject jo = ja.getJSONObject(i);

                    FileInfo f = new FileInfo(jo);
                    pList.add(f);
                }
                List<FileInfo> pList = this.pList;
                this.pList = new ArrayList<>();
                return pList;
            }

        } catch (JSONException e)
        {
            // Clears partial results so they don't carry into the next call; the caller gets null.
            this.pList = new ArrayList<>();
            e.printStackTrace();
        }
        return null;
    }

}
