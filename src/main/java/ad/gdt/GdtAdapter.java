/*
 * Routes GDT ad items to agents that each handle one ad form, choosing by the item's type on load
 * and by openType then type on open and close. Results and show, click and close events go back
 * through the AdItem callbacks called by the agents and the splash listener. Only SDK splashes are
 * kept here: loadSplash fetches one into splashAds, and openAD takes it out and hands it to
 * GdtSplashAd. So a splash item must be loaded before it is opened.
 */
package ad.gdt;

import android.util.Log;
import android.util.SparseArray;

import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.ad.common.AppConfig;
import com.brilavan.ad.common.BaseAdapter;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * The GDT platform ("gdt"). Sends each item to its agent by type on load, and by openType and
 * type on open and close:
 * plaque/plaque the unified interstitial, plaque/fullScreenVideo the full-screen video,
 * plaque/yuans the native card plaque, plaque/other native types (e.g. natPlaque) the native
 * plaque dialog, banner/banner the unified banner, banner/natBanner the native banner,
 * video/video the reward video, splash/splash the SDK splash, splash/natSplash the native splash,
 * and msg, yuans and other native types load native data for AdSdkManager to show.
 */
public class GdtAdapter extends BaseAdapter {
    private static final String TAG = "GDTAdapter";
    private final GdtUnifiedAgent unifiedAgent = new GdtUnifiedAgent();
    private final GdtFullScreenAgent fullScreenAgent = new GdtFullScreenAgent();
    private final GdtRewardVideoAgent rewardVideoAgent = new GdtRewardVideoAgent();
    private final GdtNativeRenderer nativeRenderer = new GdtNativeRenderer();
    /**
     * SDK splashes fetched for the awaken path, by item id, until they are shown.
     */
    private final SparseArray<SplashAD> splashAds = new SparseArray<>();

    @Override
    public String getName() {
        return "gdt";
    }

    @Override
    public void loadAdSource(AppConfig config) {
        GdtSdk.init(config.getAppId());
        rewardVideoAgent.init(config.getAppId());
    }

    @Override
    public void loadAD(AdItem item) {
        // The checks run in order, so exact types win over the wider test below: natBanner is
        // caught first and only reports loaded, and never reaches nativeRenderer.loadAd even
        // though it contains "nat".
        String type = item.getType();
        Log.i(TAG, "loadAD type=" + type + ",code=" + item.getCode());
        if ("plaque".equalsIgnoreCase(type)) {
            unifiedAgent.loadPlaque(item);
        } else if ("fullScreenVideo".equalsIgnoreCase(type)) {
            fullScreenAgent.loadFullScreen(item);
        } else if ("banner".equalsIgnoreCase(type)) {
            // Neither banner form is fetched in this method; the agent's notifyLoaded is called at
            // once.
            unifiedAgent.notifyLoaded(item);
        } else if ("natBanner".equalsIgnoreCase(type)) {
            nativeRenderer.notifyLoaded(item);
        } else if ("video".equalsIgnoreCase(type)) {
            rewardVideoAgent.load(item);
        } else if ("splash".equalsIgnoreCase(type)) {
            loadSplash(item);
        } else if ("msg".equals(type) || "yuans".equals(type) || type.contains("nat")) {
            nativeRenderer.loadAd(item);
        } else {
            // An unsupported type fails at once with an empty platform code, so the caller is
            // never left waiting.
            item.onLoadFail("", "gdt can not load type " + type);
        }
    }

    @Override
    public void openAD(AdItem item, AdContainer container) {
        String openType = item.getOpenType();
        String type = item.getType();
        // The open form comes from openType and the agent from type, so one loaded type can be
        // opened in different ways.
        if ("plaque".equalsIgnoreCase(openType)) {
            if ("plaque".equalsIgnoreCase(type)) {
                unifiedAgent.showPlaque(item, container);
            } else if ("fullScreenVideo".equalsIgnoreCase(type)) {
                fullScreenAgent.showFullScreen(item, container);
            } else if ("yuans".equalsIgnoreCase(type)) {
                nativeRenderer.openNativePlaque(item, container);
            } else {
                // Every plaque type not matched above opens as the native plaque dialog.
                nativeRenderer.openPlaque(item, container);
            }
        } else if ("banner".equalsIgnoreCase(openType)) {
            if ("natBanner".equalsIgnoreCase(type)) {
                nativeRenderer.openBanner(item, container);
            } else {
                unifiedAgent.showBanner(item, container);
            }
        } else if ("video".equalsIgnoreCase(openType)) {
            rewardVideoAgent.open(item, container);
        } else if ("splash".equalsIgnoreCase(openType)) {
            if ("natSplash".equalsIgnoreCase(type)) {
                nativeRenderer.openSplash(item, container);
            } else {
                // The entry is removed before the checks, so a fetched splash is shown at most
                // once; a second open finds nothing and fails.
                SplashAD splashAD = splashAds.get(item.getId());
                splashAds.remove(item.getId());
                // showAwaken needs a container with an activity; without one the open fails
                // instead of showing.
                if (splashAD == null || container == null || container.getActivity() == null) {
                    item.notifyOpenFail("", "splash is not loaded or container is null");
                    return;
                }
                GdtSplashAd.getInstance().showAwaken(container, splashAD, item);
            }
        } else {
            item.notifyOpenFail("", "gdt can not open openType " + openType);
        }
    }

    @Override
    public void closeAD(AdItem item) {
        String openType = item.getOpenType();
        String type = item.getType();
        // Only these pairs are closed by the adapter; other plaques and reward videos do nothing
        // here.
        if ("plaque".equalsIgnoreCase(openType) && "yuans".equalsIgnoreCase(type)) {
            nativeRenderer.closePlaque(item);
        } else if ("banner".equalsIgnoreCase(openType)) {
            if ("natBanner".equalsIgnoreCase(type)) {
                nativeRenderer.closeBanner(item);
            } else {
                unifiedAgent.destroyBanner(item);
            }
        } else if ("splash".equalsIgnoreCase(openType)) {
            if ("natSplash".equalsIgnoreCase(type)) {
                nativeRenderer.destroyAd(item);
            } else {
                GdtSplashAd.getInstance().finishSplash();
            }
        }
    }

    /**
     * The awaken splash is fetched without showing; showAwaken later puts it in the splash layer.
     * Its dismissal ends the splash through GdtSplashAd, which releases the item.
     */
    private void loadSplash(final AdItem item) {
        // The splash is built on the current activity and only fetched; showing waits for openAD.
        SplashAD splashAD = new SplashAD(AdSdkManager.getManager().getCurrentActivity(), null, item.getCode(), new SplashADListener() {
            @Override
            public void onADDismissed() {
                // Dismissal ends the splash through GdtSplashAd, the same path closeAD uses for
                // SDK splashes.
                GdtSplashAd.getInstance().finishSplash();
            }

            @Override
            public void onNoAD(AdError error) {
                // Removing the failed splash makes a later openAD report "not loaded" instead of
                // showing it.
                splashAds.remove(item.getId());
                item.onLoadFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                item.notifyOpenSuccess();
            }

            @Override
            public void onADClicked() {
                item.notifyClick();
            }

            @Override
            public void onADTick(long millisUntilFinished) {
            }

            @Override
            public void onADExposure() {
                item.notifyShow();
            }

            // The loaded data is reported before load success, so the item has data when success
            // is handled.
            @Override
            public void onADLoaded(long expireTimestamp) {
                item.notifyLoadData();
                item.onLoadSuccess();
            }
        }, 0);
        // The entry is stored before the fetch starts, so a failure callback fired during
        // fetchAdOnly still finds it and removes it.
        splashAds.put(item.getId(), splashAD);
        splashAD.fetchAdOnly();
    }
}
