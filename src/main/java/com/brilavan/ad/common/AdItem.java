/*
 * Holds one ad source's settings as a string map and tracks its life in two parallel ways: an
 * AdState that only moves forward, reported to native as JSON, and an integer status stored back
 * into the map, sent to native and passed to ADManager. Ad network callbacks for load, show,
 * click, open, reward and close arrive through the notify and onLoad methods, which guard against
 * repeats, report stats and forward to ADManager. The static reportEvent sends splash tracking
 * events, timing loads from one start time shared by all items.
 */
package com.brilavan.ad.common;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.brilavan.ad.nat.NativeData;
import com.brilavan.core.common.thread.ThreadHelper;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.common.param.Utils;
import com.brilavan.core.kinetic.config.AdConfig;
import com.brilavan.core.kinetic.jni.ADNative;
import com.brilavan.track.TrackManager;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdItem implements Serializable {
    /**
     * Declaration order is the transition rule: changeState and failLoad only accept a state
     * declared later than the current one, and ad_status reports the ordinal, so reordering
     * constants changes both.
     */
    public enum AdState {
        DEFAULT,// 默认状态
        LOADTIMEOUT,// 加载超时
        LOADDATAFAIL,// 加载数据失败
        LOADDATA, // 请求加载数据
        LOADFAIL,// 加载失败
        LOADSUCC,//加载成功
        SelfSHOW,// 展示
        SHOW,
        CLICKED,// 点击
        CLOSE // 关闭
    }

    private LoadListener loadListener;
    private CloseListener closeListener;
    AdState state = AdState.DEFAULT;
    HashMap<String, String> params = null;
    private boolean opened = false;
    private boolean shown = false;
    private AdError loadError = null;
    /**
     * Static, so shared by every item: set when reportEvent gets DEFAULT and read for LOADSUCC and
     * LOADFAIL durations, so overlapping loads share one start time.
     */
    private static long loadStartTime;
    private ArrayMap<String, String> extras = null;
    /**
     * Elapsed-realtime mark set at construction and by updatePauseTime; buildParams measures load
     * duration from it while loadFinishTime is 0.
     */
    private long lastTickTime = 0;
    private long loadFinishTime = 0;
    /**
     * These values are the ones stored under the status param and passed to native; they are
     * public and not final.
     */
    public static int STATUS_INIT = 1;
    public static int STATUS_REQUESTING = 2;
    public static int STATUS_READY = 3;
    public static int STATUS_FAILED = 4;
    public static int STATUS_SHOWING = 5;
    public static int STATUS_CLOSED = 6;
    public static int STATUS_CLICKED = 7;
    public static int STATUS_RELEASED = 8;
    int status;
    /**
     * Status last written by applyStatus; postStatus compares it with status to choose between
     * applying at once and posting to the task thread.
     */
    private int lastStatus =0;
    boolean selfShown = false;

    private int clickCount = 0;
    private boolean firstClick = true;
    private String errorMsg = "";

    boolean rewardReady = false;
    private int pauseTime = 0;  //总暂停时间

    public AdItem() {
        lastTickTime = Utils.getElapsedRealtime();
    }

    /**
     * A missing status key gives -1 through getIntParam, and lastStatus starts equal so the first
     * postStatus applies directly.
     */
    public AdItem(HashMap<String, String> params) {
        this.params = params;
        status = getIntParam("status");
        lastStatus = status;
        lastTickTime = Utils.getElapsedRealtime();
    }

    /**
     * Only the first failure reported before LOADFAIL reaches native. The message is
     * agent_type_code, e.g. "a", "plaque", "-1" gives "a_plaque_-1", and it lasts until the next
     * changeState clears it.
     */
    private void failLoad(String code) {
        // Only DEFAULT, LOADTIMEOUT, LOADDATAFAIL and LOADDATA can fail; once the state is
        // LOADFAIL or later, repeat failures send nothing to native.
        if (state.ordinal() < AdState.LOADFAIL.ordinal()) {
            state = AdState.LOADFAIL;
            errorMsg = this.getAgent() + "_" + this.getType() + "_" + code;
            ADNative.nativeEventChanged(toJson());
        }
    }

    private String toJson() {
        JSONObject jsonObject = new JSONObject(buildParams());
        return jsonObject.toString();
    }

    public String getSid() {
        return getParam("sid");
    }

    public int getStatus() {
        return status;
    }

    public String getStrategyName() {
        return getParam("strategyName");
    }

    public int getSubStyle() {
        int subStyle = getIntParam("subStyle");
        return subStyle == -1 ? 0 : subStyle;
    }

    public String getTradeId() {
        return getParam("trade_id");
    }

    public String getType() {
        return getParam("type");
    }

    /**
     * Returns "" when params is null or the key is absent.
     */
    public String getParam(String key) {
        String value = "";
        if (this.params != null && this.params.containsKey(key)) {
            value = this.params.get(key);
        }

        return value;
    }

    public boolean isInterstitial() {
        // Matching is by substring on the lowercased type, so a type containing "minivideo" counts
        // only if it also contains "plaque" or "splash".
        String type = getType().toLowerCase();
        return type.contains("plaque") ||
                (type.contains("video") && !type.contains("minivideo")) ||
                type.contains("splash");
    }

    public boolean isRewardReady() {
        return rewardReady;
    }

    /**
     * Reaches the manager whether or not openSuccess has been reported.
     */
    public void notifyReward() {
        ADManager.getInstance().onADReward(this);
    }

    public void notifyShow() {
        // The shown flag makes the show stat, state change, manager call and hooks happen once per
        // item.
        if (!shown) {
            shown = true;
            StatReporter.getInstance().reportShow(getType());
            changeState(AdState.SHOW);
            ADManager.getInstance().onShow(this);
            triggerShowHooks();
        }
    }

    public void notifyClick() {
        // Every click is counted, but the multi-click report is sent exactly once, when the count
        // reaches 3.
        clickCount++;
        if (clickCount == 3) {
            HashMap<String, String> params = new HashMap<>();
            params.put("sid", getSid());
            params.put("pos", getPositionName());
            params.put("clickNum", clickCount + "");
            params.put("type", getType());
            StatReporter.getInstance().reportMultiClick(params);
        }
        // ADManager hears of every click; the click stat and CLICKED state only come with the
        // first.
        ADManager.getInstance().onClicked(this);
        if (firstClick) {
            firstClick = false;
            StatReporter.getInstance().reportClick(getType());
            changeState(AdState.CLICKED);
        }
    }

    public void notifyLoadData() {
        changeState(AdState.LOADDATA);
    }

    public void notifySelfShow() {
        if (!selfShown) {
            selfShown = true;
            changeState(AdState.SelfSHOW);
        }
    }

    public void notifyOpenFail(String code, String msg) {
        // Only notifyOpenSuccess sets opened, so each failure before success reaches the manager
        // and failures after it are dropped.
        if (!opened) {
            AdError error = new AdError("", "", code, msg);
            error.setAdInfo(getSid(), getAgent(), getType(), getId());
            ADManager.getInstance().openFail(this, error);
        }
    }

    public void notifyOpenSuccess() {
        if (!opened) {
            opened = true;
            // markOpened runs before the manager is told, moving a READY or SHOWING status to
            // CLOSED.
            markOpened();
            ADManager.getInstance().openSuccess(this);
        }
    }

    public boolean updateParams(String jsonStr) {
        // Replacement needs an id key; text that is not a JSON object parses to an empty map, so
        // it returns false and leaves params and status as they were.
        HashMap<String, String> newParams = parseJson(jsonStr);
        if (newParams.containsKey("id")) {
            params = newParams;
            status = getIntParam("status");
            lastStatus = status;
            return true;
        } else {
            return false;
        }

    }

    public void changeState(AdState newState) {
        // Each accepted move clears errorMsg, so the err field only appears in the report sent by
        // failLoad.
        if (state.ordinal() < newState.ordinal()) {
            state = newState;
            errorMsg = "";
            ADNative.nativeEventChanged(toJson());
        }
    }

    public interface CloseListener {
        void onClose();
    }

    public void close() {
        if (closeListener != null) {
            closeListener.onClose();
        }
        // The close listener runs before release, which restores hooks and posts RELEASED.
        release();
    }

    public void setLoadListener(LoadListener listener) {
        loadListener = listener;

    }

    public void onNativeLoaded(NativeData nativeData) {
        if (loadListener != null) {
            loadListener.onLoadSuccess(nativeData);
        }
        // Order: listener, then manager, then onLoadSuccess, which moves the state to LOADSUCC and
        // INIT status to READY.
        ADManager.getInstance().onNativeLoaded(this);
        onLoadSuccess();
    }

    public interface LoadListener {
        void onLoadFail(String code, String error);
        void onLoadSuccess(NativeData nativeData);
    }

    public void setPositionName(String pos) {
        // Needs params to be non-null; the constructor without arguments leaves it null.
        this.params.put("positionName", pos);
    }

    // 状态未被其他线程改动时直接更新，否则投递到任务线程中更新
    public void postStatus(final int newStatus) {
        // Equal values mean no change is pending, so the update runs on the caller's thread;
        // otherwise it is posted to ThreadHelper and runs later.
        if (lastStatus == status) {
            applyStatus(newStatus);
        } else {
            ThreadHelper.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    AdItem.this.applyStatus(newStatus);
                }
            });
        }
    }

    public void release() {
        // Hooks run on every call, even when the status is already RELEASED; only the status post
        // is skipped.
        triggerCloseHooks();
        if (getStatus() != STATUS_RELEASED) {
            postStatus(STATUS_RELEASED);
        }
    }

    public String getAgent() {
        return getParam("agent");
    }

    public String getCode() {
        return getParam("code");
    }

    public int getEcpm() {
        // An ecpm in extras takes priority; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (extras != null && extras.containsKey("ecpm")) {
            return Integer.parseInt(extras.get("ecpm"));
        }

        int ecpm = getIntParam("ecpm");
        return ecpm == -1 ? 0 : ecpm;
    }

    public int getId() {
        return getIntParam("id");
    }

    public int getIntParam(String key) {
        String valueStr = "";
        if (this.params != null && this.params.containsKey(key)) {
            valueStr = this.params.get(key);
        }

        int value = -1;
        if (valueStr.length() > 0) {
            // A missing or empty value gives -1; non-numeric text throws NumberFormatException.
            value = Integer.parseInt(valueStr);
        }

        return value;
    }

    public AdError getLoadError() {
        return this.loadError;
    }

    public String getOpenType() {
        return getParam("openType");
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public int getPauseTime() {
        LogUtil.d("onAdCacheStatusChanged", " pauseTime = "+pauseTime);
        return pauseTime;
    }

    public String getPositionName() {
        String pos = getParam("positionName");
        LogUtil.d("ad_skay", "getPositionName pos = " + pos);
        return pos;
    }

    public int getSessionId() {
        return getIntParam("sessionId");
    }

    public void onLoadFail(String code, String error) {
        int curStatus = getStatus();
        // The state moves to LOADFAIL whatever the status, while the error object, FAILED status
        // and manager call need status INIT or READY.
        failLoad(code);

        if (curStatus == STATUS_INIT || curStatus == STATUS_READY) {
            loadError = new AdError("", "", code, error);
            loadError.setAdInfo(getSid(), getAgent(), getType(), getId());
            postStatus(STATUS_FAILED);
            ADManager.getInstance().onLoadFail(this, loadError);
        }
        // The listener is told of every failure, even when the status check above skipped the
        // manager.
        if (loadListener != null) {
            loadListener.onLoadFail(code, error);
        }
    }

    public void onLoadSuccess() {
        int curStatus = getStatus();
        changeState(AdState.LOADSUCC);

        // State always advances, but only an INIT status becomes READY; READY or later is left
        // alone.
        if (curStatus == STATUS_INIT) {
            postStatus(STATUS_READY);
        }
    }

    protected HashMap<String, String> buildParams() {
        HashMap<String, String> reportParams = new HashMap<>();
        reportParams.put("ad_sid", getSid());
        reportParams.put("ad_pos", getPositionName());

        if (state == AdState.LOADFAIL || state == AdState.LOADSUCC) {
            // Measured from loadFinishTime when set, otherwise from lastTickTime, then clamped to
            // 0..300000 ms; a 400000 ms gap reports 300000.
            long loadDuration = Utils.getElapsedRealtime() - (loadFinishTime != 0 ? loadFinishTime : lastTickTime);
            if (loadDuration < 0) {
                loadDuration = 0;
            } else if (loadDuration > 5 * 60 * 1000) {
                loadDuration = 5 * 60 * 1000;
            }
            // Key combines agent and code, e.g. agent "a", code "b" gives "a_b_duration".
            reportParams.put(getAgent() + "_" + getCode() + "_duration", loadDuration + "");
            reportParams.put("ad_load_duration", loadDuration + "");
        }

        // Ordinal of the current state, e.g. LOADSUCC reports "5".
        reportParams.put("ad_status", "" + state.ordinal());
        reportParams.put("ad_type", getType());
        reportParams.put("open_type", getOpenType());
        reportParams.put("adsource_type", getType());
        reportParams.put("strategyType", getParam("strategyType"));
        reportParams.put("ecpm", "" + getEcpm());
        if (!TextUtils.isEmpty(errorMsg)) {
            reportParams.put("err", errorMsg);
        }

        if (extras != null) {
            // Extras go in last, so they override any same-named key above.
            reportParams.putAll(extras);
        }

        return reportParams;
    }

    public void markOpened() {
        final int curStatus = getStatus();
        // Only READY or SHOWING become CLOSED; other statuses are left.
        if (curStatus == STATUS_READY || curStatus == STATUS_SHOWING) {
            postStatus(STATUS_CLOSED);
        }

    }

    void applyStatus(int status) {
        // Order: field, params map, native, manager, and lastStatus last, so postStatus keeps
        // posting until this finishes.
        this.status = status;
        putParam("status", "" + status);
        ADNative.nativeSetSourceItemStatus(getId(), status);
        ADManager.getInstance().changeStatus(this);
        lastStatus = status;
    }

    public void notifyShowStart() {
        // Only a READY item moves to SHOWING.
        if (getStatus() == STATUS_READY) {
            postStatus(STATUS_SHOWING);
        }
    }

    void copyFrom(AdItem src) {
        // Shares the same map object, so later putParam calls on either item change both.
        this.params = src.params;
    }

    public void updatePauseTime(){
        if (lastTickTime != 0) {
            // Adds the time since the last tick; the compound assignment narrows the long
            // difference to int.
            pauseTime += Utils.getElapsedRealtime() - lastTickTime;
        }
        lastTickTime = Utils.getElapsedRealtime();
    }
    protected void putParam(String key, String value) {
        this.params.put(key, value);
    }
    void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    protected void setLockStatus(int lockStatus) {
        this.params.put("lockStatus", "" + lockStatus);
        ADNative.nativeLockStatusChange(getId(), lockStatus);
    }

    void copyStatusFrom(AdItem src) {
        this.params = src.params;
        // Puts this item's own status into the map now shared with src.
        putParam("status", "" + status);
    }

    protected void setOpenType(String openType) {
        this.params.put("openType", openType);
    }

    HashMap<String, String> parseJson(String jsonStr) {
        HashMap<String, String> parsed = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONArray names = jsonObject.names();
            for (int i = 0; names != null && i < names.length(); i++) {
                // Each value is read with getString, so numbers become strings; on JSONException
                // the map built so far is returned, empty if the text was not an object.
                parsed.put(names.getString(i), jsonObject.getString(names.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsed;
    }


    void triggerShowHooks() {
        // Hooks do nothing until AdSdkManager is initialized.
        if (!AdSdkManager.getManager().isInitialized()) {
            return;
        }

        String openType = getOpenType();
        // Exact match on openType video, plaque or splash, unlike the substring test in
        // isInterstitial.
        if (!TextUtils.equals("video", openType)
                && !TextUtils.equals("plaque", openType)
                && !TextUtils.equals("splash", openType)) {
            return;
        }

        // Message and banner views are hidden here and shown again by triggerCloseHooks on
        // release.
        AdSdkManager.getManager().hideMsg();
        AdSdkManager.getManager().hideBanner();
    }


    public void markRewardReady() {
        rewardReady = true;
    }


    void triggerCloseHooks() {
        if (!AdSdkManager.getManager().isInitialized()) {
            return;
        }

        String openType = getOpenType();
        if (!TextUtils.equals("video", openType)
                && !TextUtils.equals("plaque", openType)
                && !TextUtils.equals("splash", openType)) {
            return;
        }

        AdSdkManager.getManager().showMsg();
        AdSdkManager.getManager().showBanner();
    }

    public boolean isSameAs(final AdItem item) {
        // Identity is by id alone; two items whose params lack id both give -1 and match.
        return item != null && getId() == item.getId();
    }

    public static void reportEvent(String code, AdState type, String pos) {
        String eventId = "";
        String eventName = "";
        long duration = 0;

        if (type == AdState.LOADSUCC) {
            eventId = "dnwx_loaded_ad";
            eventName = "reportSuccess";
            // Time since the last DEFAULT event, or 0 if none was recorded.
            duration = loadStartTime > 0 ? Utils.getElapsedRealtime() - loadStartTime : 0;
        } else if (type == AdState.LOADFAIL) {
            eventId = "dnwx_load_fail";
            eventName = "reportFail";
            duration = loadStartTime > 0 ? Utils.getElapsedRealtime() - loadStartTime : 0;
        } else if (type == AdState.SelfSHOW) {
            eventId = "dnwx_self_ad";
            eventName = "selfShow";
        } else if (type == AdState.SHOW) {
            // A SHOW first sends the SelfSHOW event recursively, so each show produces both
            // events.
            reportEvent(code, AdState.SelfSHOW, pos);
            eventId = "dnwx_ad";
            eventName = "show";
        }
        else if (type == AdState.CLICKED) {
            eventId = "dnwx_clicked_ad";
            eventName = "clicked";
        }
        // 开始加载时记录时间并发送埋点
        else if (type == AdState.DEFAULT) {
            eventId = "dnwx_load_ad";
            eventName = "report";
            loadStartTime = Utils.getElapsedRealtime();
        }

        LogUtil.d("splashTrack", "eventId : " + eventId + "，eventId2 : " + eventName);

        // Types with no branch, such as LOADDATA or CLOSE, leave eventName empty and send nothing.
        if (eventName.length() > 0) {
            AdConfig ad = KineticHelper.getInstance().getAdConfig(AdSdkManager.getManager().getApplication());
            if (ad != null) {
                AdConfig.AdSource ret = ad.findSource(code, pos);
                if (ret != null && !TextUtils.isEmpty(ret.getSid())) {

                    HashMap<String, String> params = new HashMap<>();
                    // Fields are fixed to splash whatever code and pos were passed; only sid comes
                    // from the found source.
                    params.put("ad_type", "splash");
                    params.put("ad_sid", ret.getSid());
                    params.put("open_type", "splash");
                    params.put("ad_pos", "splash");

                    if (duration > 0) {
                        // Durations are capped at 100000 ms, and a zero duration omits the key.
                        if (duration > 100000) {
                            duration = 100000;
                        }
                        params.put(ret.getAgent() + "_" + ret.getCode() + "_duration", String.valueOf(duration));
                    }

                    // Any Throwable from tracking is swallowed so AdReporter still gets the event.
                    try {
                        TrackManager.getInstance().event(eventId, params);
                    } catch (Throwable e) {
                    }

                    params.put("event_name", eventName);
                    AdReporter reporter = new AdReporter();
                    reporter.report(ret.getSid(), eventName);
                }
            }
        }
    }
}
