/*
 * Thin wrappers over org.json: reading one key from a JSON string, parsing a flag string, and
 * converting XML text to JSON with XML.toJSONObject, each catching JSONException instead of
 * throwing it.
 */
package parsa.mobile.paf.utility;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class JM {

    public static String getNodeValue(String content, String nodeKey) {
        String result = "";

        try {
            // Unparseable content returns the literal text "error getNodeValue"; a missing key
            // returns optString's empty string.
            JSONObject jsonResponse = new JSONObject(content);
            result = jsonResponse.optString(nodeKey).toString();

        } catch (JSONException e) {
            e.printStackTrace();
            result = "error" + " getNodeValue";
        }

        return result;
    }

    public static boolean getBoolean(String value) {
        boolean result = false;

        // Only the exact, case-sensitive strings "1" and "true" give true; null, empty and
        // anything else give false.
        if (value != null && value.length() > 0) {
            if (value.equals("1") || value.equals("true")) {
                result = true;
            }
        }


        return result;

    }

    public static String getJsonStringByXML(String xmlStr) {
        String result = "";
        try {
            JSONObject xmlJSONObj = XML.toJSONObject(xmlStr);
            result = xmlJSONObj.toString();
        } catch (JSONException e) {
            result = "";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null rather than an empty object when conversion fails.
     */
    public static JSONObject getJsonObjectByXML(String xmlStr) {
        JSONObject xmlJSONObj = null;
        try {
            xmlJSONObj = XML.toJSONObject(xmlStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return xmlJSONObj;
    }

}
