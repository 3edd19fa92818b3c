/*
 * Holds one FAQ entry, its server id, question, answer, hit and filename, read from JSON. The
 * JSONObject constructor and the string form of toObject both end in the private
 * toObject(JSONObject); the string path parses first and, if parsing fails, passes null, which
 * leaves every field null.
 */
package parsa.mobile.melkeman.mm.components;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import parsa.mobile.paf.db.Info;

public class FaqInfo extends Info
{
    private Long serverid;
    private String question;
    private String answer;
    private String hit;
    private String filename;

    protected FaqInfo(String content)
    {
        super(content);
    }

    /**
     * Fields stay null if jo is null or lacks "id", the first key read.
     */
    public FaqInfo(JSONObject jo)
    {
        toObject(jo);

    }

    @Override
    protected void toObject(String content)
    {
        // jo stays null on bad JSON, and the null check below turns the next call into a no-op.
        JSONObject jo = null;
        try
        {
            jo = new JSONObject(content);
        } catch (JSONException e)
        {
            Log.i("error:", "parsing json for fileInfo");
            e.printStackTrace();
        }
        toObject(jo);

    }

    private void toObject(JSONObject jo)
    {
        if(jo!=null)
        {
                    // The get reads throw on a missing key and stop at that field, so order
                    // matters: with no "hit", serverid, answer and question are set while hit and
                    // filename stay null.
                    try
                    {
                        setServerid(jo.getLong("id"));
                        setAnswer(jo.getString("answer"));
                        setQuestion(jo.getString("question"));
                        setHit(jo.getString("hit"));
                        setFilename(jo.getString("filename"));
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
        }

    }

    @Override
    protected void toObjectByXml(String content)
    {

    }

    @Override
    public String toJSONString()
    {
        return null;
    }

    @Override
    public String toXMLString()
    {
        return null;
    }




    public Long getServerid() {
        return serverid;
    }

    public void setServerid(Long serverid) {
        this.serverid = serverid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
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
