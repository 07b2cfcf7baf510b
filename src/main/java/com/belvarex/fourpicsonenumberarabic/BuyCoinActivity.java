/*
 * Shows the coin shop. SetUpViews sizes and wires the views, and then a RonyClass purchase object,
 * its IabHelper and a DataHelper database are created. Each buy button passes its own decoded
 * string to Purchasing, and the heart opens LifeTimerActivity with a forwarded serializable extra.
 * Purchase results come back through onActivityResult to the helper. onResume redraws the
 * interface for the current level, and onDestroy closes the database and releases the purchase
 * objects.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.belvarex.Beans.TaniosBean;
import com.belvarex.Billing.IabHelper;
import com.belvarex.Utilities.DataHelper;
import com.belvarex.Utilities.GlobalFuction;

public class BuyCoinActivity extends MainClass implements View.OnClickListener {

	private Activity activity = this;
	private DataHelper SqlDatabase;
	private RonyClass Purchase;
	private IabHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buycoin_layout);

		SetUpViews();
		
		Purchase = new RonyClass(activity);
		mHelper = Purchase.mHelper;
		
		// The database is opened here and read in onResume, which Android calls after onCreate, so
		// it is always set by then.
		SqlDatabase = new DataHelper(activity);
	}

	private void SetUpViews() {

		Drawable DotPack;
		int Width, Height;
		DotPack = activity.getResources().getDrawable(R.drawable.timer_two);
		Width = DotPack.getIntrinsicWidth();
		Height = DotPack.getIntrinsicHeight();

		ScrollView ScorllLayout = (ScrollView) findViewById(R.id.SpecialScorollview);
		// The scroll view takes 90% of the drawable's intrinsic width and its full height. For
		// example, a 400x300 drawable gives 360x300, since the cast truncates 400*.9.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (Width * .9), Height);
		ScorllLayout.setLayoutParams(lp);

		findViewById(R.id.buyone).setOnClickListener(this);
		findViewById(R.id.buytwo).setOnClickListener(this);
		findViewById(R.id.buythree).setOnClickListener(this);
		findViewById(R.id.buyfour).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.heart).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The interface is refreshed on every resume, so coins bought or time spent elsewhere show
		// up when the user returns.
		GlobalFuction.UpdateInterface(activity, GlobalFuction.GetCurrentLevel(SqlDatabase));
	}

	@Override
	public void MyFunction(TaniosBean mBEAN) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The database is closed here to match its opening in onCreate.
		SqlDatabase.Close();
		if (Purchase != null) {
			if (Purchase.mHelper != null) {
				mHelper.dispose();

			}
			Purchase.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.back:
			onBackPressed();
			break;

		case R.id.heart:
			Intent intent = new Intent(activity, LifeTimerActivity.class);
			// The serializable extra is copied under a decoded key from the intent that started
			// this screen.
			intent.putExtra( StringDecoder.decode(""), getIntent().getExtras().getSerializable( StringDecoder.decode("")));
			startActivity(intent);

			break;

		case R.id.buyone:
			Purchase.Purchasing( StringDecoder.decode(""));

			break;
		case R.id.buytwo:
			Purchase.Purchasing( StringDecoder.decode(""));
			break;
		case R.id.buythree:
			Purchase.Purchasing( StringDecoder.decode(""));
			break;
		case R.id.buyfour:
			Purchase.Purchasing( StringDecoder.decode(""));

			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The purchase helper sees each result first, and the default handling runs only when the
		// helper reports the result is not its own.
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
