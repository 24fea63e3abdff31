package com.brilavan.core.kinetic.jni;

import android.util.Log;

import com.brilavan.ad.common.AdSdkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stand-in for the native game layer that drives the ad SDK through JNI (its native library is
 * not part of this project). It keeps what the SDK tells it, each source item's params and status
 * (by id) and every event in order, and answers isAdOpen and getADCache from them. It learns the
 * items by doing the native layer's own part: handing the SDK the JSON of a source to load
 * (loadAd), open (openAd) and close (closeAd).
 */
public class ADNative {
    private static final String TAG = "ADNative";
    // Status values of the SDK's AdItem.
    private static final int STATUS_INIT = 1;
    private static final int STATUS_READY = 3;

    private static final LinkedHashMap<Integer, JSONObject> items = new LinkedHashMap<>();
    private static final HashSet<String> openPositions = new HashSet<>();
    private static final List<String> events = new ArrayList<>();

    /**
     * Hands the SDK a source to load. The source JSON needs an "id"; a source without a status
     * starts as INIT.
     */
    public static void loadAd(String sourceJson) {
        JSONObject item;
        synchronized (ADNative.class) {
            try {
                item = new JSONObject(sourceJson);
                if (!item.has("status")) {
                    item.put("status", String.valueOf(STATUS_INIT));
                }
                items.put(item.getInt("id"), item);
            } catch (JSONException e) {
                Log.w(TAG, "loadAd: bad source " + sourceJson, e);
                return;
            }
        }
        AdSdkManager.getManager().loadAd(item.toString());
    }

    /**
     * Opens the READY item at the position; false when there is none.
     */
    public static boolean openAd(String positionName) {
        String json = getADCache(positionName, 0, 0, 0, 0, 0);
        if (json.isEmpty()) {
            return false;
        }
        AdSdkManager.getManager().openAD(json);
        return true;
    }

    /**
     * Asks the SDK to close the item with this id.
     */
    public static void closeAd(int id) {
        JSONObject item;
        synchronized (ADNative.class) {
            item = items.get(id);
        }
        if (item != null) {
            AdSdkManager.getManager().closeAD(item.toString());
        }
    }

    /**
     * True from a "show" at the position until its close or open result.
     */
    public static synchronized boolean isAdOpen(String positionName) {
        return openPositions.contains(positionName);
    }

    /**
     * The params JSON of the first-loaded READY item at the position, or "" when there is none.
     * The size and type arguments do not narrow the choice.
     */
    public static synchronized String getADCache(String positionName, int height, int width, int type, int alignY, int flag) {
        for (JSONObject item : items.values()) {
            if (item.optString("positionName").equals(positionName)
                    && item.optString("status").equals(String.valueOf(STATUS_READY))) {
                return item.toString();
            }
        }
        return "";
    }

    /**
     * An item's state change (its report params).
     */
    public static synchronized void nativeEventChanged(String json) {
        events.add("eventChanged " + json);
    }

    /**
     * One report of the SDK: event is e.g. "show", "close", "openSuccess", "openFail",
     * "openResult" or "status"; json holds the item's params (for "close" only its positionName).
     */
    public static synchronized void nativeAdEvent(String event, String json) {
        events.add(event + " " + json);
        JSONObject params;
        try {
            params = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "nativeAdEvent: bad params " + json, e);
            return;
        }
        String position = params.optString("positionName");
        if ("show".equals(event)) {
            openPositions.add(position);
        } else if ("close".equals(event) || "openSuccess".equals(event) || "openFail".equals(event)
                || "openResult".equals(event)) {
            openPositions.remove(position);
        } else if ("status".equals(event) && params.has("id")) {
            items.put(params.optInt("id"), params);
        }
    }

    public static synchronized void nativeSetSourceItemStatus(int id, int status) {
        put(id, "status", String.valueOf(status));
    }

    public static synchronized void nativeLockStatusChange(int id, int lockStatus) {
        put(id, "lockStatus", String.valueOf(lockStatus));
    }

    /**
     * Everything reported so far, oldest first: each entry is the event name, a space and the
     * JSON.
     */
    public static synchronized List<String> getEvents() {
        return new ArrayList<>(events);
    }

    private static void put(int id, String key, String value) {
        JSONObject item = items.get(id);
        if (item == null) {
            Log.w(TAG, "unknown source item " + id);
            return;
        }
        try {
            item.put(key, value);
        } catch (JSONException e) {
            Log.w(TAG, "cannot set " + key, e);
        }
    }
}
