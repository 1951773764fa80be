/*
 * Counts down to a deadline given in epoch milliseconds. The constructor stores the deadline and
 * at once runs a Runnable that splits the remaining time into days, hours, minutes and seconds,
 * prints the result and reposts itself at the next whole second of uptime. Ticking ends when the
 * deadline passes or when stop() sets the flag and removes pending callbacks. The Handler is
 * created on the constructing thread, so that thread needs a Looper.
 */
package com.garvono.dongdong.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import com.androidquery.AQuery;

/**
 * 倒计时
 * 
 */
public class MyCountDownDigitalClock {
	protected AQuery aq;
	private Context context;
	private long mDeadtime;
	private Handler mHandler;
	private Runnable mTicker;
	private boolean mTickerStopped = false;

	public MyCountDownDigitalClock(long deadtime,Context context) {
		mDeadtime = deadtime;
		this.context = context;
		starttime(context);

	}

	protected void starttime(final Context context) {
		aq = new AQuery(context);

		mHandler = new Handler();

		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				long mCurrentTime = System.currentTimeMillis();
				// Once the deadline is reached nothing is reposted, so the ticker stays idle for
				// good.
				if (mCurrentTime >= mDeadtime) {
					mHandler.removeCallbacks(mTicker);
				} else {
					long mTimeDistance = mDeadtime - mCurrentTime;
					if (mTimeDistance > 0) {
						// 计算天数
						int mDeadDay = getDeadDays(mTimeDistance);
						// 计算小时
						int deadHour = getDeadHour(mTimeDistance);
						// 计算分钟
						int deadMinute = getDeadMinute(mTimeDistance);
						// 计算秒
						int deadMills = getDeadMills(mTimeDistance);

						// With 90061000 ms remaining this gives 1 day, 1 hour, 1 minute and 1
						// second: days count whole 86400000 ms units, and each smaller unit takes
						// the remainder left by the larger ones.
						String mDeadtimeStr = mDeadDay + "天" + deadHour + "小时"
								+ deadMinute + "分钟" + deadMills + "秒";

						System.out.println(mDeadtimeStr);
						// 在下一个整秒再次执行
						long now = SystemClock.uptimeMillis();
						// Aligns to the next whole second: at uptime 12345 ms the next run is at
						// 13000, and at exactly 13000 it is at 14000, never the same instant.
						long next = now + (1000 - now % 1000);
						mHandler.postAtTime(mTicker, next);
					}

				}
			}
		};

		mTicker.run();
	}

	/** Stops the ticking, for the owning screen to call when it closes. */
	public void stop() {
		mTickerStopped = true;
		mHandler.removeCallbacks(mTicker);
	}

	/**
	 * 获取距离截至时间的天数
	 * 
	 * @param timeDistance
	 * @return
	 */
	private int getDeadDays(long timeDistance) {
		int mDeadDays = 0;
		mDeadDays = (int) (timeDistance / (1000 * 60 * 60 * 24));

		return mDeadDays;
	}

	/**
	 * 获取距离截至时间的小时数
	 * 
	 * @param timeDistance
	 * @return
	 */
	private int getDeadHour(long timeDistance) {
		int mDeadHours = 0;
		mDeadHours = (int) ((timeDistance % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60));

		return mDeadHours;
	}

	/**
	 * 获取距离截至时间的分钟数
	 * 
	 * @param timeDistance
	 * @return
	 */
	private int getDeadMinute(long timeDistance) {
		int mDeadMinutes = 0;
		mDeadMinutes = (int) ((timeDistance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) / (1000 * 60);

		return mDeadMinutes;
	}

	/**
	 * 获取距离截至时间的秒数
	 * 
	 * @param timeDistance
	 * @return
	 */
	private int getDeadMills(long timeDistance) {
		int mDeadMills = 0;
		mDeadMills = (int) (((timeDistance % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60)) % (1000 * 60)) / 1000;

		return mDeadMills;
	}

	/**
	 * 倒计时结束接口调用
	 * 
	 */
	public interface DeadtimeListener {
		public void onTimeEnd();
	}
}
