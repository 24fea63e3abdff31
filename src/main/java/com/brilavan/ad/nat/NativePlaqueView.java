/*
 * Builds a full-screen interstitial view for a native ad. The constructor picks a layout from the
 * ad item's sub-style, fills the title, description and button text, and starts a looping pulse on
 * the button. It then fills a ratio-aware media frame with either the ad's own media view or its
 * first image, adding a blurred or dim background and a corner badge. Download callbacks rewrite
 * the button label. attachToContainer adds the view to the "plaque" container only once
 * hasAdContent is true, and in the image path the load callback calls it itself. close stops the
 * animation, detaches the view and notifies the ad item and the listener.
 */
package com.brilavan.ad.nat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilavan.ad.common.AdItem;
import com.brilavan.ad.common.AdSdkManager;
import com.brilavan.core.common.image.ImageLoader;
import com.brilavan.core.common.ui.DisplayUtils;
import com.brilavan.core.common.ui.ViewUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.mediation.ad.manager.R;

import java.util.ArrayList;
import java.util.List;

public class NativePlaqueView extends FrameLayout {

	private NativeData nativeData;
	/**
	 * The ad item's sub-style. It selects the layout, and the values 3 and 6 also merge the title
	 * into the description text.
	 */
	private int templateType;
	private CloseListener closeListener;
	private ImageView closeView;
	private AdItem adData;
    private Context context;
    /**
     * Parsed from the ad's "y" param in attachToContainer. A positive value moves the dialog from
     * vertical centre to that many pixels below the container top.
     */
    private int topMargin;

    private int layoutRes;
    /**
     * HORIZONTAL when the display is wider than tall, otherwise VERTICAL. It decides the
     * blurred-background rule and whether the dialog width is adjusted after layout.
     */
    private int orientation;
    /**
     * Counts onGlobalLayout passes so the landscape width listener can unregister itself.
     */
    private int globalLayoutCount;
	/**
	 * The button pulse. It is started in initView and cancelled only in close.
	 */
	private AnimatorSet animatorSet;

	/**
	 * nativeData must return a non-null ad item, because its sub-style is read at once. Sub-styles
	 * 1 to 7 each map to their own layout, and any other value, such as 0 or 9, falls back to
	 * layout 8. initView runs before the dim background is set and may already start an image
	 * load.
	 */
	public NativePlaqueView(Context context, NativeData nativeData, CloseListener closeListener) {
		super(context);
		this.context = context;
		this.nativeData = nativeData;
		this.closeListener = closeListener;
		this.adData = nativeData.getAdItem();
		templateType = adData.getSubStyle();
		int layout;
		switch (templateType) {
			case 1:
				layout = R.layout.native_plaque_dialog1;
				break;
			case 2:
				layout = R.layout.native_plaque_dialog2;
				break;
			case 3:
				layout = R.layout.native_plaque_dialog3;
				break;
			case 4:
				layout = R.layout.native_plaque_dialog4;
				break;
			case 5:
				layout = R.layout.native_plaque_dialog5;
				break;
			case 6:
				layout = R.layout.native_plaque_dialog6;
				break;
			case 7:
				layout = R.layout.native_plaque_dialog7;
				break;
			default:
				layout = R.layout.native_plaque_dialog8;
				break;
		}
		layoutRes = layout;
		initView();
		setBackgroundColor(Color.parseColor("#80000000"));
	}

	/**
	 * Background views are center-cropped and get a dark colour filter, so the foreground image
	 * stands out over the blurred copy.
	 */
	private ImageView createBackgroundView(Context context) {
		ImageView imageView = new ImageView(this.context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setColorFilter(Color.parseColor("#99000000"));
		return imageView;
	}

	private void initView() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// A landscape display, e.g. 1920x1080, gives HORIZONTAL; a square or portrait display
		// gives VERTICAL.
		if (width > height) {
			orientation = LinearLayout.HORIZONTAL;
		} else {
			orientation = LinearLayout.VERTICAL;
		}

		View mainView = LayoutInflater.from(context).inflate(layoutRes, null);
		TextView titleTextView = mainView.findViewById(R.id.title_text);
		closeView = mainView.findViewById(R.id.close_view);
		final RatioFrameLayout mediaLayout = mainView.findViewById(R.id.media_layout);
		FrameLayout reLayout = mainView.findViewById(R.id.re_layout);
		TextView dialogTextView = mainView.findViewById(R.id.dialog_text);
		final TextView dialogButton = mainView.findViewById(R.id.dialog_btn);

		// An empty title falls back to a fixed default text, so title is never empty from here on.
		String description = !TextUtils.isEmpty(nativeData.getDesc())?nativeData.getDesc():"";
		String title = !TextUtils.isEmpty(nativeData.getTitle())?nativeData.getTitle():"猜你喜欢";
		if (!TextUtils.isEmpty(title) && titleTextView != null) {
			//模板3和6的标题显示在描述文字中
			if (templateType != 3 && templateType != 6) {
				titleTextView.setText(title);
			}
		}
		// Because title is never empty, this block always runs and the description view is always
		// shown.
		if ((!TextUtils.isEmpty(description)) || !TextUtils.isEmpty(title)) {
			// Templates 3 and 6 show the title, two spaces and the description in one text view.
			// Other templates show the description, or the title when there is no description.
			if (templateType == 3 || templateType == 6) {
				description = title + "  " + description;
			} else {
				if (TextUtils.isEmpty(description)) {
					description = title;
				}
			}
			dialogTextView.setVisibility(View.VISIBLE);
			dialogTextView.setText(description);
			ImageView media_layout_bg = mainView.findViewById(R.id.media_layout_bg);
			if (media_layout_bg != null) {
				media_layout_bg.setVisibility(View.VISIBLE);
			}
		}
		if (!TextUtils.isEmpty(nativeData.getButtonText())) {
			dialogButton.setText(nativeData.getButtonText());
		}
		// The empty listener makes reLayout clickable, so taps on it are consumed instead of
		// reaching views behind it.
		if (reLayout != null) {
			reLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}
		final View titleLayout = mainView.findViewById(R.id.p_titleveiw);
		final View dialogLayout = mainView.findViewById(R.id.dialog_layout);

		//执行按钮缩放动画
		animatorSet = new AnimatorSet();
		// Scales the button 1.0 → 0.8 → 1.0 on both axes over 1000 ms, repeating until close
		// cancels the set.
		ObjectAnimator buttonScaleX = ObjectAnimator.ofFloat(dialogButton, "scaleX", 1.0f, 0.8f, 1.0f);
		ObjectAnimator buttonScaleY = ObjectAnimator.ofFloat(dialogButton, "scaleY", 1.0f, 0.8f, 1.0f);
		buttonScaleX.setRepeatCount(ObjectAnimator.INFINITE);
		buttonScaleY.setRepeatCount(ObjectAnimator.INFINITE);
		animatorSet.setDuration(1000);
		animatorSet.play(buttonScaleX).with(buttonScaleY);
		animatorSet.start();
		// The close button stays hidden until attachToContainer reveals it.
		closeView.setVisibility(View.INVISIBLE);
		closeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});

		//动作触发，实现下载进度、完成按钮文字显示
		nativeData.setDownloadListener(new NativeData.DownloadListener() {
			@Override
			public void onDownloadFailed(int errorCode, String errorMsg) {
				// A failed download restores the ad's own button text when it has one; otherwise
				// the last progress label stays.
				if (!TextUtils.isEmpty(nativeData.getButtonText())) {
					dialogButton.setText(nativeData.getButtonText());
				}
			}
			@Override
			public void onDownloadProgress(int i) {
				// Progress shows the fixed prefix followed by the value, e.g. 42 gives a label
				// ending in "42%".
				dialogButton.setText("下载"+ i +"%");
			}
			@Override
			public void onInstalled() {
				dialogButton.setText("点击打开");
			}
			@Override
			public void onDownloaded() {
				dialogButton.setText("点击安装");
			}
		});

		// These views go to registerView as ad click targets: the button, the dialog layout, the
		// title layout when the template has one, and the media view when present.
		List<View> clickView = new ArrayList<>();
		clickView.add(dialogButton);
		clickView.add(dialogLayout);
		if (titleLayout != null) {
			clickView.add(titleLayout);
		}

		// A ready media view means the ad has content at once. Otherwise content depends on the
		// first image loading.
		View adMainView = nativeData.getMediaView();
		if (adMainView != null) {
			hasAdContent = true;
			FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER;
			// A media view gets a fixed 16:9 frame. setMediaBackground(null) adds its background
			// view before the media view is added, so the background sits underneath.
			mediaLayout.setRatio(16f / 9);
			setMediaBackground(mediaLayout, null);
			mediaLayout.addView(adMainView, layoutParams);
			setGGLogo(mediaLayout);
			clickView.add(adMainView);
		} else {
			final List<String> images = nativeData.getImageList();
			if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
				ImageLoader compressImgLoader = new ImageLoader();
				// Only the first image URL is used, loaded through the compressed-image path.
				compressImgLoader.loadCompressedImage(getContext(), images.get(0), 0, new ImageLoader.ImageLoadListener() {
					@Override
					public void onLoadSuccess(String url, Bitmap bitmap) {
						// A null bitmap counts as failure. hasAdContent stays false and the ad is
						// told the open failed with "-13", so attachToContainer never adds this
						// view.
						if (bitmap == null) {
							LogUtil.d("NewNativePlaqueView", "load img failed: bitmap is null");
                            //加载原图失败，不展示广告
                            hasAdContent = false;
                            adData.notifyOpenFail("-13", "");
							return;
						}
						LogUtil.d("NewNativePlaqueView", "load img Success url:" + url);
						ImageView imageView = new ImageView(context);
						imageView.setImageBitmap(bitmap);
						int width = bitmap.getWidth();
						int height = bitmap.getHeight();
						// The frame takes the bitmap's aspect ratio, e.g. 800x450 gives 1.78. In
						// portrait, setMediaBackground may then override it to 1.25.
						mediaLayout.setRatio((float)width / height);
						setMediaBackground(mediaLayout, bitmap);
						FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
						layoutParams.gravity = Gravity.CENTER;
						// An image under 150 px on either side keeps its pixel size and is centred
						// instead of filling the frame, e.g. 120x300 stays 120x300.
						if (width < 150f || height < 150f) {
							layoutParams.width = width;
							layoutParams.height = height;
						}
						mediaLayout.addView(imageView, layoutParams);
						// The badge is added after the image so it draws on top.
						setGGLogo(mediaLayout);
						//标记加载原图成功，展示广告
                        hasAdContent = true;
                        //图片加载成功，尝试添加到容器展示
                        attachToContainer(adData);
					}

					@Override
					public void onLoadFail(String url, String reason) {
						LogUtil.d("NewNativePlaqueView", "load img failed: " + reason);
                        //加载原图失败，不展示广告
                        hasAdContent = false;
                        adData.notifyOpenFail("-13", reason);
					}
				});
			} else {
                //图片为空，不展示广告
                hasAdContent = false;
                // "-12" is reported when there is no non-empty first image URL.
                adData.notifyOpenFail("-12", "image url is null");
			}
		}

		FrameLayout.LayoutParams mainContentLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// In landscape the content wraps its width. After layout, the dialog is widened to at
		// least 90% of reLayout's height.
		if (orientation == LinearLayout.HORIZONTAL) {
			mainContentLayoutParams.width = LayoutParams.WRAP_CONTENT;
			globalLayoutCount = 0;
			mediaLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// The listener unregisters once the count exceeds 1 but still runs the body on
					// that pass, so the body runs on three layout passes.
					if (globalLayoutCount > 1) {
						mediaLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					ViewGroup.LayoutParams lp = dialogLayout.getLayoutParams();
					if (lp != null) {
						int paddingLR = dialogLayout.getPaddingLeft() + dialogLayout.getPaddingRight();
						int dialogWidth = mediaLayout.getWidth() + paddingLR;
						// Example: reLayout height 1000 and padding 40 give a target of 900. A
						// media width of 600 gives dialogWidth 640 < 900, so the media width
						// becomes 860, its ratio 0.86 and the dialog width 900.
						int width = reLayout.getHeight() *9/10;
						if (dialogWidth < width) {
							ViewGroup.LayoutParams mediaLp = mediaLayout.getLayoutParams();
							mediaLp.width = width - paddingLR;
							mediaLayout.setRatio((float)mediaLp.width/reLayout.getHeight());
							mediaLayout.setLayoutParams(mediaLp);
							dialogWidth = width;
						}
						lp.width = dialogWidth;
						dialogLayout.setLayoutParams(lp);
					}
					globalLayoutCount++;
				}
			});
		}
		mainContentLayoutParams.gravity = Gravity.CENTER;
		// mainView is the only child initView adds, which attachToContainer relies on when it
		// checks getChildCount() == 1.
		addView(mainView, mainContentLayoutParams);
		//注册ad触发事件
		nativeData.registerView((ViewGroup)mainView, clickView, mainView.getLayoutParams());
	}

	/**
	 * A non-null bitmap is already shown as the image, so only a blurred copy is added behind it.
	 * With null, the first image URL is loaded into a background view that is added before the
	 * load finishes.
	 */
	private void setMediaBackground(RatioFrameLayout mediaLayout, Bitmap bitmap) {
		if (bitmap != null) {
			float width = bitmap.getWidth();
			float height = bitmap.getHeight();
			ImageView backgroundView;
			LayoutParams layoutParams;
			if (orientation == LinearLayout.VERTICAL) {
				// Example: in portrait, 400x300 (ratio 1.33, both sides ≥ 250) gets no background,
				// while 300x300 forces ratio 1.25 and gets a blurred copy.
				if (width / height < 1.25f || width < 250f || height < 250f) { //宽高比小于1.25或像素较低
					mediaLayout.setRatio(1.25f);
					backgroundView = createBackgroundView(this.context);
					backgroundView.setImageBitmap(NativePlaqueView.blurBitmap(this.context, bitmap, 1, 0.125f));
					layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					mediaLayout.addView(backgroundView, layoutParams);
				}
			} else {
				// In landscape a blurred copy is always added, and the ratio is kept.
				backgroundView = createBackgroundView(this.context);
				backgroundView.setImageBitmap(NativePlaqueView.blurBitmap(this.context, bitmap, 1, 0.125f));
				layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				mediaLayout.addView(backgroundView, layoutParams);
			}
		} else {
			List<String> images = nativeData.getImageList();
			// With no usable URL, or when the load fails or yields null, the frame falls back to a
			// dim background colour.
			if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
				ImageLoader imageLoader = new ImageLoader();
				final ImageView imageView = createBackgroundView(this.context);
				mediaLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
				imageLoader.loadImage(getContext(), images.get(0), new ImageLoader.ImageLoadListener() {
					@Override
					public void onLoadSuccess(String url, Bitmap bitmap) {
						if (bitmap == null) {
							LogUtil.d("NewNativePlaqueView", "load bgimg failed: bitmap is null");
							mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
							return;
						}
						LogUtil.d("NewNativePlaqueView", "load bgimg Success");
						imageView.setImageBitmap(NativePlaqueView.blurBitmap(context, bitmap, 1, 0.125f));
					}

					@Override
					public void onLoadFail(String url, String reason) {
						LogUtil.d("NewNativePlaqueView", "load bgimg failed: " + reason);
						mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
					}
				});
			} else {
				mediaLayout.setBackgroundColor(Color.parseColor("#80000000"));
			}
		}
		LogUtil.d("NewNativePlaqueView", "setMediaBG end");
	}

	/**
	 * Shrinks the bitmap by scaleRatio (0.125 turns 800x600 into 100x75), blurs it with
	 * RenderScript's intrinsic blur at the given radius, and returns the small blurred bitmap.
	 * ScriptIntrinsicBlur accepts radii above 0 up to 25; callers pass 1.
	 */
	private static Bitmap blurBitmap(Context context, Bitmap bitmap, int radius, float scaleRatio) {
		Bitmap scaleBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scaleRatio), Math.round(bitmap.getHeight() * scaleRatio), false);
		RenderScript rs = RenderScript.create(context);
		Allocation blurInput = Allocation.createFromBitmap(rs, scaleBitmap);
		Allocation blurOutput = Allocation.createTyped(rs, blurInput.getType());
		ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		blurScript.setInput(blurInput);
		blurScript.setRadius(radius);
		// The blur result is written to blurOutput and then copied back over the scaled bitmap.
		blurScript.forEach(blurOutput);
		blurOutput.copyTo(scaleBitmap);
		// The RenderScript context is destroyed only after the result has been copied into
		// scaleBitmap.
		rs.destroy();
		return scaleBitmap;
	}

	/**
	 * Pins a 30x15 dp badge to the bottom-right of the media frame.
	 */
	private void setGGLogo(FrameLayout mediaLayout) {
		ImageView imageView = new ImageView(this.context);
		imageView.setImageResource(R.drawable.bg_guanggao_vigame);
		FrameLayout.LayoutParams layoutParams = new LayoutParams(DisplayUtils.dip2px(this.context, 30), DisplayUtils.dip2px(this.context, 15));
		layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		mediaLayout.addView(imageView, layoutParams);
	}

	/**
	 * Set true when the media view exists or the first image loads. attachToContainer does nothing
	 * while it is false, which is its default.
	 */
	private boolean hasAdContent;

	/**
	 * The button animation is stopped, and the view is removed before the ad is notified and
	 * closed. The listener is called even when adData is null.
	 */
	public void close() {
		// 关闭按键，移除插屏
		animatorSet.cancel();
        if (adData != null) {
			ViewUtils.removeFromParent(this);

            adData.notifyOpenSuccess();
            adData.close();
        }
        if (closeListener != null) {
            closeListener.onClose();
        }
	}

    /**
     * Stores ad as adData. Only when content is ready does it add this view to the "plaque"
     * container, reveal the close button and report the show. The "y" param must parse as an int,
     * or parseInt throws NumberFormatException.
     */
    public void attachToContainer(AdItem ad) {
        adData = ad;
        if (hasAdContent) {
            //绑定广告数据至容器
            topMargin = Integer.parseInt(ad.getParam("y"));
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER;
            // Example: y=200 centres the dialog horizontally and places it 200 px below the
            // container top instead of centring it.
            if (getChildCount() == 1 && topMargin > 0) {
                LayoutParams mlp = (LayoutParams) getChildAt(0).getLayoutParams();
                mlp.gravity = Gravity.CENTER_HORIZONTAL;
                mlp.topMargin = topMargin;
            }

			AdSdkManager.getManager().getAdContainer("plaque").addView(this, lp);

            String agent = adData.getAgent();
            // Agents whose string contains the checked substring show the close button at once.
            // All others wait 2000 ms on a Handler bound to the calling thread's looper.
            if (!TextUtils.isEmpty(agent) && agent.contains("vivo")) {
                closeView.setVisibility(View.VISIBLE);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeView.setVisibility(View.VISIBLE);
                    }
                }, 1000 * 2);
            }
            //广告插入成功
            ad.notifyShow();
        }

    }

	public interface CloseListener {
		void onClose();
	}
}
