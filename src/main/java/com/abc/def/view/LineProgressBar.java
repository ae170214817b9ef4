/*
 * Custom view that draws a horizontal line along its top edge. The line's length is the progress
 * percentage of the view width. Callers set the paint's color and stroke width.
 */
package com.abc.def.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class LineProgressBar extends View {
	/**
	 * 当前进度
	 */
	public float progress;
	/**
	 * 画笔
	 */
	public Paint paint;

	/**
	 * 控件宽度
	 */
	public int width;

	public LineProgressBar(Context context) {
		// All constructors chain to the three-argument one, so the paint is always created once.
		this(context, null);
	}

	public LineProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 获取控件宽度
		this.width = getWidth();
		// 画笔样式为描边
		paint.setStyle(Paint.Style.STROKE);
		// 设置画笔是否消除锯齿
		paint.setAntiAlias(true);
		/**
		 * canvas.drawLine(startX, startY, stopX, stopY, paint) 两点确定一条线，所以这里只有两个点
		 * (0, 0) 起始位置 (stopX, 0) 结束位置
		 * (progress/100*w)在任意进度progress的时候结束位置的x坐标都是百分比位置
		 */
		canvas.drawLine(0, 0, progress / 100 * width, 0, paint);
	}

	/**
	 * 设置颜色
	 * 
	 * @param color
	 */
	public void setColor(String color) {
		// Color.parseColor throws IllegalArgumentException for an unrecognised string, and no
		// redraw is requested here, so a new color shows at the next draw.
		paint.setColor(Color.parseColor(color));
	}

	/**
	 * 设置线的高
	 * 
	 * @param height
	 */
	public void setHeight(float height) {
		paint.setStrokeWidth(height); // 设置画笔的宽度
	}

	/**
	 * 设置当前进度
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(float progress) {
		// Negative values throw, and values above 100 are clamped, so 150 draws a full-width line.
		// postInvalidate lets this be called from any thread.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress > 100) {
			progress = 100;
		}
		if (progress <= 100) {
			this.progress = progress;
			postInvalidate();
		}
	}
}
