/*
 * Renders a full-screen native-ad card: bindData() fills the icon, picture, optional media view,
 * logo, texts and button, and sizes the picture and the button from the screen width.
 * roundCornerBitmap() scales each image to a target size and clips it to a rounded rectangle, with
 * an optional white border, before it is set on an ImageView. The close icon only forwards to the
 * CloseListener given through setClickCloseListener(); removing the card is left to that listener.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.image.ImageLoader.ImageLoadListener;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.common.utils.ScreenUtils;
import com.brilavan.mediation.ad.manager.R;

public class NativeFullscreenView extends FrameLayout {

    private final ImageView iconView;
    private final TextView titleView;
    private final FrameLayout mediaContainer;
    private final ImageView logoView;
    private final ImageView bigImageView;
    private final TextView descView;
    private final TextView buttonView;

    private final ImageView closeView;
    private CloseListener closeListener;


    public NativeFullscreenView(Context context) {
        this(context, null);
    }

    public NativeFullscreenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeFullscreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // inflate() with a root and no attach flag adds the layout as a child, so the final fields
        // below can be assigned from it.
        LayoutInflater.from(context).inflate(R.layout.native_all_msg_fullscreen, this);
        iconView = findViewById(R.id.img_icon);
        bigImageView = findViewById(R.id.img_big);
        mediaContainer = findViewById(R.id.media_container);
        titleView = findViewById(R.id.tv_tittle);
        descView = findViewById(R.id.tv_desc);
        buttonView = findViewById(R.id.tv_btn);
        logoView = findViewById(R.id.img_logo);
        closeView = findViewById(R.id.img_close);
    }


    /**
     * Returns a new width×height ARGB bitmap; the source is stretched separately on each axis, so
     * its aspect ratio is not kept. A 200×100 source drawn into 100×100 gives sx 0.5 and sy 1.0. A
     * null source returns null, and createBitmap() needs a positive width and height.
     */
    private Bitmap roundCornerBitmap(Bitmap bitmap,
     int width, int height, int radius, int mStrokeWidth) {
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        float sx = (float) width / w;

        float sy = (float) height / h;

        Matrix matrix = new Matrix();

        // The shader paints the scaled source wherever the shape is drawn; CLAMP repeats the edge
        // pixels if the shape reaches past the scaled image.
        matrix.setScale(sx, sy);
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mBitmapShader.setLocalMatrix(matrix);
        mPaint.setShader(mBitmapShader);
        // The shape is inset by the stroke width on every side, so a border drawn on the same
        // rectangle stays inside the bitmap.
        RectF mRoundRectF = new RectF(mStrokeWidth,
                mStrokeWidth,
                width - mStrokeWidth,
                height - mStrokeWidth);
        canvas.drawRoundRect(mRoundRectF, radius, radius, mPaint);
        // The border is drawn only for a positive stroke width, over the image and with the same
        // corners.
        if (mStrokeWidth > 0) {
            // 绘制圆角矩形边框
            Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBorderPaint.setColor(Color.WHITE);
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setStrokeWidth(mStrokeWidth);
            canvas.drawRoundRect(mRoundRectF, radius, radius, mBorderPaint);
        }
        return bmp;
    }


    /**
     * The icon falls back to the picture when there is no URL or the load fails. iconView's layout
     * params must hold fixed pixel sizes, not MATCH_PARENT or WRAP_CONTENT. The icon gets 10dp
     * corners and the big image 5dp, both with a 1dp border.
     */
    public void bindData( NativeData nativeData, Bitmap picture) {
        // With a URL the loader sets the rounded icon later and falls back to the picture on
        // failure; without a URL the picture is used at once.
        if (nativeData.getIconUrl() != null) {
            ImageLoader.getInstance().loadImage(getContext(), nativeData.getIconUrl(),new ImageLoadListener() {
                @Override
                public void onLoadSuccess(String url, Bitmap bitmap) {
                    iconView.setImageBitmap(roundCornerBitmap(bitmap,iconView.getLayoutParams().width,iconView.getLayoutParams().height,
                            DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),10),DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),1)));
                }

                @Override
                public void onLoadFail(String url, String errorCode) {
                    iconView.setImageBitmap(roundCornerBitmap(picture,iconView.getLayoutParams().width,iconView.getLayoutParams().height,
                            DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),10),DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),1)));
                }
            });
        }else{
            iconView.setImageBitmap(roundCornerBitmap(picture,iconView.getLayoutParams().width,iconView.getLayoutParams().height,
                    DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),10),DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),1)));
        }

        // The cast requires bigImageView's params to be FrameLayout ones.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)bigImageView.getLayoutParams();
        int screenWidth = ScreenUtils
                .getInstance(AdSdkManager.getManager().getApplication())
                .getScreenWidth();
       // 90% of the screen width at 16:9: a 1080 px screen gives 972 × 546 px (972 × 9 / 16 =
       // 546.75, truncated).
       lp.width = screenWidth * 9/10;
       lp.height = lp.width * 9 / 16;
        bigImageView.setLayoutParams(lp);
        // The picture fills the image area. A media view, when present, is added to mediaContainer
        // at the same size.
        bigImageView.setImageBitmap(roundCornerBitmap(picture,lp.width,lp.height,
                DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),5),DisplayUtils.dip2px(AdSdkManager.getManager().getApplication(),1)));

        // The media view is taken out of any card it was shown in before, then added.
        if(nativeData.getMediaView() != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(lp.width,lp.height);
            nativeData.getMediaView().setBackgroundColor(AdSdkManager.getManager().getApplication().getResources().getColor(R.color.plaque_background));
            ViewUtils.removeFromParent(nativeData.getMediaView());
            mediaContainer.addView(nativeData.getMediaView(),params);
        }
        // Set even when null, which clears any earlier logo.
        logoView.setImageBitmap(nativeData.getLogoBitmap());



        // A null title or description becomes empty text; a null or empty button text gets a fixed
        // fallback label.
        titleView.setText(nativeData.getTitle() == null ? "": nativeData.getTitle());
        descView.setText(nativeData.getDesc() == null ? "" : nativeData.getDesc());
        buttonView.setText(TextUtils.isEmpty(nativeData.getButtonText()) ? "立即下载": nativeData.getButtonText());

        // The button is 80% of the screen width, 864 px on a 1080 px screen; its params must be
        // RelativeLayout ones.
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams)buttonView.getLayoutParams();
        lp1.width = screenWidth * 8/10;
        buttonView.setLayoutParams(lp1);

        // The listener field is read at click time, so setClickCloseListener() can be called
        // before or after bindData().
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(closeListener != null)
                    closeListener.onClose();
            }
        });
    }

    public void setClickCloseListener(CloseListener v) {
        this.closeListener = v;
    }

    public interface CloseListener {
        void onClose();
    }
}
