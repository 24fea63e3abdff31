/*
 * Shows native ads as views inside the "msg" ad container and keeps the view shown for each AdItem
 * so it can be replaced or closed. loadPictures downloads an ad's image URLs and stores the
 * bitmaps in pictureCache once every non-null URL has loaded. openMsg then picks a layout from the
 * ad type and sub-style. Each open method takes its bitmaps out of the cache, fits the position to
 * the screen, builds the view, registers it with NativeData and records it in msgViews. Close
 * listeners and closeMsg remove the view from its parent and from msgViews, and close the AdItem.
 */
package com.brilavan.ad.nat;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.ToastUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.common.utils.ScreenSize;
import com.brilavan.core.common.utils.ScreenUtils;
import com.brilavan.core.kinetic.params.ParamsHelper;
import com.brilavan.mediation.ad.manager.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 广告原生消息加载、展示类
 *
 */
public class NativeAdRenderer {

    /**
     * getInstance creates this on its first call and returns the same one afterwards.
     */
    private static NativeAdRenderer instance;
    /**
     * Holds one view per AdItem. An open for an AdItem that is already present first removes the
     * old view from its parent, and put then overwrites the entry.
     */
    private HashMap<AdItem,ViewGroup> msgViews;
    /**
     * loadPictures fills this, and the full-screen, bottom, right-bottom and main-picture open
     * methods remove the entry they read. A loaded list therefore serves at most one open, and a
     * second open without reloading finds no bitmaps.
     */
    private HashMap<AdItem,List<Bitmap>> pictureCache;

    public NativeAdRenderer(){
        msgViews = new HashMap<>();
        pictureCache = new HashMap<>();
    }
    /**
     * 全屏消息
     */
    private void openFullScreenMsg(final NativeData nativeData, int width, int height, int x, int y){
        Log.i("AdNativeRend", "openMsgWithBottomButton:width="+width
                +",height="+height+",x="+x+",y="+y);
        // Removing the earlier view for the same AdItem keeps at most one on screen for it.
        if(msgViews.get(nativeData.getAdItem()) != null){
            ViewUtils.removeFromParent(msgViews.get(nativeData.getAdItem()));
        }
        List<Bitmap> pictures = pictureCache.get(nativeData.getAdItem());
        // The entry is taken out before the check below, so a failed open still uses up the loaded
        // bitmaps.
        pictureCache.remove(nativeData.getAdItem());
        // Without bitmaps the open goes on only if the ad has its own media view. Otherwise the
        // AdItem is told the open failed and nothing is added.
        if(pictures==null||pictures.size()<=0){
            if(nativeData.getMediaView()==null){
                nativeData.getAdItem().notifyOpenFail("","Bitmap is null");
                return;
            }
        }

       final NativeFullscreenView fullScreen = new NativeFullscreenView(AdSdkManager.getManager().getApplication());
        // The full-screen view gets only the first bitmap, or null when the ad relies on its media
        // view.
        Bitmap firstPicture = pictures==null||pictures.size()<=0?null:pictures.get(0);
        fullScreen.bindData(nativeData, firstPicture);
        // This style fills the container with match-parent params; width, height, x and y are only
        // logged.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        List<View> viewList = new ArrayList<>();
        viewList.add(fullScreen);
        AdSdkManager.getManager().getAdContainer("msg").addView(fullScreen, params);
        fullScreen.setId(R.id.dn_id_msg_FullScreen);
        nativeData.registerView(fullScreen, viewList, params);
        nativeData.getAdItem().notifyOpenSuccess();
        // Closing removes the view, closes the AdItem and drops its msgViews entry, so a later
        // open for that item starts from scratch.
        fullScreen.setClickCloseListener(new NativeFullscreenView.CloseListener() {
            @Override
            public void onClose() {
                ViewUtils.removeFromParent(fullScreen);
                nativeData.getAdItem().close();
                msgViews.remove(nativeData.getAdItem());
            }
        });
        msgViews.put(nativeData.getAdItem(),fullScreen);
    }

    /**
     * 底部消息
     */
    private void openBottomMsg(final NativeData nativeData, int width, int height, int x, int y){
        Log.i("AdNativeRend", "openMsgWithBottomButton:width="+width
                +",height="+height+",x="+x+",y="+y);
        if(msgViews.get(nativeData.getAdItem()) != null){
            ViewUtils.removeFromParent(msgViews.get(nativeData.getAdItem()));
        }
        List<Bitmap> pictures = pictureCache.get(nativeData.getAdItem());
        pictureCache.remove(nativeData.getAdItem());
        if(pictures==null||pictures.size()<=0){
            if(nativeData.getMediaView()==null){
                nativeData.getAdItem().notifyOpenFail("","Bitmap is null");
                return;
            }
        }

        //如果是底部消息，位置居中调整
        final NativeMessageView bottomMsg = new NativeMessageView(AdSdkManager.getManager().getApplication(),NativeMessageView.layoutStyleAll);
        ScreenSize size = ScreenUtils.getScreenSize(AdSdkManager.getManager().getCurrentActivity());
        int marginLeft = x;
        int widthT = width;

        // A y below the bottom of the screen ends the open with a toast. The AdItem gets neither a
        // success nor a failure notice, and the bitmaps already taken from the cache are lost.
        if(y>size.getHeight()){
            ToastUtils.show(AdSdkManager.getManager().getCurrentActivity(),"y值大于屏幕高");
            return;
        }else if((y + width)>size.getHeight()){
            widthT = size.getHeight()-y;
            marginLeft = (size.getWidth() - widthT)/2;
        }

        Log.i("AdNativeRend", "openMsgWithBottomButton2:width="+widthT
                +",height="+height+",x="+marginLeft+",y="+y+",windowWith="+size.getWidth()+",windowHeight="+size.getHeight());

        // The adjusted geometry and layout style are stored as strings in the AdItem's own params
        // map. This method builds no layout params itself and later uses whatever getLayoutParams
        // returns from the view.
        HashMap<String,String> adExtra = nativeData.getAdItem().getParams();
        adExtra.put("width",String.valueOf(widthT));
        adExtra.put("height",String.valueOf(height));
        adExtra.put("x",String.valueOf(marginLeft));
        adExtra.put("y",String.valueOf(y));
        adExtra.put("defStyleAttr",String.valueOf(NativeMessageView.layoutStyleAll));
        // pictures may be null or empty here when the ad supplies a media view.
        bottomMsg.showWithBitmaps(nativeData, nativeData.getAdItem(),pictures);
        bottomMsg.setClickCloseListener(new NativeMessageView.ClickCloseListener() {
            @Override
            public void onClose() {
                ViewUtils.removeFromParent(bottomMsg);
                nativeData.getAdItem().close();
                msgViews.remove(nativeData.getAdItem());
            }
        });

        List<View> viewList = new ArrayList<>();
        viewList.add(bottomMsg);
        bottomMsg.setId(R.id.dn_id_msg_Bottom);
        // This style registers the view with NativeData before adding it to the container, the
        // reverse of the full-screen order.
        nativeData.registerView(bottomMsg, viewList, bottomMsg.getLayoutParams());
        AdSdkManager.getManager().getAdContainer("msg").addView(bottomMsg,bottomMsg.getLayoutParams());
        // Success is reported only after the view is in the container.
        nativeData.getAdItem().notifyOpenSuccess();
        msgViews.put(nativeData.getAdItem(),bottomMsg);
    }

    /**
     * 右侧底部消息
     */
    private void openRightBottomMsg(final NativeData nativeData, int width, int height,int x, int y){
        Log.i("AdNativeRend", "openMsgWithBottomButton:width="+width
                +",height="+height+",x="+x+",y="+y);
        if(msgViews.get(nativeData.getAdItem()) != null){
            ViewUtils.removeFromParent(msgViews.get(nativeData.getAdItem()));
        }
        List<Bitmap> pictures = pictureCache.get(nativeData.getAdItem());
        pictureCache.remove(nativeData.getAdItem());
        if(pictures==null||pictures.size()<=0){
            if(nativeData.getMediaView()==null){
                nativeData.getAdItem().notifyOpenFail("","Bitmap is null");
                return;
            }
        }

        //如果是底部消息，位置居中调整
        final NativeMessageView rightBottomMsg = new NativeMessageView(AdSdkManager.getManager().getApplication(),NativeMessageView.layoutStyleNoButton);
        ScreenSize size = ScreenUtils.getScreenSize(AdSdkManager.getManager().getCurrentActivity());
        int marginLeft = x;
        int widthT = width;

        if(y>size.getHeight()){
            ToastUtils.show(AdSdkManager.getManager().getCurrentActivity(),"y值大于屏幕高");
            return;
        }else if((y + width)>size.getHeight()){
            // Unlike the bottom message, the space left below y is multiplied by 1.3333334 to get
            // the width. Example: on a 1080x1920 screen with y 1500 and width 600,
            // (1920-1500)*1.3333334 gives 560, so marginLeft = (1080-560)/2 = 260.
            widthT = (int)((size.getHeight()-y)*1.3333334f);
            marginLeft = (size.getWidth() - widthT)/2;
        }
        Log.i("AdNativeRend", "openMsgWithBottomButton2:width="+widthT
                +",height="+height+",x="+marginLeft+",y="+y+",windowWith="+size.getWidth()+",windowHeight="+size.getHeight());

        HashMap<String,String> adExtra = nativeData.getAdItem().getParams();
        adExtra.put("width",String.valueOf(widthT));
        adExtra.put("height",String.valueOf(height));
        adExtra.put("x",String.valueOf(marginLeft));
        adExtra.put("y",String.valueOf(y));
        adExtra.put("defStyleAttr",String.valueOf(NativeMessageView.layoutStyleNoButton));
        rightBottomMsg.showWithBitmaps(nativeData, nativeData.getAdItem(),pictures);
        rightBottomMsg.setClickCloseListener(new NativeMessageView.ClickCloseListener() {
            @Override
            public void onClose() {
                ViewUtils.removeFromParent(rightBottomMsg);
                nativeData.getAdItem().close();
                msgViews.remove(nativeData.getAdItem());
            }
        });

        List<View> viewList = new ArrayList<>();
        viewList.add(rightBottomMsg);
        // Each style gives its view its own fixed id.
        rightBottomMsg.setId(R.id.dn_id_msg_RightBottom);
        nativeData.registerView(rightBottomMsg, viewList, rightBottomMsg.getLayoutParams());
        AdSdkManager.getManager().getAdContainer("msg").addView(rightBottomMsg,rightBottomMsg.getLayoutParams());
        nativeData.getAdItem().notifyOpenSuccess();
        msgViews.put(nativeData.getAdItem(),rightBottomMsg);
    }

    /**
     * 原生模板大图消息
     */
    private void openMainPictureMsg(final NativeData nativeData, int width, int height, int x, int y){
        Log.i("AdNativeRend", "openNativeMsgWithMainPicture:width="+width
                +",height="+height+",x="+x+",y="+y);

        // The cache is read before any existing view is removed, so when this open fails the
        // previous view for the item stays on screen.
        List<Bitmap> pictures = pictureCache.get(nativeData.getAdItem());
        pictureCache.remove(nativeData.getAdItem());
        if(pictures==null||pictures.size()<=0){
            // Model-type ads pass this check even with no bitmaps and no media view.
            if(nativeData.getMediaView()==null && !nativeData.getAdType().equals("model")){
                Log.i("AdNativeRend", "openNativeMsgWithMainPicture openFail "+ nativeData.getAdItem().getParams().toString());
                nativeData.getAdItem().notifyOpenFail("","Not bitmap");
                return;
            }
        }

        if(msgViews.get(nativeData.getAdItem()) != null){
            ViewUtils.removeFromParent(msgViews.get(nativeData.getAdItem()));
        }

        ScreenSize size = ScreenUtils.getScreenSize(AdSdkManager.getManager().getCurrentActivity());
        int marginLeft = x;
        int widthT = width;

        if(y>size.getHeight()){
            ToastUtils.show(AdSdkManager.getManager().getCurrentActivity(),"y值大于屏幕高");
            return;
        }else if((y + width)>size.getHeight()){
            // Example: on a 1080x1920 screen with y 1500 and width 600, (1920-1500)*1.7777778
            // gives 746, so marginLeft = (1080-746)/2 = 167. If the scaled width is wider than the
            // screen, the margin goes negative.
            widthT = (int)((size.getHeight()-y)*1.7777778f);
            marginLeft = (size.getWidth() - widthT)/2;
        }

        Log.i("AdNativeRend", "openMsgWithBottomButton2:width="+widthT
                +",height="+height+",x="+marginLeft+",y="+y+",windowWith="+size.getWidth()+",windowHeight="+size.getHeight());

        // No defStyleAttr entry is written for this style, unlike the two message-view styles.
        HashMap<String,String> adExtra = nativeData.getAdItem().getParams();
        adExtra.put("width",String.valueOf(widthT));
        adExtra.put("height",String.valueOf(height));
        adExtra.put("x",String.valueOf(marginLeft));
        adExtra.put("y",String.valueOf(y));

        final NativePictureView picture = new NativePictureView(AdSdkManager.getManager().getApplication());
        // pictures may be null here for a model ad or one that has a media view.
        picture.bindData(nativeData, nativeData.getAdItem(),pictures);
        picture.setClickCloseListener(new NativePictureView.ClickCloseListener() {
            @Override
            public void onClose() {
                ViewUtils.removeFromParent(picture);
                nativeData.getAdItem().close();
                msgViews.remove(nativeData.getAdItem());
            }
        });

        List<View> viewList = new ArrayList<>();
        viewList.add(picture);
        picture.setId(R.id.dn_id_msg_MainPicture);
        nativeData.registerView(picture, viewList, picture.getLayoutParams());
        AdSdkManager.getManager().getAdContainer("msg").addView(picture,picture.getLayoutParams());
        nativeData.getAdItem().notifyOpenSuccess();
        msgViews.put(nativeData.getAdItem(), picture);
        Log.i("AdNativeRend", "openNativeMsgWithMainPicture success  id is "+ nativeData.getAdItem().getId());
    }

    /**
     * 原生集成模板消息
     */
    private void openModelMsg(final NativeData nativeData, int width, int height, int x, int y){
        Log.i("AdNativeRend", "openNativeMsgWithModel:width="+width
                +",height="+height+",x="+x+",y="+y);

        // openMsg already sends only model ads here, so this check turns away any other caller's
        // non-model data with an open failure.
        if(!nativeData.getAdType().equals("model")){
            Log.i("AdNativeRend", "openNativeMsgWithModel openFail "+ nativeData.getAdItem().getParams().toString());
            nativeData.getAdItem().notifyOpenFail("","openNativeMsgWithModel open fail");
            return;
        }

        if(msgViews.get(nativeData.getAdItem()) != null){
            ViewUtils.removeFromParent(msgViews.get(nativeData.getAdItem()));
        }
        Application context = AdSdkManager.getManager().getApplication();


        ScreenSize size = ScreenUtils.getScreenSize(AdSdkManager.getManager().getCurrentActivity());
        int marginLeft = x;

        // When the bottom would pass the screen edge, the box becomes square, with both sides
        // equal to the space left below y, and is centred horizontally. Example: on a 1080x1920
        // screen with y 1500 the box is 420x420 at left 330. Otherwise the requested width and
        // height are placed at (x, y).
        int heightT = height;
        int widthT = width;

        if(y>size.getHeight()){
            ToastUtils.show(AdSdkManager.getManager().getCurrentActivity(),"y值大于屏幕高");
            return;
        }else if((y + width)>size.getHeight()){
            widthT = size.getHeight()-y;
            marginLeft = (size.getWidth() - widthT)/2;
            heightT = widthT;
        }
        // The view here is an empty FrameLayout. This method puts no content into it and does not
        // read pictureCache.
        FrameLayout nativeLayout = new FrameLayout(context);

        // Unlike the other styles, this one places the view through margins in layout params it
        // builds itself.
        FrameLayout.LayoutParams nativeParams = new FrameLayout.LayoutParams(widthT, heightT);
        nativeParams.leftMargin = marginLeft;
        nativeParams.topMargin = y;
        Log.i("AdNativeRend", "openNativeMsgWithModel2:width="+widthT
                +",height="+heightT+",x="+marginLeft+",y="+y+",windowWith="+size.getWidth()+",windowHeight="+size.getHeight());

        List<View> viewList = new ArrayList<>();
        viewList.add(nativeLayout);

        AdSdkManager.getManager().getAdContainer("msg").addView(nativeLayout,nativeParams);
        nativeData.registerView(nativeLayout, viewList, nativeParams);
        msgViews.put(nativeData.getAdItem(), nativeLayout);
        nativeData.getAdItem().notifyOpenSuccess();
    }

    public static NativeAdRenderer getInstance(){
        if(instance == null){
            instance = new NativeAdRenderer();
        }

        return instance;
    }

    /**
     * 关闭消息流，销毁消息容器
     */
    public void closeMsg(String unitId){
        // Matches on the AdItem's position name. Only one match is closed, whichever the HashMap
        // iteration reaches first, and with no match nothing happens.
        for(AdItem ad:msgViews.keySet()){
            if(ad.getPositionName().equals(unitId)){
                ViewUtils.removeFromParent(msgViews.get(ad));
                msgViews.remove(ad);
                ad.close();
                // Breaking straight after remove is required, because going on through the key set
                // after the map changed would throw ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * 加载图片
     */
    public void loadPictures(final AdItem ad){
        // A null ad is ignored and no callback is made.
        if(ad != null) {
           final NativeData nativeData = AdSdkManager.getManager().getNativeData(ad);
            if(nativeData != null && (nativeData.getImageList()!=null && nativeData.getImageList().size()>0)) {
                final List<Bitmap> bitmaps = new ArrayList<>();
                List<String> urlList = nativeData.getImageList();
                // Null URLs are skipped below, so they are left out of the count the callbacks
                // wait for. Example: [a, null, b] gives urlCount 2.
                final int urlCount = urlList.size() - Collections.frequency(urlList, null);
                for(String url: urlList){
                    if(url != null) {
                        // Each URL starts its own load. Callbacks add to the shared bitmaps list,
                        // so its order follows the order in which loads finish, not the URL order.
                        ImageLoader.getInstance().loadImage(AdSdkManager.getManager().getApplication(), url, new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onLoadSuccess(String s, Bitmap bitmap) {
                                if (bitmap != null) {
                                    // The first non-null bitmap to arrive becomes the NativeData's
                                    // image bitmap, and later ones don't replace it.
                                    if(nativeData.getImageBitmap() == null){
                                        nativeData.setImageBitmap(bitmap);
                                    }
                                }
                                // A null bitmap is still added, so it counts toward urlCount and
                                // can end up in the cached list.
                                bitmaps.add(bitmap);
                                // The list is cached once the count reaches the number of non-null
                                // URLs; earlier successes wait for the rest.
                                if (bitmaps.size() == urlCount) {
                                    pictureCache.put(ad, bitmaps);
                                }
                            }

                            @Override
                            public void onLoadFail(String s, String s1) {
                                // A failed image is reported to the AdItem and never added, so
                                // that ad's list never reaches urlCount and is not cached.
                                ad.onLoadFail("", "Picture load failed.");
                            }
                        });
                    }
                }
            }else if(nativeData == null || nativeData.getMediaView()==null && !TextUtils.equals(nativeData.getAdType(),"model")){
                ad.notifyOpenFail("","NativeAd load failed.");
            }
        }
    }

    /**
     * 打开消息流
     * @param nativeData 广告对象
     * @param width 消息流宽
     * @param height 消息流高（如果为0，则高=宽*9/16）
     */
    public void openMsg(final NativeData nativeData, int width, int height, final int x, final int y){
        // A null NativeData is ignored and no callback is made.
        if(nativeData != null){
            if(height == 0){
                // A zero height is worked out from the width in integer arithmetic. Example: width
                // 600 gives 600*9 = 5400, and 5400/16 = 337.
                height = width * 9/16;
            }
            AdItem ad = nativeData.getAdItem();
            // fillParams runs on the AdItem's params map before any open method adds its geometry
            // entries.
            ParamsHelper.fillParams(ad.getParams());
            // Model ads take their own path whatever their sub-style. All other ads choose by
            // sub-style: 1 is full screen, 2 is main picture, 3 is right-bottom, and any other
            // value, 0 included, is the bottom message.
            if(nativeData.getAdType().equals("model")){
                openModelMsg(nativeData,width,height,x,y);
            }else {
                int style = 0;
                if(ad!=null){
                    style = ad.getSubStyle();
                }
                switch (style){
                    case 1: {
                        openFullScreenMsg(nativeData, width, height, x, y);
                        break;
                    }
                    case 2: {
                        openMainPictureMsg(nativeData, width, height, x, y);
                        break;
                    }
                    case 3: {
                        openRightBottomMsg(nativeData, width, height, x, y);
                        break;
                    }
                    default: {
                        openBottomMsg(nativeData, width, height, x, y);
                        break;
                    }
                }
            }

        }
    }
}
