/*
 * Draws a slanted band that moves across the view from left to right, pauses past the right edge
 * and starts again. A background task moves offsetX by a tenth of the width and asks for a redraw,
 * and onDraw reads offsetX to place the band. Nothing moves until startWithSize supplies the size
 * and sets animating. Detaching clears sweep, and attaching again starts a new task.
 */
package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.brilavan.core.common.task.TaskManager;
import com.brilavan.core.common.utils.LogUtil;

/**
 * 循环扫过的斜向光带控件
 */
public class MyBadgeView extends View {
	/**
	 * The background loop reads this flag, and startWithSize sets it on the UI thread; until then
	 * the loop spins without drawing.
	 */
	private volatile boolean animating;
	/**
	 * The running sweep; its thread ends once this no longer points at it.
	 */
	private volatile Runnable sweep;
	private int offsetX;
	private Path path;
	private Paint paint;
	private int width;
	private int height;

	public MyBadgeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyBadgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		startAnimation();
	}

	void startAnimation() {
		sweep = new Runnable() {
			public void run() {
					while (sweep == this) {
					if (animating) {
						if (offsetX >= width) {
							// 光带移出右侧后停顿，再从左侧重新进入
							LogUtil.d("MyBadgeView","x:"+offsetX+",mWidth:"+width);
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
							}
							// Example: width 200 gives a step of 20, so offsetX goes 0, 20, … 200.
							// At 200 the loop pauses for a second and restarts at -20, just left
							// of the view.
							offsetX = -(int) (float) (width * 0.1);
						} else {
							offsetX = (int) ((float) offsetX + (float) (width * 0.1));
						}
						try {
							postInvalidate();
							Thread.sleep(130);
						} catch (InterruptedException e) {
						}
					}
				}
			}
		};
		TaskManager.getInstance().execute(sweep);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (sweep == null) {
			startAnimation();
		}
	}

	/**
	 * Ends the sweep, whose thread would otherwise hold this view; attaching again restarts it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		sweep = null;
	}

	public void startWithSize(int w, int h) {
		width = w;
		height = h;
		animating = true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.parseColor("#5bffffff"));
		
		path = new Path();
		path.moveTo(offsetX, 0);
		// The band is a parallelogram. Its top edge runs from offsetX to offsetX plus a fifth of
		// the width, and its bottom edge from offsetX plus a fifth to offsetX plus two fifths,
		// which gives the slant.
		path.lineTo(offsetX+(int) (width * 0.2), 0);
		path.lineTo(offsetX+(int) (width * 0.4), height);
		path.lineTo(offsetX+(int) (width * 0.2), height);
		path.close();
		canvas.drawPath(path, paint);
	}
}
