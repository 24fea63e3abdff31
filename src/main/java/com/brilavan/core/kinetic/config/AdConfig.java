/*
 * Reads the ad sources from an asset JSON file into an in-memory list and looks them up by agent
 * and placement code. load reads the whole stream into bytes, decodes them as UTF-8 and builds one
 * AdSource per element of the sources array. Any read or parse failure makes the whole result null
 * rather than a partial list. Only load adds to the list, so a returned config needs no further
 * setup.
 */
package com.brilavan.core.kinetic.config;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The ad sources known to the app, read from the settings file assets/adconfig.json:
 * {"sources":[{"sid":..., "agent":..., "code":...}, ...]}.
 */
public class AdConfig {
    public static final String FILE_NAME = "adconfig.json";
    /**
     * Filled in file order, and only inside load; that order decides which entry findSource
     * returns when two entries match.
     */
    private final List<AdSource> sources = new ArrayList<>();

    public static class AdSource {
        private final String sid;
        private final String agent;
        private final String code;

        AdSource(String sid, String agent, String code) {
            this.sid = sid;
            this.agent = agent;
            this.code = code;
        }

        public String getSid() {
            return sid;
        }

        public String getAgent() {
            return agent;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * Reads the settings file; null when it is missing or not valid.
     */
    public static AdConfig load(Context context) {
        try {
            // A missing asset surfaces here as an IOException and ends in the null return.
            InputStream in = context.getAssets().open(FILE_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                // Closed in finally, so the stream is released even when a read throws.
                in.close();
            }
            // A body that is not a JSON object, or has no sources array, throws JSONException, so
            // load returns null.
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("sources");
            AdConfig config = new AdConfig();
            for (int i = 0; i < array.length(); i++) {
                JSONObject source = array.getJSONObject(i);
                // optString never yields null, so a missing field is stored as an empty string and
                // findSource can compare fields without null checks.
                config.sources.add(new AdSource(source.optString("sid"), source.optString("agent"), source.optString("code")));
            }
            return config;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The source of agent {@code code} (ignoring case) whose placement code is {@code pos}, or
     * null.
     */
    public AdSource findSource(String code, String pos) {
        for (AdSource source : sources) {
            // The agent matches ignoring case but the code must match exactly: an entry with agent
            // "GDT" and code "1" matches findSource("gdt", "1") but not findSource("gdt", "01"). A
            // null argument matches nothing.
            if (source.agent.equalsIgnoreCase(code) && source.code.equals(pos)) {
                return source;
            }
        }
        return null;
    }
}
