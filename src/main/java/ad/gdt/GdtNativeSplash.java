/*
 * Shows a self-rendered native splash. initViews inflates the splash layout and attaches it either
 * to a supplied AdContainer or straight onto the activity's content. It also wires the countdown
 * so that its end, or a tap on it, calls finishSplash. openSplash loads one native ad itself,
 * fetches its image and passes the bitmap to renderAd, while showAwaken receives an ad and bitmap
 * that are already loaded and renders them at once. renderAd fills the image view for the current
 * orientation, binds the ad to the clickable views and records exposure in the shared exposed
 * flag, which close resets along with rootLayout and callback.
 */
package ad.gdt;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.libAD.GDTnativeAD.GDTCountDownView;
import com.qq.e.R;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.brilavan.ad.common.AdContainer;
import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class GdtNativeSplash {
    /**
     * Every constructor call assigns this, so getInstance returns the most recently built object
     * rather than only one it created itself.
     */
    private static GdtNativeSplash instance;
    /**
     * Item that receives lifecycle notifications; when it is null, events go through
     * AdItem.reportEvent under posId instead.
     */
    private AdItem callback = null;
    /**
     * Raised by openSplash and showAwaken; only close lowers it.
     */
    public boolean opened = false;
    private String posId; // 广告代码位 id
    /**
     * Set when the SDK reports exposure. A skip tap passes it to finishSplash, so skipping before
     * exposure reports an open failure to the item.
     */
    private boolean exposed = false;

    private RelativeLayout backgroundLayout;
    private LinearLayout rootLayout; // 开屏根布局

    private ImageView verticalImage;
    private ImageView landscapeImage;

    private GDTCountDownView countDownView; // 倒计时计时器

    /**
     * 当前屏幕是否为竖屏
     **/
    private boolean screenPortrait;

    public GdtNativeSplash() {
        instance = this;
    }

    /**
     * Returns at once when close has already cleared rootLayout, so an image that arrives after
     * the splash ended is dropped. Only the image view matching the orientation recorded by
     * initViews gets the bitmap, yet both image views are registered as clickable.
     */
    private void renderAd(final NativeUnifiedADData ad, Bitmap bitmap) {
        if (rootLayout == null) {
            return;
        }
        countDownView.startCountDown(); // 开始倒计时
        countDownView.bringToFront(); // 需要手动把倒计时拿到最前面
        Log.i("GDTNativeSplash", "screenPortrait:" + screenPortrait);
        if (screenPortrait) {
            verticalImage.setImageBitmap(bitmap);
        } else {
            landscapeImage.setImageBitmap(bitmap);
        }
        // Hiding the background layer reveals the ad image beneath it; INVISIBLE keeps its layout
        // space, so nothing shifts.
        backgroundLayout.setVisibility(View.INVISIBLE);

        // 需要监听点击事件的视图
        List<View> clickableViews = new ArrayList<>();
        NativeAdContainer container = rootLayout.findViewById(R.id.native_container);
        clickableViews.add(container);
        clickableViews.add(verticalImage);
        clickableViews.add(landscapeImage);
        clickableViews.add(rootLayout.findViewById(R.id.rl_splash_container));

        // notifySelfShow fires as soon as rendering starts, before the SDK's exposure callback
        // later drives notifyShow.
        if (callback != null) {
            callback.notifySelfShow();
        }
        //绑定数据
        ad.bindAdToView(AdSdkManager.getManager().getCurrentActivity(), container, null, clickableViews);
        // The listener is set after binding. Exposure and click go to the item when present;
        // otherwise they are reported under posId.
        ad.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                exposed = true;
                if (callback != null) {
                    callback.notifyShow();
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.SHOW, posId);
                }
            }

            @Override
            public void onADClicked() {
                if (callback != null) {
                    callback.notifyClick();
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.CLICKED, posId);
                }
            }

            // Render errors reach only the item; without one they are not reported at all.
            @Override
            public void onADError(AdError error) {
                if (callback != null) {
                    callback.notifyOpenFail("" + error.getErrorCode(), error.getErrorMsg());
                }
            }

            @Override
            public void onADStatusChanged() {
            }
        });
    }

    /**
     * A tap ends the splash early, as success or failure depending on whether exposure has already
     * happened.
     */
    private void bindSkipClick() {
        // 跳过按钮绑定关闭开屏事件
        countDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSplash(exposed);
            }
        });
    }

    /**
     * Creates an object only when none exists yet; the constructor itself stores it in instance.
     */
    public static GdtNativeSplash getInstance() {
        if (instance == null) {
            instance = new GdtNativeSplash();
        }
        return instance;
    }

    /**
     * Must run before renderAd or any countdown call, since it creates every view those use.
     * Orientation is read once here and later decides which image view renderAd fills.
     */
    private void initViews(Activity activity, AdContainer splashContainer) {
        screenPortrait = ViewUtils.isPortrait(activity); // false为横屏、 true为竖屏
        rootLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.gdt_native_rendere_splash_vertical, null);
        if (splashContainer != null) {
            splashContainer.show(rootLayout, "splash");
        } else {
            activity.addContentView(rootLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        backgroundLayout = rootLayout.findViewById(R.id.tt_native_splash_bg);
        countDownView = rootLayout.findViewById(R.id.countDownView);
        landscapeImage = rootLayout.findViewById(R.id.img_landscape_big);
        verticalImage = rootLayout.findViewById(R.id.img_vertical_big);

        // The countdown running out always counts as a successful open, whether or not the ad was
        // exposed.
        countDownView.setCountDownTimerListener(new GDTCountDownView.CountDownTimerListener() {
            @Override
            public void onTimerStart() {
                Log.d("GDTNativeSplash", "Start time Count");
            }

            @Override
            public void onTimerFinish() {
                // 倒计时结束，关闭开屏
                Log.d("GDTNativeSplash", "Countdown time finish");
                finishSplash(true);
            }
        });
        bindSkipClick();
    }

    /**
     * Without a callback nothing is reported, but the view is always removed.
     */
    private void finishSplash(boolean bySuccess) {
        // The item gets notifyOpenSuccess on success, or otherwise notifyOpenFail with an empty
        // code and message. Either way it is released before close forgets it.
        if (callback != null) {
            if (bySuccess) {
                callback.notifyOpenSuccess();
                exposed = false;
            } else {
                callback.notifyOpenFail("", "");
            }
            callback.release();
        }
        close();
    }

    /**
     * Rejects a second awaken splash while one is still attached (rootLayout non-null), failing
     * and releasing the new item and leaving the current splash untouched; opened is set true even
     * then. Otherwise callback must be set before initViews and renderAd so their notifications
     * reach the new item.
     */
    void showAwaken(AdContainer container, NativeUnifiedADData ad, AdItem item, Bitmap bitmap) {
        opened = true;

        if (rootLayout != null) {
            item.notifyOpenFail("", "Native splash already opened");
            item.release();
            return;
        }
        callback = item;
        initViews(container.getActivity(), container);
        renderAd(ad, bitmap);
    }

    /**
     * Initialises the SDK with appid, then attaches the views before the request, so the countdown
     * already runs while the ad loads. posId is stored for the reportEvent calls made without an
     * item.
     */
    public void openSplash(final String posId, String appid, String type) {
        opened = true;
        Log.i("GDTNativeSplash", "Open first splash");
        GdtSdk.init(appid);

        initViews(AdSdkManager.getManager().getCurrentActivity(), null);
        this.posId = posId;

        NativeUnifiedAD adManager = new NativeUnifiedAD(AdSdkManager.getManager().getApplication(), posId, new NativeADUnifiedListener() {
            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                Log.d("GDTNativeSplash", "Renderer splash load success");
                // Only the first ad in the list is used; a null or empty list, or a null first
                // element, ends the splash as a failure.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    AdItem.reportEvent("gdt", AdItem.AdState.LOADDATA, posId);
                    //加载开屏png
                    final NativeUnifiedADData ad = list.get(0);
                    // The URL is chosen in order: getImgUrl if non-null, else the first entry of
                    // getImgList if present and non-null, else the splash fails. For example, a
                    // null getImgUrl with the list ["u"] loads "u".
                    String url = "";
                    if (ad.getImgUrl() != null) {
                        url = ad.getImgUrl();
                    } else {
                        if (ad.getImgList().size() > 0 && ad.getImgList().get(0) != null) {
                            url = ad.getImgList().get(0);
                        } else {
                            Log.i("GDTNativeSplash", "Splash imgUrl is null");
                            finishSplash(false);
                            return;
                        }
                    }
                    // Loaded with the application context. On success renderAd runs, and it does
                    // nothing if the countdown has already closed the splash.
                    new ImageLoader().loadImage(AdSdkManager.getManager().getApplication(), url, new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadSuccess(String s, Bitmap bitmap) {
                            Log.i("GDTNativeSplash", "Splash load success");
                            if (callback != null) {
                                callback.onLoadSuccess();
                            } else {
                                AdItem.reportEvent("gdt", AdItem.AdState.LOADSUCC, posId);
                            }
                            renderAd(ad, bitmap);
                        }

                        @Override
                        public void onLoadFail(String s, String s1) {
                            Log.e("GDTNativeSplash", "SplashAd picture is null");
                            finishSplash(false);
                        }
                    });
                } else {
                    finishSplash(false);
                }
            }

            @Override
            public void onNoAD(AdError error) {
                Log.e("GDTNativeSplash", "Renderer splash no ad," +
                         "errorCode=" + error.getErrorCode() + ",errorMsg=" + error.getErrorMsg());
                if (callback != null) {
                    callback.onLoadFail("" + error.getErrorCode(), error.getErrorMsg());
                } else {
                    AdItem.reportEvent("gdt", AdItem.AdState.LOADFAIL, posId);
                }
                // finishSplash comes after the load-failure report, so the item hears onLoadFail
                // before notifyOpenFail and release.
                finishSplash(false);
            }
        });
        adManager.setVideoPlayPolicy(1);
        adManager.setVideoADContainerRender(1);
        // loadData(1) asks for a single ad, matching the use of only the first list element in
        // onADLoaded.
        adManager.loadData(1);
        // Started here so the countdown can end the splash even when no ad arrives; renderAd calls
        // startCountDown again once the image is ready.
        countDownView.startCountDown();
        countDownView.bringToFront();
    }

    /**
     * Clearing rootLayout lets a later showAwaken attach a new view and turns any pending renderAd
     * into a no-op. The item and the exposure are forgotten, so the next splash starts clean.
     */
    public void close(){
        opened = false;
        ViewUtils.removeFromParent(rootLayout);
        rootLayout = null;
        callback = null;
        exposed = false;
    }
}
