/*
 * Singleton Runnable that adds one life every 30 minutes until the count reaches MAX. It saves the
 * count and timestamp through GlobalFuction and updates the lives TextView of the activity held in
 * the static field. Because RunTimer and StopTimer check the static Running flag, repeated
 * RunTimer calls do not queue extra posts. run reposts itself after each gain and stops itself at
 * MAX.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.os.Handler;
import android.widget.TextView;

import com.belvarex.Utilities.GlobalFuction;

public class mUpdateTimeTask implements Runnable {
	public static boolean TIME_IS_CORRECT = true;
	public static final int MAX = 5;
	// interval between two lives: 30 minutes
	public static final long LIFE_INTERVAL = 1800000L;
	public static mUpdateTimeTask instance = null;
	public static boolean Running = false;
	public static Activity activity;

	private Handler mHandler = new Handler();

	public static mUpdateTimeTask getInstance() {
		if (instance == null)
			instance = new mUpdateTimeTask();
		return instance;
	}

	@Override
	public void run() {
		// With no activity set, no life is added, but the task still reposts itself.
		if (activity != null) {
			int x = GlobalFuction.loadLives(activity);
			// A stored count above MAX is shown as 5, and the timer stops.
			if (x >= MAX) {
				x = MAX;
				if (activity.findViewById(R.id.lives) != null) {
					TextView textView = (TextView) activity.findViewById(R.id.lives);
					textView.setText(String.valueOf(x));
				}
				GlobalFuction.SetLivesLastdate(activity, System.currentTimeMillis());
				StopTimer();
				return;
			} else {
				GlobalFuction.SetLives(activity, GlobalFuction.SetScore(String.valueOf(x + 1)));
				GlobalFuction.SetLivesLastdate(activity, System.currentTimeMillis());
				if (activity.findViewById(R.id.lives) != null) {
					TextView textView = (TextView) activity.findViewById(R.id.lives);
					textView.setText(String.valueOf(x + 1));
					x = x + 1;
				}
			}
		}
		// Reposts the same singleton, so removeCallbacks in StopTimer can cancel it.
		mHandler.postDelayed(getInstance(), LIFE_INTERVAL);
	}

	public void RunTimer() {
		if (!Running) {
			Running = true;
			mHandler.postDelayed(getInstance(), LIFE_INTERVAL);
		}
	}

	/**
	 * Only the first run uses the given delay; run reposts later runs at LIFE_INTERVAL.
	 */
	public void RunTimer(long time) {

		if (!Running) {
			Running = true;
			mHandler.postDelayed(getInstance(), time);
		}
	}

	public void StopTimer() {
		if (Running) {
			Running = false;
			mHandler.removeCallbacks(getInstance());
		}
	}
}
