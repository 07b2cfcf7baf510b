/*
 * Shows the about screen with the version string and wires its image buttons to actions. One
 * button hides the overlay layout and web view and opens a URI. Back either hides the overlay or
 * closes the screen, and another button opens the tutorial with a boolean extra. Two buttons open
 * the URL stored in their own view tag. The mail button calls share(), which builds an intent from
 * decrypted strings, asks the package manager which activities can take it, and pins the intent to
 * a matching activity if one is found.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvarex.Beans.TaniosBean;

import java.util.List;

/**
 * The Class AboutActivity.
 */
public class AboutActivity extends MainClass {

	/** The activity. */
	private Activity activity = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);

		TextView a = (TextView) findViewById(R.id.version);
		a.setText(activity.getString(R.string.Version_number_EN));

		ImageView onoff = (ImageView) findViewById(R.id.img_about);
		onoff.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Both the overlay layout and the web view are set to GONE before leaving, so they
				// stay hidden if the user comes back to this screen.
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);
				rl.setVisibility(View.GONE);
				WebView wb = (WebView) findViewById(R.id.webview);
				wb.setVisibility(View.GONE);
				AboutActivity.this.startActivity(new Intent( StringDecoder.decode(""),
				Uri.parse( StringDecoder.decode(""))));
			}
		});
		ImageView ivback = (ImageView) findViewById(R.id.back);
		ivback.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				RelativeLayout rl = (RelativeLayout) findViewById(R.id.rl);

				// Back works in two steps: while the overlay is visible the first press only makes
				// it invisible, and a later press finishes the activity.
				if (rl.getVisibility() == View.VISIBLE) {
					rl.setVisibility(View.INVISIBLE);
				} else {
					activity.finish();
				}
			}
		});

		ImageView instructions = (ImageView) findViewById(R.id.instructions);
		instructions.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent tut = new Intent(activity, TutorialActivity.class);
				// The boolean extra is sent as true; TutorialActivity decides what it means.
				tut.putExtra( StringDecoder.decode(""), true);
				AboutActivity.this.startActivity(tut);
			}
		});

		ImageView fb = (ImageView) findViewById(R.id.fbpage);
		fb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The link comes from the clicked view's tag; joining it to an empty string turns
				// a null tag into the text "null" instead of throwing.
				String url = "" + v.getTag();
				Uri uri = Uri.parse(url);
				Intent in = new Intent( StringCipher.decrypt(""), uri);
				AboutActivity.this.startActivity(in);
			}
		});
		ImageView twitter = (ImageView) findViewById(R.id.tpage);
		twitter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As with the other link button, the target is read from this view's tag, so the
				// layout alone sets where it goes.
				String url = "" + v.getTag();
				Uri uri = Uri.parse(url);
				Intent in = new Intent( StringDecoder.decode(""), uri);
				AboutActivity.this.startActivity(in);
			}
		});
		ImageView gmail = (ImageView) findViewById(R.id.sendgmail);
		gmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});

	}

	/**
	 * The body is empty, so this screen ignores any bean passed to it.
	 */
	@Override
	public void MyFunction(TaniosBean mBEAN) {

	}

	public void share() {

		try {

			final Intent emailIntent = new Intent(StringCipher.decrypt(""));
			emailIntent.putExtra(StringCipher.decrypt(""), new String[] { StringCipher.decrypt("")});

			emailIntent.setType(StringCipher.decrypt(""));

			// Search for email client applications
			final PackageManager pm = getPackageManager();
			// Flag 0 returns every activity that resolves the intent. The loop keeps the last one
			// whose package name ends with the decrypted text or whose lowercased class name
			// contains it, so later matches replace earlier ones.
			final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
			ResolveInfo best = null;
			for (final ResolveInfo info : matches) {
				if (info.activityInfo.packageName.endsWith(StringCipher.decrypt(""))
						|| info.activityInfo.name.toLowerCase().contains(StringCipher.decrypt(""))) {
					best = info;
				}
			}

			// Use the matching email client if one was found
			if (best != null) {
				emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			}

			// With no match the intent stays implicit and the system picks the handler.
			startActivity(emailIntent);

		} catch (final Exception e) {
			// Any failure, including no activity able to handle the intent, is only printed, so
			// the click has no visible effect.
			e.printStackTrace();
		}

	}

}
