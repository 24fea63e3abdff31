/*
 * Holds the content of one loaded native ad and the listeners that link its views to the platform.
 * NativeAdInfo fills the fields; subclasses supply the title, description, button text and media
 * view. Views read the content, then call registerView with the shown layout. The adapter's
 * RegisterListener then takes over the clicks and exposure.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.AdItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A loaded native ad: its texts, image urls, media view and the listeners the views and the
 * adapter exchange. NativeAdInfo fills it in.
 */
public abstract class NativeData {

    /**
     * The item this ad was loaded for. setAdParam can replace it.
     */
    protected AdItem mADParam;
    /**
     * The platform's own ad object, kept untyped here.
     */
    protected Object data;
    protected String renderType;
    protected String mTitle;
    protected String mDesc;
    protected String mButtonText;
    protected String mIconUrl;
    /**
     * The list starts empty, so views can iterate it before any image is added.
     */
    protected List<String> mImageList = new ArrayList<>();
    protected Bitmap mLogoBitmap;
    protected Bitmap mImageBitmap;
    protected View mediaView;
    protected RegisterListener mRegisterListener;
    protected DownloadListener mDownloadListener;
    protected MediaListener mMediaListener;
    protected InteractionListener mInteractionListener;

    /**
     * The context is not stored.
     */
    public NativeData(Context context, AdItem adParam) {
        this.mADParam = adParam;
    }

    public abstract String getTitle();

    public abstract String getDesc();

    public abstract String getButtonText();

    public abstract View getMediaView();

    public AdItem getAdItem() {
        return this.mADParam;
    }

    public NativeData getAdData() {
        // Returns this same object.
        return this;
    }

    public void setAdParam(AdItem adParam) {
        this.mADParam = adParam;
    }

    /**
     * The render type the adapter set ("SignleImg", "GroupImgs", "video" or "model").
     */
    public String getAdType() {
        return this.renderType;
    }

    public String getIconUrl() {
        return this.mIconUrl;
    }

    public List<String> getImageList() {
        return this.mImageList;
    }

    public Bitmap getLogoBitmap() {
        return this.mLogoBitmap;
    }

    public Bitmap getImageBitmap() {
        return this.mImageBitmap;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.mImageBitmap = bitmap;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.mDownloadListener = listener;
    }

    public void setVideoListener(MediaListener listener) {
        this.mMediaListener = listener;
    }

    public void setInteractionListener(InteractionListener listener) {
        this.mInteractionListener = listener;
    }

    /**
     * Hands the shown view, its clickable views and its layout params to the adapter's
     * RegisterListener. The params may be null.
     */
    public void registerView(ViewGroup view, List<View> clickViews, ViewGroup.LayoutParams params) {
        // With no RegisterListener set, registration does nothing. params must be null or a
        // FrameLayout.LayoutParams, since it is cast to that type.
        if (this.mRegisterListener != null) {
            this.mRegisterListener.registerAd(view, clickViews, (FrameLayout.LayoutParams) params);
        }
    }

    public interface RegisterListener {
        void registerAd(ViewGroup adView, List<View> clickableViews, FrameLayout.LayoutParams params);
    }

    public interface DownloadListener {
        void onDownloadFailed(int event, String msg);

        void onDownloadProgress(int percent);

        void onDownloaded();

        void onInstalled();
    }

    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onProgressUpdate(long current, long duration);

        void onVideoAdComplete();

        void onVideoError(int errorCode, String errorMsg);
    }

    /**
     * Declares no methods here.
     */
    public interface InteractionListener {
    }
}
