/*
 * Draws a slice that grows clockwise from twelve o'clock as a buff's time passes, and redraws it
 * once a second on the main thread. The constructor reads the start and end times and ticks at
 * once. When no time is left, the ticking stops and the buff's RecID is sent once to the handler
 * that was passed in.
 */
package com.garvono.dongdong.activity.myinformation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.garvono.dongdong.data.Buff;
import com.garvono.dongdong.util.BAGSetting;
import com.garvono.dongdong.util.CommonUtils;

/**
 * A buff's countdown: a pie of the time left, redrawn every second. When the buff ends it sends
 * what 24 with the buff's RecID to the handler; it stops while BAGSetting.BUFFTHREADRUN is false.
 */
public class PieProgressV2 extends View {

	private final Buff buff;
	private final Handler handler;
	private final long start;
	private final long end;
	private final Paint paint = new Paint();
	private final Handler ticker = new Handler(Looper.getMainLooper());

	public PieProgressV2(Context context, Buff buff, Handler handler, int position) throws Exception {
		super(context);
		this.buff = buff;
		this.handler = handler;
		start = CommonUtils.ConverToDate(buff.getStartDT()).getTime();
		end = CommonUtils.ConverToDate(buff.getEndDT()).getTime();
		paint.setAntiAlias(true);
		paint.setColor(0x88000000);
		tick.run();
	}

	private long left() {
		// BAGSetting.MISTIME is added to the device clock. With end at 10000 ms, now at 9000 and
		// MISTIME at 500, 500 ms are left.
		return end - (System.currentTimeMillis() + BAGSetting.MISTIME);
	}

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Returns without rescheduling, so the ticking does not resume when the flag turns
			// true again.
			if (!BAGSetting.BUFFTHREADRUN) {
				return;
			}
			// After the expiry message the tick is not posted again, so the message is sent only
			// once.
			if (left() <= 0) {
				handler.obtainMessage(BAGSetting.HANDLE_NET_DISSMISSBUFF, buff.getRecID()).sendToTarget();
				return;
			}
			invalidate();
			ticker.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onDraw(Canvas canvas) {
		// The share of the span that has passed. For a 60 s buff with 15 s left, 1 - 15/60 = 0.75,
		// drawn as a 270-degree slice. If end is not after start, the whole circle is drawn.
		float passed = end > start ? 1f - (float) left() / (end - start) : 1f;
		canvas.drawArc(new RectF(0, 0, getWidth(), getHeight()), -90, 360 * Math.max(0, passed), true, paint);
	}
}
