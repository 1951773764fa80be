// Small working replacement for the crop view: shows the picture fitted to the view's width
// with a frame of the given size in its middle; getCropImage returns the part inside the frame.
package com.open.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class CropImageView extends View {

	private Drawable drawable;
	private int cropWidth;
	private int cropHeight;
	private final Paint framePaint = new Paint();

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
		invalidate();
	}

	private int areaWidth() {
		return getWidth() > 0 ? getWidth() : cropWidth;
	}

	private int areaHeight() {
		return getHeight() > 0 ? getHeight() : Math.max(cropHeight, imageHeight());
	}

	private int imageHeight() {
		return drawable.getIntrinsicWidth() <= 0 ? cropHeight
				: areaWidth() * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
	}

	private Rect frame() {
		int left = (areaWidth() - cropWidth) / 2;
		int top = (areaHeight() - cropHeight) / 2;
		return new Rect(left, top, left + cropWidth, top + cropHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		drawImage(canvas);
		canvas.drawRect(frame(), framePaint);
	}

	private void drawImage(Canvas canvas) {
		int top = (areaHeight() - imageHeight()) / 2;
		drawable.setBounds(0, top, areaWidth(), top + imageHeight());
		drawable.draw(canvas);
	}

	public Bitmap getCropImage() {
		Bitmap whole = Bitmap.createBitmap(areaWidth(), areaHeight(), Bitmap.Config.ARGB_8888);
		drawImage(new Canvas(whole));
		Rect frame = frame();
		return Bitmap.createBitmap(whole, Math.max(frame.left, 0), Math.max(frame.top, 0),
				Math.min(cropWidth, whole.getWidth()), Math.min(cropHeight, whole.getHeight()));
	}
}
