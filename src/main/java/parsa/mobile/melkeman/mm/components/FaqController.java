/*
 * Turns a JSON array of FAQ objects into FaqInfo items through one shared, lazily created
 * instance. loadFromJson gathers the items in the pList field, then swaps in a fresh list, so each
 * call returns only its own items.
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

public class FaqController extends Controller
{
    private static FaqController faqController;
    private List<FaqInfo> pList = new ArrayList<>();

    public FaqController(Context context)
    {
        super(context);
    }

    public static FaqController getInstance(Context context)
    {
        // Created once with the first caller's context; later calls get the same instance whatever
        // context they pass.
        if (faqController == null)
            faqController = new FaqController(context);
        return faqController;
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

    public List<FaqInfo> loadFromJson(String content)
    {

        try
        {
            JSONArray ja = new JSONArray(content);
            if (ja != null)
            {
                for (int i = 0; i < ja.length(); i++)
                {
                    // A non-object element throws here and abandons the whole array.
                    JSONObject jo = ja.getJSONObject(i);
                    FaqInfo f = new FaqInfo(jo);
                    pList.add(f);
                }
                // Returns the filled list and leaves pList empty; e.g. three objects give a list
                // of three and the next call starts from zero.
                List<FaqInfo> pList = this.pList;
                this.pList = new ArrayList<>();
                return pList;
            }

        } catch (JSONException e)
        {
            // Drops items added before the bad element so they don't leak into the next result;
            // the caller gets null.
            this.pList = new ArrayList<>();
            e.printStackTrace();
        }
        return null;
    }

}
