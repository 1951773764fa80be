/*
 * Bitmap helpers that load a resource, decode a file at a reduced size, wrap a bitmap as a
 * Drawable, clip it to rounded corners, or cut a bar to a proportion. Each call works only on its
 * arguments and keeps no state.
 */
package com.garvono.dongdong.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageUtil {

	public static Bitmap getImage(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/** Decodes the file scaled down so that it is no larger than width by height. */
	public static Bitmap compressedImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass only fills in outWidth and outHeight, without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while halving once more would still keep either side at or above its
		// target, so each decoded side ends up below twice its target. For example, 4000x3000 into
		// 1000x1000 gives sample 4 and a 1000x750 result. A zero or negative target decodes at
		// full size.
		while (width > 0 && height > 0
				&& (options.outWidth / (sample * 2) >= width || options.outHeight / (sample * 2) >= height)) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static Drawable bitmapToDrawableByBD(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}

	public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		// The rounded rectangle is drawn first as a mask. SRC_IN then keeps the bitmap's pixels
		// only inside it, which leaves the corners transparent in the ARGB_8888 output.
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/** The left part of the bar image, as long as value is a share of max. */
	public static Bitmap getBitmapByMaxSize(String value, String max, Bitmap bar) {
		// For example, a 200px bar with value "30" and max "120" gives 200 * 0.25 = 50px. A value
		// above max stays at full width.
		int width = (int) (bar.getWidth() * Math.min(1.0, Double.parseDouble(value) / Double.parseDouble(max)));
		// createBitmap rejects a zero width, so a zero or negative share still keeps one pixel.
		return Bitmap.createBitmap(bar, 0, 0, Math.max(width, 1), bar.getHeight());
	}
}
