/*
 * Calls FourPivsApp.activityResumed and activityPaused after the superclass calls, so any subclass
 * makes both calls without code of its own.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;

public class MyAnimatedActivity extends Activity {

	@Override
	protected void onResume() {
		super.onResume();
		FourPivsApp.activityResumed();
	}

	@Override
	protected void onPause() {
		super.onPause();
		FourPivsApp.activityPaused();
	}
}
