/*
 * Sends each ad event to the native layer as an event name and a JSON object built from the item's
 * params. Error events also carry the AdError fields, and openResult carries the result. It
 * records the item shown at each position when the item shows, and clears it when that item's open
 * ends. This lets closeAD(position) find and close the item.
 */
package com.brilavan.ad.common;

import com.brilavan.core.kinetic.jni.ADNative;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The SDK's report of each ad event to its host: every event is handed on to the native layer.
 * It also remembers which item is showing at each position, so that closeAD(position) can close it.
 */
public class ADManager {
    private static final ADManager instance = new ADManager();
    /**
     * One item per position name, keyed by the item's positionName. Every access locks on the map
     * itself.
     */
    private final HashMap<String, AdItem> openItems = new HashMap<>();

    public static ADManager getInstance() {
        return instance;
    }

    /**
     * Closes the item showing at the position, if any, and tells the native layer the position is
     * free.
     */
    public void closeAD(String positionName) {
        AdItem item;
        synchronized (openItems) {
            // The item is taken out under the lock but closed outside it, so closeAdParam never
            // runs while the map is held.
            item = openItems.remove(positionName);
        }
        if (item != null) {
            AdSdkManager.getManager().closeAdParam(item);
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("positionName", positionName);
        // The close event is sent whether or not an item was showing at the position.
        ADNative.nativeAdEvent("close", new JSONObject(map).toString());
    }

    public void openResultNative(AdItem item, int result) {
        // The position is cleared before the result is reported.
        closed(item);
        HashMap<String, String> map = paramsOf(item);
        map.put("result", "" + result);
        ADNative.nativeAdEvent("openResult", new JSONObject(map).toString());
    }

    public void onADReward(AdItem item) {
        report("reward", item);
    }

    public void onShow(AdItem item) {
        synchronized (openItems) {
            // A later show at the same position replaces the earlier item.
            openItems.put(item.getPositionName(), item);
        }
        report("show", item);
    }

    public void onClicked(AdItem item) {
        report("clicked", item);
    }

    public void openFail(AdItem item, AdError error) {
        closed(item);
        report("openFail", item, error);
    }

    public void openSuccess(AdItem item) {
        closed(item);
        report("openSuccess", item);
    }

    public void onLoadFail(AdItem item, AdError error) {
        report("loadFail", item, error);
    }

    public void onNativeLoaded(AdItem item) {
        report("nativeLoaded", item);
    }

    public void changeStatus(AdItem item) {
        report("status", item);
    }

    // The open is over: the position no longer holds this item.
    private void closed(AdItem item) {
        synchronized (openItems) {
            String pos = item.getPositionName();
            // The position is cleared only if it still holds this item. Example: A shows at "main"
            // and B then shows at "main"; when A's open ends, "main" keeps B.
            if (openItems.get(pos) != null && openItems.get(pos).isSameAs(item)) {
                openItems.remove(pos);
            }
        }
    }

    private void report(String event, AdItem item) {
        ADNative.nativeAdEvent(event, new JSONObject(paramsOf(item)).toString());
    }

    private void report(String event, AdItem item, AdError error) {
        HashMap<String, String> map = paramsOf(item);
        error.putTo(map);
        ADNative.nativeAdEvent(event, new JSONObject(map).toString());
    }

    private static HashMap<String, String> paramsOf(AdItem item) {
        // The params are copied, so adding result or error keys never changes the item's own map.
        return item.getParams() != null ? new HashMap<>(item.getParams()) : new HashMap<String, String>();
    }
}
