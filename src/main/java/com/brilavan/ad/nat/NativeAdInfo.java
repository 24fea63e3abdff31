/*
 * A NativeData subclass whose setters let ad loaders fill in the inherited fields and whose
 * getters let the banner and fullscreen views read them back.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brilavan.ad.common.AdItem;

import java.util.List;

public class NativeAdInfo extends NativeData {


    public NativeAdInfo(Context context, AdItem adParam) {
        super(context, adParam);
    }

    /**
     * MixNativeBannerView and NativeFullscreenView add the view stored here to their media
     * containers.
     */
    public void setMediaView(View view) {
        this.mediaView = view;
    }

    public void setRegisterListener(NativeData.RegisterListener registerListener) {
        this.mRegisterListener = registerListener;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }


    @Override
    public String getButtonText() {
        return this.mButtonText;
    }

    @Override
    public String getDesc() {
        return this.mDesc;
    }

    @Override
    public View getMediaView() {
        return this.mediaView;
    }

    @Override
    public String getTitle() {
        return this.mTitle;
    }

    /**
     * MixNativeBannerView reports open success and release through this AdItem.
     */
    public AdItem getAdParam() {
        return this.mADParam;
    }

    public Object getData() {
        return this.data;
    }

    public NativeData.DownloadListener getDownloadListener() {
        return this.mDownloadListener;
    }

    public NativeData.MediaListener getMediaListener() {
        return this.mMediaListener;
    }

    public void setLogoBitmap(Bitmap bitmap) {
        this.mLogoBitmap = bitmap;
    }

    public void setButtonText(String text) {
        this.mButtonText = text;
    }

    /**
     * The value is untyped; callers must cast what getData() returns.
     */
    public void setData(Object data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    /**
     * Appends to the existing list instead of replacing it, so repeated calls add up, duplicates
     * included.
     */
    public void addImageList(List<String> list) {
        this.mImageList.addAll(list);
    }
}
