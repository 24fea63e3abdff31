/*
 * Holds one load or open failure: the platform's own code and message, the SDK's code and message,
 * and the ad's sid, agent, type and id. putTo adds all of these to the params handed on to the
 * native layer.
 */
package com.brilavan.ad.common;

import java.util.HashMap;

/**
 * A load or open failure of one ad item, as reported to ADManager.
 */
public class AdError {
    private final String platformCode;
    private final String platformMsg;
    private final String code;
    private final String msg;
    /**
     * The ad info stays empty, and id stays -1, until setAdInfo is called; putTo sends these
     * defaults as they are.
     */
    private String sid = "";
    private String agent = "";
    private String type = "";
    private int id = -1;

    public AdError(String platformCode, String platformMsg, String code, String msg) {
        this.platformCode = platformCode;
        this.platformMsg = platformMsg;
        this.code = code;
        this.msg = msg;
    }

    public void setAdInfo(String sid, String agent, String type, int id) {
        this.sid = sid;
        this.agent = agent;
        this.type = type;
        this.id = id;
    }

    /**
     * The error's fields as the key/value pairs handed on to the native layer.
     */
    void putTo(HashMap<String, String> map) {
        map.put("platformCode", platformCode);
        map.put("platformMsg", platformMsg);
        map.put("code", code);
        map.put("msg", msg);
        map.put("sid", sid);
        map.put("agent", agent);
        map.put("type", type);
        // The id goes out as its decimal string, for example "-1" when no ad info was set.
        map.put("id", "" + id);
    }
}
