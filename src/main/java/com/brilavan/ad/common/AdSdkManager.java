/*
 * Routes ad requests to platform adapters and keeps the views and native ad data those requests
 * need. Adapter class names are read from XML assets when the application attaches its base
 * context, and those classes are created by reflection. Each ad item is registered by numeric id
 * in loadAd, and later open, check, close and refresh requests (JSON strings) find it by that id.
 * Native payloads delivered by load callbacks are stored by the same id until a show attempt uses
 * them up. Views are placed in FrameLayouts that are added lazily to the current activity and
 * cached per activity. Most request entry points post their work to the main thread.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.MixNativeBannerView;
import com.brilavan.ad.nat.NativeAdInfo;
import com.brilavan.ad.nat.NativeAdRenderer;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.NativePlaqueView;
import com.brilavan.core.common.component.BaseComponent;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MainThreadUtil;
import com.brilavan.core.common.utils.ThreadUtil;
import com.brilavan.core.kinetic.jni.ADNative;
import com.brilavan.core.kinetic.manager.CoreManager;
import com.brilavan.core.kinetic.params.ParamsHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The shared instance comes from getManager, which asks BaseComponent for the instance registered
 * for this class. The maps below are plain HashMaps; the synchronized blocks in this class only
 * wrap the posting of work, not the map access itself.
 */
public final class AdSdkManager extends BaseComponent {

    /**
     * Distinct adapter class names, in asset file order. loadAdapterNames clears and refills this
     * list, and loadAdapters reads it.
     */
    private static final List<String> adapterNames = new ArrayList<>();
    /**
     * Keyed first by the current activity's hashCode as a string, then by position name. Several
     * position names share one FrameLayout, for example "banner" and "natBanner".
     */
    public HashMap<String, HashMap<String, FrameLayout>> layoutCache;
    /**
     * One self-rendered native banner view per ad id, created on first use in showAd and reused by
     * later shows and by closeAdParam.
     */
    public HashMap<Integer, MixNativeBannerView> bannerViews;
    private Application application;
    /**
     * Only adapters whose init returned true are kept. findAdapter scans this list in insertion
     * order.
     */
    private List<BaseAdapter> adapters;  // 平台列表
    /**
     * Set by activityOnCreate and activityOnResume. getAdContainer builds views on it, so it must
     * be non-null before any container is requested.
     */
    private Activity activity;  // 主Activity
    /**
     * Set to the current activity whenever a banner-type item with a matching adapter is opened.
     * It is only read by isBannerActivityChanged.
     */
    private Activity bannerActivity;
    /**
     * Items registered by loadAd, keyed by their id. A later load with the same id replaces the
     * earlier item.
     */
    private HashMap<Integer, AdItem> adParams;
    /**
     * Native payloads stored by the load-success callback in loadAd. They are removed after a
     * non-msg show attempt, in openResult, and when a plaque request is refused.
     */
    private SparseArray<NativeData> nativeDataArray;
    /**
     * Non-null while a native plaque is on screen; its close listener sets it back to null. While
     * it is set, a second plaque request fails at once.
     */
    private NativePlaqueView plaqueView;
    /**
     * Becomes true only at the end of applicationOnCreate.
     */
    private boolean initialized;

    public AdSdkManager() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        layoutCache = new HashMap<>();
        bannerViews = new HashMap<>();
        application = null;
        adapters = new ArrayList<>();
        activity = null;
        bannerActivity = null;
        adParams = new HashMap<>();
        nativeDataArray = new SparseArray<>();
        initialized = false;

    }

    /**
     * Negative ids return null without a lookup; an id that was never loaded also gives null.
     */
    private AdItem getAdParam(int id) {
        if (id < 0) {
            return null;
        }
        return adParams.get(id);
    }

    /**
     * Turns the parsed "id" string into an int, for example {"id":"7"} gives 7 and then
     * adParams.get(7). A non-numeric id makes parseInt throw NumberFormatException, which is not
     * caught here.
     */
    private AdItem findAdParam(HashMap<String, String> params) {
        if (params == null) {
            return null;
        }
        String idstr = params.get("id");
        if (idstr == null) {
            return null;
        }
        int id = Integer.parseInt(idstr);
        return adParams.get(id);
    }

    /**
     * Compares names case-insensitively, so "Foo" matches an adapter named "foo". The first match
     * wins. A null name never matches, because equalsIgnoreCase(null) is false.
     */
    private BaseAdapter findAdapter(String name) {
        for (BaseAdapter adapter : adapters) {
            if (adapter != null && adapter.getName().equalsIgnoreCase(name)) {
                return adapter;
            }
        }
        return null;
    }

    /**
     * Depends on loadAdapterNames having filled adapterNames first.
     */
    private void loadAdapters() {
        for (String name : adapterNames) {
            loadAdapter(name);
        }
    }

    // 根据类名加载平台
    private void loadAdapter(String adapterName) {
        if (adapterName == null) {
            return;
        }
        ClassLoader classLoader = AdSdkManager.class.getClassLoader();
        try {
            assert classLoader != null;
            // The named class must be a BaseAdapter subtype with an accessible no-argument
            // constructor. A class that is not a BaseAdapter is skipped without any log.
            Class<?> adapterClass = classLoader.loadClass(adapterName);
            if (BaseAdapter.class.isAssignableFrom(adapterClass)) {
                BaseAdapter adapter = (BaseAdapter) adapterClass.newInstance();
                // init receives the activity field as it is at this moment, which is null unless
                // activityOnCreate has already run.
                if (adapter.init(activity)) {
                    adapters.add(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static AdSdkManager getManager() {
        return (AdSdkManager) BaseComponent.getInstance(AdSdkManager.class);
    }

    /**
     * Returns true as soon as a matching adapter is found and loadAdSource has been handed to
     * ThreadUtil. The result of the load itself is not reported here.
     */
    public boolean requestAdSource(AppConfig config) {
        BaseAdapter adapter = findAdapter(config.getAppName());
        if (adapter != null) {
            ThreadUtil.run(new Runnable() {
                @Override
                public void run() {
                    adapter.loadAdSource(config);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Looks up the registered item by the incoming id, overlays the incoming values onto it, then
     * picks one of three paths. A "msg" openType is rendered by NativeAdRenderer from stored
     * native data. A banner openType with msg type is self-rendered in a MixNativeBannerView.
     * Everything else goes to the adapter named by the item's agent, except msg-type plaque
     * requests, which use a NativePlaqueView. Returns false when the id is unregistered.
     */
    public boolean showAd(AdItem adParam, AdContainer adContainer) {
        boolean isShow = false;
        AdItem param = getAdParam(adParam.getId());
        if (param != null) {
            // Runs before copyFrom, so any values filled in here can be overwritten by the
            // incoming item.
            ParamsHelper.fillParams(param.getParams());
            //覆盖
            param.copyFrom(adParam);
            String name = param.getAgent();
            // This path needs no adapter. It also leaves the stored native entry in
            // nativeDataArray.
            if (param.getOpenType().equalsIgnoreCase("msg")) {
                String positionName = param.getPositionName();
                // The lookup is made with the incoming item, so the payload's ad data is bound to
                // adParam rather than to the registered copy.
                NativeData nativeAd = getManager().getNativeData(adParam);
                // Any ad already open at the position is closed first, but only when there is new
                // native data to replace it.
                if (ADNative.isAdOpen(positionName) && nativeAd != null) {
                    //如果有广告打开，就先关闭广告
                    NativeAdRenderer.getInstance().closeMsg(positionName);
                    ADManager.getInstance().closeAD(positionName);
                }
                if (nativeAd != null) {
                    // Reads width, height, x and y from the incoming item's params, in that order.
                    // A missing key makes parseInt throw NumberFormatException.
                    NativeAdRenderer.getInstance().openMsg(nativeAd, Integer.parseInt(adParam.getParam("width")), Integer.parseInt(adParam.getParam("height")), Integer.parseInt(adParam.getParam("x")), Integer.parseInt(adParam.getParam("y")));
                    isShow = true;
                } else {
                    LogUtil.d("SDKManager", "--原生广告打开失败--");
                }
            } else {
                BaseAdapter adapter = findAdapter(name);
                LogUtil.d("SDKManager", "openType:" + param.getOpenType() + ",type:" + param.getType());
                if (adapter != null) {
                    LogUtil.d("SDKManager", "openAD:   1 ");
                    if (param.getOpenType().equalsIgnoreCase("banner")) {
                        bannerActivity = activity;
                    }
                    LogUtil.d("SDKManager", "openAD:   getOpenType " + param.getOpenType());
                    LogUtil.d("SDKManager", "openAD:   getId " + param.getId());
                    // The type checked here is the registered item's type after the overlay. It is
                    // not the incoming type used by the plaque check below.
                    if (param.getOpenType().equalsIgnoreCase("banner") && param.getType().equalsIgnoreCase("msg")) {
                        // The cast needs the stored payload to be a NativeAdInfo; with no stored
                        // payload nothing is shown.
                        NativeAdInfo nativeAdInfo = (NativeAdInfo) getNativeData(param);

                        if (nativeAdInfo != null) {
                            param.notifySelfShow();
                            param.notifyShowStart();
                            MixNativeBannerView bannerView;
                            if (bannerViews.containsKey(param.getId())) {
                                bannerView = bannerViews.get(param.getId());
                            } else {
                                // New banner views are built on the CoreManager context, not on
                                // the current activity.
                                Context context = CoreManager.getInstance().getContext();
                                LogUtil.d("SDKManager", "context:" + context);
                                bannerView = new MixNativeBannerView(context);
                                bannerViews.put(param.getId(), bannerView);
                            }

                            // The fallback container counts a show for icon, minivideo and
                            // icon-openType items when their view is ready. It then places the
                            // view through addAdView.
                            if (adContainer == null) {
                                adContainer = new AdContainer() {
                                    @Override
                                    public void onViewReady(View view, String position) {
                                        if (param != null && (param.getType().equals("icon") || param.getType().equals("minivideo") || param.getOpenType().equals("icon"))) {
                                            param.notifyShow();
                                        }
                                        //自渲染添加广告view
                                        AdSdkManager.getManager().addAdView(view, position);
                                    }

                                    @Override
                                    public Activity getActivity() {
                                        return getCurrentActivity();
                                    }
                                };
                            }

                            bannerView.show(nativeAdInfo, adContainer);
                        }
                    } else {
                        // Only one plaque can be shown at a time. The plaque gets whatever payload
                        // is stored for the id, which may be null.
                        if (TextUtils.equals(adParam.getType(), "msg") && TextUtils.equals(param.getOpenType(), "plaque")) {
                            if (plaqueView == null) {
                                param.notifySelfShow();
                                param.notifyShowStart();
                                plaqueView = new NativePlaqueView(CoreManager.getInstance().getActivity(), nativeDataArray.get(param.getId()), new NativePlaqueView.CloseListener() {
                                    @Override
                                    public void onClose() {
                                        plaqueView = null;
                                    }
                                });
                                plaqueView.attachToContainer(adParam);
                            } else {
                                // A refused plaque also discards its native payload, so a new load
                                // is needed before retrying.
                                param.notifyOpenFail("", "NewNativePlaqueView is showing");
                                LogUtil.i("ADDefine", "NewNativePlaqueView is showing");
                                nativeDataArray.remove(param.getId());
                            }
                        } else {
                            param.notifySelfShow();
                            param.notifyShowStart();
                            if (adContainer != null) {
                                adapter.openAD(param, adContainer);
                            } else {
                                adapter.openAD(param, new AdContainer() {
                                    @Override
                                    public void onViewReady(View view, String position) {
                                        if (param != null && (param.getType().equals("icon") || param.getType().equals("minivideo") || param.getOpenType().equals("icon"))) {
                                            param.notifyShow();
                                        }
                                        //自渲染添加广告view
                                        AdSdkManager.getManager().addAdView(view, position);
                                    }

                                    @Override
                                    public Activity getActivity() {
                                        return getCurrentActivity();
                                    }
                                });
                            }
                        }
                    }

                    // Reached whenever an adapter was found, so the result is true even if the
                    // banner had no native data or the plaque was refused.
                    isShow = true;
                    // The payload is used up by this attempt, so the next show of this id needs a
                    // fresh load.
                    nativeDataArray.remove(param.getId());
                } else {
                    param.notifyOpenFail("", "not find this platform : " + name);
                    LogUtil.i("ADDefine", "openAD  not find this platform : " + name);
                    nativeDataArray.remove(param.getId());
                }
            }
        }
        return isShow;
    }

    /**
     * Builds a new AdItem from the result string instead of using the registered one. It drops the
     * id's native payload before passing the result to ADManager.
     */
    public void openResult(String params, int result) {
        LogUtil.i("ADDefine", "openResult --  " + params);
        AdItem param = new AdItem(parseParams(params));
        nativeDataArray.remove(param.getId());
        ADManager.getInstance().openResultNative(param, result);
    }

    /**
     * Runs on the main thread. Because getAdContainer creates missing layouts, calling this first
     * still creates the banner layout and leaves it visible.
     */
    public void showBanner() {
        MainThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getAdContainer("banner");
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * The "msg" layout is shared with "yuans", so this also reveals views added under that
     * position.
     */
    public void showMsg() {
        MainThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getAdContainer("msg");
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Copies each top-level JSON key with getString, so {"id":3,"x":"10"} becomes
     * {"id":"3","x":"10"}. Nested values are kept as their JSON text. Null or empty input gives an
     * empty map. A parse error returns the keys read so far, so the result is never null.
     */
    public HashMap<String, String> parseParams(String params) {
        HashMap<String, String> paramMap = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject json = new JSONObject(params);
                JSONArray array = json.names();
                for (int i = 0; array != null && i < array.length(); i++) {
                    paramMap.put(array.getString(i), json.getString(array.getString(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramMap;
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {

        for (BaseAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onPause();
            }
        }
    }

    /**
     * The resumed activity becomes the target for later containers and for getCurrentActivity, and
     * every adapter is told about the resume.
     */
    public void activityOnResume(Activity activity) {
        this.activity = activity;
        LogUtil.i("ADDefine", "activityOnResume   ------------   mActivity = " + activity);
        for (BaseAdapter adapter : adapters) {
            if (adapter != null) {
                adapter.onResume();
            }
        }

    }

    /**
     * Must run before applicationOnCreate: it reads the names and creates the adapters that
     * applicationOnCreate and every later request use. application is set first because
     * loadAdapterNames reads the assets through it.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        loadAdapterNames();
        loadAdapters();
        if (adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); ++i) {
                adapters.get(i).applicationAttachBaseContext(application, base);
            }
        }
    }

    /**
     * initialized is set even when no adapter was loaded.
     */
    public void applicationOnCreate(Application application) {
        this.application = application;
        if (adapters.size() > 0) {
            for (int i = 0; i < adapters.size(); ++i) {
                adapters.get(i).applicationOnCreate(application);
            }
        }
        initialized = true;
    }

    /**
     * Only the id is taken from the string. The registered item itself, without the other parsed
     * values, is closed later on the main thread.
     */
    public void closeAD(String params) {
        final AdItem adParam = findAdParam(parseParams(params));
        if (adParam != null) {
            synchronized (this) {
                MainThreadUtil.run(new Runnable() {
                    @Override
                    public void run() {
                        closeAdParam(adParam);
                    }
                });
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    /**
     * The "icon"/"miniVideo" layout collects views. Every other position keeps only the newest
     * view.
     */
    public void addAdView(View view, String positionName) {
        FrameLayout adContainer = getAdContainer(positionName);
        if (adContainer != null) {
            if (!"icon".equals(positionName) && !"miniVideo".equals(positionName)) {
                adContainer.removeAllViews();
            }
            adContainer.addView(view);
        }
    }

    /**
     * Reads each .xml file under the "wbADFiles" assets folder and collects the text of its first
     * adaptername element, skipping duplicates. The try block wraps the whole loop, so one
     * unreadable or malformed file stops the scan. Names found before it are kept.
     */
    void loadAdapterNames() {
        adapterNames.clear();
        try {
            String[] fileNames = application.getAssets().list("wbADFiles");
            if (fileNames == null || fileNames.length <= 0) {
                return;
            }
            for (String fileName : fileNames) {
                if (fileName.endsWith(".xml")) {
                    DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                    DocumentBuilder builder = builderFactory.newDocumentBuilder();
                    Document document;
                    try (InputStream in = application.getAssets().open("wbADFiles/" + fileName)) {
                        document = builder.parse(in);
                    }
                    Element root = document.getDocumentElement();

                    if (root != null) {
                        // Only the first adaptername element of a file is used; a file without one
                        // adds nothing.
                        Element element = (Element)root.getElementsByTagName("adaptername").item(0);
                        if (element != null) {
                            if (!adapterNames.contains(element.getTextContent())) {
                                adapterNames.add(element.getTextContent());
                            }
                        }
                    }
                }
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The check uses the registered item as it is, posted to the main thread; an unknown agent is
     * only logged.
     */
    public void checkAd(String params) {
        final AdItem adParam = findAdParam(parseParams(params));
        if (adParam != null) {
            synchronized (this) {
                MainThreadUtil.run(new Runnable() {
                    @Override
                    public void run() {
                        String name = adParam.getAgent();
                        BaseAdapter adapter = findAdapter(name);
                        if (adapter != null) {
                            adapter.checkAD(adParam);
                        } else {
                            LogUtil.i("ADDefine", "closeAD  not find this platform : " + name);
                        }
                    }
                });
            }
        }
    }

    /**
     * Overlays the request onto the registered item, then always closes any native message
     * rendering at the position. For msg-type items it dismisses the cached native banner.
     * msg-type plaque requests close the plaque view; all other cases go to the adapter's closeAD.
     * Nothing happens for an unregistered id.
     */
    public void closeAdParam(AdItem adParam) {
        LogUtil.i("ADDefine", "closeAD   adParam = " + adParam);
        AdItem param = getAdParam(adParam.getId());
        if (param != null) {
            param.copyFrom(adParam);
            String name = param.getAgent();
            NativeAdRenderer.getInstance().closeMsg(adParam.getPositionName());
            BaseAdapter adapter = findAdapter(name);
            LogUtil.i("ADDefine", "closeAD   platform : " + name + "  positionName = " + adParam.getPositionName() + " type = " + adParam.getType() + " openType = " + adParam.getOpenType());

            //关闭原生banner
            if (param.getType().equalsIgnoreCase("msg")) {
                if (bannerViews.containsKey(param.getId())) {
                    MixNativeBannerView mixNativeBannerView = bannerViews.get(adParam.getId());
                    if (mixNativeBannerView != null) {
                        mixNativeBannerView.dismiss();
                    }
                }
            }
            // With no adapter for the agent, a plaque is not closed here either, although the
            // native message and banner steps above have already run.
            if (adapter != null) {
                if (TextUtils.equals(adParam.getType(), "msg") && TextUtils.equals(param.getOpenType(), "plaque")) {
                    if (plaqueView != null) {
                        plaqueView.close();
                    }
                } else {
                    adapter.closeAD(param);
                }
            } else {
                LogUtil.i("ADDefine", "closeAD  not find this platform : " + name);
            }
        }
    }

    /**
     * Only marks the registered item; nothing is loaded or shown here.
     */
    public void refreshAd(String params) {
        AdItem adParam = findAdParam(parseParams(params));
        if (adParam != null) {
            adParam.markRewardReady();
        }
    }

    /**
     * Same lookup as findAdParam, with an early null for null or empty strings. A non-numeric id
     * still throws.
     */
    public AdItem parseAdParam(String strParams) {
        if (TextUtils.isEmpty(strParams)) {
            return null;
        } else {
            HashMap<String, String> params = this.parseParams(strParams);
            String idstr = params.get("id");
            if (idstr == null) {
                return null;
            } else {
                int id = Integer.parseInt(idstr);
                return adParams.get(id);
            }
        }
    }

    public Activity getCurrentActivity() {
        LogUtil.i("ADDefine", "getCurrentActivity   ------------   mActivity = " + activity);
        return activity;
    }

    /**
     * Attaches the full parsed map to the registered item, so fields such as width, height, x and
     * y reach showAd. showAd then receives the same object as both the stored and the incoming
     * item. The container passed here means showAd's fallback containers are not used on this
     * path.
     */
    public void openAD(String params) {
        HashMap<String, String> paramMap = this.parseParams(params);
        final AdItem adParam = findAdParam(paramMap);
        if (adParam != null) {
            adParam.setParams(paramMap);
            synchronized (this) {
                MainThreadUtil.run(new Runnable() {
                    @Override
                    public void run() {
                        showAd(adParam, new AdContainer() {
                            @Override
                            public void onViewReady(View view, String position) {
                                if (adParam != null && (adParam.getType().equals("icon") || adParam.getType().equals("minivideo") || adParam.getOpenType().equals("icon"))) {
                                    adParam.notifyShow();
                                }
                                //自渲染添加广告view
                                AdSdkManager.getManager().addAdView(view, position);
                            }

                            @Override
                            public Activity getActivity() {
                                return getCurrentActivity();
                            }
                        });
                    }
                });
            }
        }
    }


    /**
     * Containers are cached per activity through its hashCode. The first request for an activity
     * adds four layouts, each stacked above the ones added before it: full-size for
     * icon/miniVideo, bottom wrap-content for banner/natBanner, full-size for msg/yuans, and
     * full-size for splash/natSplash. Any other name, such as "reward", gets its own full-size
     * layout the first time it is asked for, and that layout is cached. A null activity throws
     * NullPointerException.
     */
    public FrameLayout getAdContainer(String position) {
        String hashCode = activity.hashCode() + "";
        HashMap<String, FrameLayout> viewMap = layoutCache.get(hashCode);
        if (viewMap != null) {
            if (viewMap.containsKey(position)) {
                return viewMap.get(position);
            }
        } else {
            viewMap = new HashMap<>();
            FrameLayout layout = new FrameLayout(activity);
            FrameLayout.LayoutParams frameParams;
            frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(layout, frameParams);
            viewMap.put("icon", layout);
            viewMap.put("miniVideo", layout);

            layout = new FrameLayout(activity);
            frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(layout, frameParams);
            viewMap.put("banner", layout);
            viewMap.put("natBanner", layout);

            layout = new FrameLayout(activity);
            frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            activity.addContentView(layout, frameParams);
            viewMap.put("msg", layout);
            viewMap.put("yuans", layout);

            layout = new FrameLayout(activity);
            frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            activity.addContentView(layout, frameParams);
            viewMap.put("splash", layout);
            viewMap.put("natSplash", layout);

            layoutCache.put(hashCode, viewMap);
            if (viewMap.get(position) != null) {
                return viewMap.get(position);
            }
        }

        // Reached for a position that is not one of the preset names, whether or not the
        // activity's map existed already.
        FrameLayout adContainer = new FrameLayout(activity);
        FrameLayout.LayoutParams frameParams;
        frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        activity.addContentView(adContainer, frameParams);

        viewMap.put(position, adContainer);
        layoutCache.put(hashCode, viewMap);

        return adContainer;
    }

    /**
     * Does not remove the payload. It binds the given item to the payload's ad data, so rendering
     * and callbacks see that item until a later lookup binds another.
     */
    public NativeData getNativeData(AdItem param) {

        if (param != null) {
            NativeData nativeData;
            LogUtil.d("ADDefine", "get id:" + param.getId() + ",name:" + param.getType());
            LogUtil.d("ADDefine", "nativeDataArray:" + nativeDataArray.toString());
            nativeData = nativeDataArray.get(param.getId());
            if (nativeData != null) {
                nativeData.getAdData().setAdParam(param);
            }
            return nativeData;
        }

        LogUtil.i("ADDefine", "getNativeData error :  param is null");
        return null;
    }

    /**
     * All sizing arguments to the cache query are zero.
     */
    public NativeData getNativeDataForPosition(String position) {
        return fetchNativeData(position, 0, 0, 0, 0);
    }

    /**
     * Asks ADNative for the cached item JSON of the position, then looks up the stored payload by
     * the id in that JSON. The payload is bound to a temporary AdItem built from the cache map.
     * The height and width arguments keep their order when passed on to getADCache. A cache reply
     * without an id gives null.
     */
    public NativeData fetchNativeData(String positionName, int height, int width, int type, int alignY) {
        String params = ADNative.getADCache(positionName, height, width, type, alignY, 0);
        NativeData nativeData;
        HashMap<String, String> map = parseParams(params); // parse cache data
        if (map.containsKey("id")) {
            AdItem adParam = new AdItem(map);
            nativeData = getNativeData(adParam);

        } else {
            nativeData = null;
            LogUtil.i("ADDefine", "getNativeData error :  HashMap is null,PositionName is " + positionName);
        }
        return nativeData;
    }

    /**
     * The weight is the registered item's pauseTime, which loadAd refreshes before each adapter
     * load. An unknown or negative id gives 0.
     */
    public int getAdWeight(int adID) {
        int weight = 0;
        AdItem item = getAdParam(adID);
        if (item != null) {
            weight = item.getPauseTime();
        }
        return weight;

    }

    /**
     * INVISIBLE hides the banner layout but keeps its place in the layout.
     */
    public void hideBanner() {
        MainThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getAdContainer("banner");
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void hideMsg() {
        MainThreadUtil.run(new Runnable() {
            @Override
            public void run() {
                FrameLayout frameLayout = getAdContainer("msg");
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Compares references. Before any banner has been opened bannerActivity is null, so this is
     * true once an activity has been set.
     */
    public boolean isBannerActivityChanged() {
        return bannerActivity != activity;
    }

    /**
     * Registers the item before the adapter work is posted, so later requests can find it by id
     * right away. On the main thread, native-style types get a load listener whose success stores
     * the payload by id and preloads pictures, overwriting any earlier payload for that id. Then
     * the pause time is refreshed, the adapter loads and the load is reported. JSON that
     * updateParams rejects registers nothing.
     */
    public void loadAd(String json) {
        final AdItem param = new AdItem();
        if (!param.updateParams(json)) {
            return;
        }

        adParams.put(param.getId(), param);
        synchronized (this) {
            MainThreadUtil.run(new Runnable() {
                @Override
                public void run() {
                    String name = param.getAgent();
                    BaseAdapter adapter = findAdapter(name);
                    if (adapter != null) {
                        // "contains" matches any type with "nat" in it, such as "natBanner" or
                        // "natSplash".
                        if (param.getType().equals("msg") || param.getType().equals("yuans") || param.getType().contains("nat")) {
                            param.setLoadListener(new AdItem.LoadListener() {
                                @Override
                                public void onLoadFail(String errorCode, String message) {
                                    LogUtil.i("ADDefine", " onDataLoadFailed  id : " + param.getId());
                                }

                                @Override
                                public void onLoadSuccess(NativeData nativeData) {
                                    nativeDataArray.put(param.getId(), nativeData);
                                    NativeAdRenderer.getInstance().loadPictures(param);
                                    LogUtil.i("ADDefine", " onDataLoadSuccess  id : " + param.getId());
                                }
                            });
                        }
                        //更新pauseTime --> weight
                        param.updatePauseTime();
                        adapter.loadAD(param);
                        StatReporter.getInstance().reportLoad(param.getType());
                    } else {
                        //加载失败逻辑
                        param.onLoadFail("", "not find this platform : " + name);
                        LogUtil.i("ADDefine", "loadAD   not find this platform : " + name);
                    }
                }
            });

        }
    }

}
