/*
 * Draws a progress ring with its percentage in the middle. setProgress stores the value and asks
 * for a redraw. onDraw sizes the ring and the text from the view's shorter side.
 */
package com.miririx.carowner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The upload progress over a photo: a ring that fills clockwise with the percentage, which it shows
 * in the middle.
 */
public class CustomView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();
	private int progress;

	public CustomView(Context context) {
		super(context);
	}

	public CustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The percentage done, 0 to 100. */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight());
		float stroke = size / 10;
		ring.set(stroke, stroke, size - stroke, size - stroke);
		// Centres the square ring in a non-square view; e.g. 200x100 gives size 100, stroke 10,
		// ring 10..90, then shifted right by 50.
		ring.offset((getWidth() - size) / 2, (getHeight() - size) / 2);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(ring, 0, 360, false, paint);
		paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
		// Starts at the top (-90 degrees) and sweeps clockwise; e.g. progress 25 sweeps 90
		// degrees.
		canvas.drawArc(ring, -90, 360 * progress / 100f, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextSize(size / 4);
		paint.setTextAlign(Paint.Align.CENTER);
		// Adding size/12 lowers the baseline so the text sits near the vertical middle.
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + size / 12, paint);
	}
}
