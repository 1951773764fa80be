// Small working replacement for the crop view: a fixed frame of the given size in the view's
// middle, over a picture that starts scaled to cover the frame; a drag moves the picture and two
// fingers zoom it, always keeping the frame covered; getCropImage returns what is under the frame.
package com.open.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

	private Drawable drawable;
	private int cropWidth;
	private int cropHeight;
	private final Paint framePaint = new Paint();
	/** The picture's top left corner in the view, and its scale. */
	private float left, top, scale;
	/** The fingers' middle and their mean distance from it, at the last touch event. */
	private float lastX, lastY, lastSpan;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.drawable = drawable;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		reset();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		reset();
	}

	/** The picture at the smallest scale that covers the frame, centred on it. */
	private void reset() {
		if (drawable == null) {
			return;
		}
		scale = minScale();
		Rect frame = frame();
		left = frame.exactCenterX() - drawable.getIntrinsicWidth() * scale / 2;
		top = frame.exactCenterY() - drawable.getIntrinsicHeight() * scale / 2;
		invalidate();
	}

	private float minScale() {
		return Math.max((float) cropWidth / Math.max(1, drawable.getIntrinsicWidth()),
				(float) cropHeight / Math.max(1, drawable.getIntrinsicHeight()));
	}

	private int areaWidth() {
		return getWidth() > 0 ? getWidth() : cropWidth;
	}

	private int areaHeight() {
		return getHeight() > 0 ? getHeight() : cropHeight;
	}

	private Rect frame() {
		int frameLeft = (areaWidth() - cropWidth) / 2;
		int frameTop = (areaHeight() - cropHeight) / 2;
		return new Rect(frameLeft, frameTop, frameLeft + cropWidth, frameTop + cropHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (drawable == null) {
			return false;
		}
		int action = event.getActionMasked();
		int lifted = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		float sumX = 0, sumY = 0, span = 0;
		int count = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted) {
				sumX += event.getX(i);
				sumY += event.getY(i);
				count++;
			}
		}
		float x = sumX / count, y = sumY / count;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != lifted) {
				span += (float) Math.hypot(event.getX(i) - x, event.getY(i) - y) / count;
			}
		}
		if (action == MotionEvent.ACTION_MOVE) {
			if (lastSpan > 0 && span > 0) {
				float zoomed = Math.max(minScale(), scale * span / lastSpan);
				left = lastX - (lastX - left) * zoomed / scale;
				top = lastY - (lastY - top) * zoomed / scale;
				scale = zoomed;
			}
			left += x - lastX;
			top += y - lastY;
			keepFrameCovered();
			invalidate();
		}
		lastX = x;
		lastY = y;
		lastSpan = span;
		return true;
	}

	private void keepFrameCovered() {
		Rect frame = frame();
		left = Math.min(frame.left, Math.max(frame.right - drawable.getIntrinsicWidth() * scale, left));
		top = Math.min(frame.top, Math.max(frame.bottom - drawable.getIntrinsicHeight() * scale, top));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		drawable.setBounds(Math.round(left), Math.round(top), Math.round(left + drawable.getIntrinsicWidth() * scale),
				Math.round(top + drawable.getIntrinsicHeight() * scale));
		drawable.draw(canvas);
		canvas.drawRect(frame(), framePaint);
	}

	/** The part of the picture under the frame, cut from the picture itself at the frame's size. */
	public Bitmap getCropImage() {
		Bitmap source = ((BitmapDrawable) drawable).getBitmap();
		float toSource = source.getWidth() / (drawable.getIntrinsicWidth() * scale);
		Rect frame = frame();
		int x = Math.max(0, Math.round((frame.left - left) * toSource));
		int y = Math.max(0, Math.round((frame.top - top) * toSource));
		int width = Math.min(source.getWidth() - x, Math.max(1, Math.round(cropWidth * toSource)));
		int height = Math.min(source.getHeight() - y, Math.max(1, Math.round(cropHeight * toSource)));
		return Bitmap.createScaledBitmap(Bitmap.createBitmap(source, x, y, width, height), cropWidth, cropHeight, true);
	}
}
