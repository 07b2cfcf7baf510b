/*
 * Steps through seven tutorial layouts in a ViewFlipper, moving on each time the part_two view on
 * the current page is tapped. Each page is inflated only when reached, and only the outgoing and
 * current pages are kept. After the last page it calls GlobalFuction.SetShowTutorialsFalse, then
 * either opens MainActivity or, when the launching intent set the boolean extra to true, just
 * closes.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.belvarex.Utilities.GlobalFuction;

public class TutorialActivity extends Activity {

	private Activity activity = this;
	private ViewFlipper flipper;
	private LayoutInflater inflater;
	private int[] Views = { R.layout.tutrials_partone, R.layout.tutrials_parttwo,
			R.layout.tutrials_partthree, R.layout.tutrials_partfour,
			R.layout.tutrials_partfive, R.layout.tutrials_partsix,
			R.layout.tutrials_partseven };
	private int Counter = 0;
	private View CurrentView;
	private boolean justfinish = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorials_layout);
		inflater = (LayoutInflater) activity.getSystemService(StringCipher.decrypt(""));
		flipper = (ViewFlipper) findViewById(R.id.viewflipper);
		flipper.setInAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_transition_in_left));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(activity, R.anim.view_transition_out_left));
		// Only the first page is inflated here; SwitchViews inflates the rest one at a time.
		CurrentView = inflater.inflate(Views[Counter], null);
		flipper.addView(CurrentView);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey(StringCipher.decrypt(""))) {
				justfinish = bundle.getBoolean(StringCipher.decrypt(""));
			}
		}
		CurrentView.findViewById(R.id.part_two).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SwitchViews();
			}
		});
	}

	private void SwitchViews() {
		Counter++;
		// Example: with 7 layouts, the tap on page index 6 makes Counter 7 and ends the tutorial.
		if (Counter >= Views.length) {
			GlobalFuction.SetShowTutorialsFalse(activity);
			if (!justfinish) {
				startActivity(new Intent(activity, MainActivity.class));
			}
			activity.finish();
		} else {
			CurrentView = inflater.inflate(Views[Counter], null);
			flipper.addView(CurrentView);
			// Each new page needs its own listener, since part_two is looked up inside that page's
			// view.
			CurrentView.findViewById(R.id.part_two).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SwitchViews();
				}
			});
			flipper.showNext();
			// After showNext the flipper can hold three pages, and the oldest is dropped so at
			// most the previous and current pages stay.
			if (flipper.getChildCount() == 3) {
				flipper.removeViewAt(0);
			}
		}
	}

}
