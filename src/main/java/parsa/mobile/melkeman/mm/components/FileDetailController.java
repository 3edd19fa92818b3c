/*
 * Turns a JSON array into FileDetailUnitFullInfo items, one per element, through one shared,
 * lazily created instance. loadFromJson fills the pList field, then hands that list back and
 * starts a new one, so results of separate calls never mix.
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

public class FileDetailController extends Controller
{
    private static FileDetailController fileDetailController;
    private List<FileDetailUnitFullInfo> pList = new ArrayList<>();

    public FileDetailController(Context context)
    {
        super(context);
    }


    public static FileDetailController getInstance(Context context)
    {
        // Created once, keeping the first caller's context; later contexts are ignored.
        if (fileDetailController == null)
            fileDetailController = new FileDetailController(context);
        return fileDetailController;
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

    public List<FileDetailUnitFullInfo> loadFromJson(String content)
    {

        try
        {
            JSONArray ja = new JSONArray(content);
            if (ja != null)
            {
                for (int i = 0; i < ja.length(); i++)
                {
                    // Unlike FileController, null entries are not skipped: any non-object element,
                    // a JSON null included, throws and the whole array is abandoned.
                    JSONObject jo = ja.getJSONObject(i);
                    FileDetailUnitFullInfo f = new FileDetailUnitFullInfo(jo);
                    pList.add(f);
                }
                // An empty array returns an empty list, not null.
                List<FileDetailUnitFullInfo> pList = this.pList;
                this.pList = new ArrayList<>();
                return pList;
            }

        } catch (JSONException e)
        {
            // Partial results are discarded and null is returned.
            this.pList = new ArrayList<>();
            e.printStackTrace();
        }
        return null;
    }
}
