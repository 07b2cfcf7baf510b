/*
 * Hosts ScoreBoardFragment as the whole content view. The fragment is created only on first launch
 * and looked up again after recreation, because the fragment manager restores it itself and adding
 * another would stack a second copy.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class ScoreBoardActivity extends FragmentActivity {

	private ScoreBoardFragment ScoreBoardFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			ScoreBoardFragment = new ScoreBoardFragment();
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, ScoreBoardFragment).commit();
		} else {
			ScoreBoardFragment = (ScoreBoardFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
