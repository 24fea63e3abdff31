/*
 * Shows the SDK's own splash ad in two ways. openSplash inflates the splash layout into the shared
 * "splash" container, adds a placeholder view and lets showSplash fetch and show an ad whose
 * listener reports events. showAwaken shows an already-loaded SplashAD inside a given AdContainer
 * and schedules hideRunnable to force a close after 6000 ms. Dismissal, no ad, the countdown
 * reaching zero and the forced close all end in finishSplash, which releases the item, reports
 * CLOSE for exposed splashes and calls release to reset the shared state.
 */
package ad.gdt;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.R;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.kinetic.splash.SplashViewManager;

public class GdtSplashAd {
    private static GdtSplashAd instance;
    private AdItem callback = null;
    private String posId = "";
    /**
     * Lowered by release. hideRunnable checks it, so a forced close that fires after the splash
     * already ended does nothing.
     */
    public boolean opened = false;
    private boolean exposed = false;

    private TextView skipView;
    private RelativeLayout splashRoot;
    private ViewGroup adContainer;
    /**
     * Posted by showAwaken and removed by release, so at most one forced close is pending.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (opened) {
                finishSplash();
            }
        }
    };
    /**
     * Created without a Looper, so it binds to the looper of the thread that builds this object;
     * that thread must have one.
     */
    private Handler handler = new Handler();

    public GdtSplashAd() {
        instance = this;
    }

    /**
     * Listener events go to the item when one is set, otherwise to AdItem.reportEvent under posId.
     * skipView is handed to the SDK, and onADTick writes its text through the field of the same
     * name.
     */
    private void showSplash(final Activity activity, ViewGroup container, final View skipView, final String splashPosId) {
        new SplashAD(activity, skipView, splashPosId, new SplashADListener() {
            @Override
            public void onADPresent() {
                Log.i("GDTSplash", "SplashADPresent");
                // Presentation is treated as a successful open and marks exposure, which later
                // lets finishSplash report CLOSE.
                if (callback != null) {
                    callback.notifyOpenSuccess();
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.SHOW, posId);
                }
                exposed = true;
            }

            @Override
            public void onADClicked() {
                Log.i("GDTSplash", "SplashADClicked");
                if (callback != null) {
                    callback.notifyClick();
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.CLICKED, posId);
                }
            }

            @Override
            public void onADTick(long millisUntilFinished) {
                Log.i("GDTSplash", "SplashADTick " + millisUntilFinished + "ms");
                // Rounds the remaining time to whole seconds, so 1499 ms shows 1 and 499 ms shows
                // 0. At 400 ms the text is "0 点击跳过" and 400 % 1000 = 400 is below 500, so the
                // splash ends early.
                int seconds = Math.round(millisUntilFinished / 1000f);
                GdtSplashAd.this.skipView.setText(String.format("%d 点击跳过", seconds));
                if (GdtSplashAd.this.skipView.getText().toString().contains(String.valueOf(0))) {
                    if (millisUntilFinished % 1000 < 500) {
                        // 倒计时结束，关闭开屏
                        Log.d("GDTSplash", "End of countdown!");
                        finishSplash();
                    }
                }
            }

            @Override
            public void onADExposure() {
                Log.i("GDTSplash", "SplashADExposure");
            }

            @Override
            public void onADDismissed() {
                Log.i("GDTSplash", "onADDismissed");
                finishSplash();
            }

            @Override
            public void onNoAD(AdError error) {
                Log.i("GDTSplash", "LoadSplashADFail, eCode=" + error.getErrorCode() + ", errorMsg=" + error.getErrorMsg());
                // finishSplash calls release, which clears callback, so the check below then finds
                // null and the failure goes through AdItem.reportEvent.
                finishSplash();
                if (callback != null) {
                    callback.onLoadFail(String.valueOf(error.getErrorCode()), error.getErrorMsg());
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.LOADFAIL, posId);
                }
            }

            @Override
            public void onADLoaded(long l) {
                Log.i("GDTSplash", "onADLoaded  l = " + l);
                // With an item, only notifyLoadData is sent; without one, both LOADDATA and
                // LOADSUCC are reported.
                if (callback != null) {
                    callback.notifyLoadData();
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.LOADDATA, posId);
                    AdItem.reportEvent("gdt", AdItem.AdState.LOADSUCC, posId);
                }
            }
        }, 0).fetchAndShowIn(container);
    }


    public static GdtSplashAd getInstance() {
        if (instance == null) {
            instance = new GdtSplashAd();
        }
        return instance;
    }

    /**
     * The item is released before release forgets it. CLOSE is reported only when the splash was
     * exposed and is still opened, so a second call after release reports nothing.
     */
    void finishSplash() {
        if (callback != null) {
            callback.release();
        }
        if (exposed && opened) {
            AdItem.reportEvent("gdt", AdItem.AdState.CLOSE, posId);
        }
        release();
    }

    /**
     * Replaces any splash still shown: its view is detached and its item released before the new
     * item takes over.
     */
    void showAwaken(AdContainer splashContainer, final SplashAD ad, AdItem item) {
        opened = true;
        Log.i("GDTSplash", "Open awaken splash");

        if (splashRoot != null) {
            ViewGroup parent = (ViewGroup) splashRoot.getParent();
            if (parent != null) {
                parent.removeView(splashRoot);
            }
            if (callback != null) {
                callback.release();
            }
        }

        callback = item;
        splashRoot = (RelativeLayout) splashContainer.getActivity().getLayoutInflater().inflate(R.layout.gdt_activity_splash, null);
        // View ids are looked up by name at runtime in the current activity's package rather than
        // through R constants.
        int container_id = AdSdkManager.getManager().getApplication().getResources().getIdentifier("splash_container", "id"
                , AdSdkManager.getManager().getCurrentActivity().getPackageName());
        int skip_id = AdSdkManager.getManager().getApplication().getResources().getIdentifier("skip_view", "id"
                , AdSdkManager.getManager().getCurrentActivity().getPackageName());
        splashContainer.show(splashRoot, "splash");
        adContainer = splashRoot.findViewById(container_id);
        skipView = splashRoot.findViewById(skip_id);
        skipView.setVisibility(View.INVISIBLE);

        ad.showAd(adContainer);
        // Caps the awaken splash at 6000 ms, counted from this splash rather than a replaced one.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 6000);
    }

    /**
     * The SDK is initialised before the arguments are checked. A null or empty appid or code fails
     * and releases any held item and ends the splash at once.
     */
    public void openSplash(String code, String appid, String type) {
        Log.i("GDTSplash", "Open first splash");
        GdtSdk.init(appid);
        opened = true;
        if (appid == null || appid.length() == 0 || code == null || code.length() == 0) {
            if (callback != null) {
                callback.notifyOpenFail("", "appId or code is null");
                callback.release();
            }
            finishSplash();
            return;
        }
        posId = code;
        ViewUtils.removeFromParent(splashRoot);
        splashRoot = (RelativeLayout) AdSdkManager.getManager().getCurrentActivity().getLayoutInflater().inflate(R.layout.gdt_activity_splash, null);
        int container_id = AdSdkManager.getManager().getCurrentActivity().getResources().getIdentifier("splash_container", "id"
                , AdSdkManager.getManager().getCurrentActivity().getPackageName());
        int skip_id = AdSdkManager.getManager().getCurrentActivity().getResources().getIdentifier("skip_view", "id"
                , AdSdkManager.getManager().getCurrentActivity().getPackageName());
        // Attaches to the manager's shared "splash" container rather than the activity content.
        AdSdkManager.getManager().getAdContainer("splash").addView(splashRoot, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adContainer = splashRoot.findViewById(container_id);
        // A placeholder splash view fills adContainer until the SDK shows its ad in the same
        // container.
        adContainer.addView(SplashViewManager.getInstance().createSplashView(AdSdkManager.getManager().getCurrentActivity(), false));
        skipView = splashRoot.findViewById(skip_id);
        skipView.setVisibility(View.INVISIBLE);
        showSplash(AdSdkManager.getManager().getCurrentActivity(), adContainer, skipView, code);
    }

    /**
     * Safe to call repeatedly. It also cancels any pending forced close, and forgets the item and
     * the exposure, so the next splash starts clean.
     */
    public void release(){
        ViewUtils.removeFromParent(splashRoot);
        splashRoot = null;
        callback = null;
        exposed = false;
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        opened = false;
    }
}
