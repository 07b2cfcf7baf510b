// Stand-in for the rate-this-app prompt: counts launches and days since the first, and past its threshold
// asks once whether to rate the app, opening the store page on yes.
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;

	public static void app_launched(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences("apprater", Context.MODE_PRIVATE);
		if (prefs.getBoolean("asked", false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		long launchCount = prefs.getLong("launch_count", 0) + 1;
		editor.putLong("launch_count", launchCount);
		long firstLaunch = prefs.getLong("first_launch", 0);
		if (firstLaunch == 0) {
			firstLaunch = System.currentTimeMillis();
			editor.putLong("first_launch", firstLaunch);
		}
		if (launchCount >= LAUNCHES_UNTIL_PROMPT
				&& System.currentTimeMillis() - firstLaunch >= DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
			// Marks the prompt as asked once it shows, so dismissing it ends prompting; the
			// library also offers a later button that asks again.
			editor.putBoolean("asked", true);
			new AlertDialog.Builder(context).setMessage("Would you like to rate this app?")
					.setPositiveButton("Rate it", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								context.startActivity(new Intent(Intent.ACTION_VIEW,
										Uri.parse("market://details?id=" + context.getPackageName())));
							} catch (ActivityNotFoundException e) {
							}
						}
					}).setNegativeButton("No, thanks", null).show();
		}
		editor.commit();
	}
}
