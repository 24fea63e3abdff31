/*
 * Holds app-level settings parsed from a JSON string into a string map; load replaces the map only
 * when the JSON has an appid, and every getter returns "" for a missing key or before a successful
 * load.
 */
package com.brilavan.ad.common;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {

    private HashMap<String, String> params = null;

    HashMap<String, String> parseJson(String jsonStr) {
        HashMap<String, String> parsed = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray names = jsonObject.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                // Values are read as strings; a parse error returns the map built so far.
                parsed.put(names.getString(i),jsonObject.getString(names.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    public String getValue(String key) {
        String ret = params != null ? params.get(key) : null;
        // Absent keys and null map both give "".
        return ret == null ? "" : ret;
    }

    public String getAppId() {
        return getValue("appid");
    }

    public String getAppKey() {
        return getValue("appkey");
    }

    public String getAppName() {
        return getValue("name");
    }

    public boolean load(String value) {
        HashMap<String, String> objParams = parseJson(value);
        // Without appid the earlier settings stay in place and false is returned.
        if (objParams.containsKey("appid")){
            params = objParams;
            return true;
        }else{
            return false;
        }
    }
}
