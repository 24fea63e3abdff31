// Stand-in for the GDT SDK's loaded native ad: the app draws it; binding it to a view reports
// its exposure once the view is on screen, and taps on the clickable views report clicks; a tap on
// an app ad starts a plain download of the app.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.AdNetwork;

import java.util.ArrayList;
import java.util.List;

class NativeAdData implements NativeUnifiedADData {
    private final AdNetwork.Ad ad;
    private NativeADEventListener listener;
    private NativeADMediaListener mediaListener;
    private boolean exposed;
    private boolean playing;
    private int appStatus;
    private int progress;

    NativeAdData(AdNetwork.Ad ad) {
        this.ad = ad;
    }

    @Override
    public String getTitle() {
        return ad.title;
    }

    @Override
    public String getDesc() {
        return ad.desc;
    }

    @Override
    public String getIconUrl() {
        return ad.iconUrl;
    }

    @Override
    public String getImgUrl() {
        return ad.imgUrl;
    }

    @Override
    public List<String> getImgList() {
        return new ArrayList<>(ad.imgList);
    }

    @Override
    public int getAdPatternType() {
        return ad.pattern;
    }

    @Override
    public int getPictureWidth() {
        return ad.pictureWidth;
    }

    @Override
    public int getPictureHeight() {
        return ad.pictureHeight;
    }

    @Override
    public boolean isAppAd() {
        return ad.appAd;
    }

    /** 0 not installed, 4 downloading, 8 downloaded, 1 installed. */
    @Override
    public int getAppStatus() {
        return appStatus;
    }

    @Override
    public int getProgress() {
        return progress;
    }

    /** Downloading (4) with the progress rising a quarter at a time, then downloaded (8), then installed (1). */
    private void download(final int percent) {
        // The SDK downloads the app, but this stub only fakes the status every 500 ms. For
        // example, download(0) gives status 4 at 0, 25, 50, 75 and 100 percent. Then 125 turns 4
        // into 8, and 150 turns 8 into 1, where the posts stop.
        if (percent <= 100) {
            appStatus = 4;
            progress = percent;
        } else {
            appStatus = appStatus == 4 ? 8 : 1;
        }
        if (listener != null) {
            listener.onADStatusChanged();
        }
        if (appStatus != 1) {
            AdNetwork.postDelayed(new Runnable() {
                @Override
                public void run() {
                    download(percent + 25);
                }
            }, 500);
        }
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickableViews) {
        // logoParams is ignored and no logo is added to the container, whereas the SDK places its
        // ad logo there with these params.
        for (View view : clickableViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener instanceof NativeADEventListenerWithClickInfo) {
                        ((NativeADEventListenerWithClickInfo) listener).onADClicked(v);
                    } else if (listener != null) {
                        listener.onADClicked();
                    }
                    if (ad.appAd && appStatus == 0) {
                        download(0);
                    }
                }
            });
        }
        AdNetwork.whenShown(container, new Runnable() {
            @Override
            public void run() {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
        });
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    /** No video is played: the media view shows the ad's image. */
    @Override
    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
        mediaListener = listener;
        ImageView cover = new ImageView(mediaView.getContext());
        if (ad.imgUrl != null) {
            cover.setImageBitmap(android.graphics.BitmapFactory.decodeFile(ad.imgUrl.substring("file://".length())));
        }
        mediaView.removeAllViews();
        mediaView.addView(cover);
        listener.onVideoInit();
        listener.onVideoReady();
        listener.onVideoLoaded((int) (ad.duration / 1000));
    }

    @Override
    public void preloadVideo(final VideoPreloadListener listener) {
        AdNetwork.post(new Runnable() {
            @Override
            public void run() {
                if (ad.duration > 0) {
                    listener.onVideoCached();
                } else {
                    listener.onVideoCacheFailed(1, "not a video ad");
                }
            }
        });
    }

    @Override
    public void startVideo() {
        // Only onVideoStart is reported and no playback begins, whereas the SDK's startVideo
        // starts the bound video.
        if (mediaListener != null && !playing) {
            playing = true;
            mediaListener.onVideoStart();
        }
    }

    @Override
    public void pauseVideo() {
        if (mediaListener != null && playing) {
            playing = false;
            mediaListener.onVideoPause();
        }
    }
}
