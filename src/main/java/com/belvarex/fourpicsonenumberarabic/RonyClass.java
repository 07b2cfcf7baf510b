/*
 * Runs in-app purchasing for one activity through IabHelper and credits bought items through
 * GlobalFuction. The constructor registers a broadcast receiver. When that receiver fires while
 * mobile or Wi-Fi is connected, it shows a progress dialog, starts billing setup, queries the
 * inventory and consumes a purchase the user already owns. Purchasing starts a purchase flow only
 * after setup, the inventory query and consumption have all signalled completion through shared
 * flags. The consume listener adds the matching reward by SKU. The receiver must be unregistered
 * through dispose or onDestroy.
 */
package com.belvarex.fourpicsonenumberarabic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvarex.Billing.IabHelper;
import com.belvarex.Billing.IabResult;
import com.belvarex.Billing.Inventory;
import com.belvarex.Billing.Purchase;
import com.belvarex.Utilities.GlobalFuction;

public class RonyClass {

	public static final String Public_Key = StringCipher.decrypt("");

	public static final String SKU_Lives = StringCipher.decrypt("");
	public static final String SKU_300 = StringCipher.decrypt("");
	public static final String SKU_1050 = StringCipher.decrypt("");
	public static final String SKU_2000 = StringCipher.decrypt("");
	public static final String SKU_5000 = StringCipher.decrypt("");

	String COINS_ONE = StringDecoder.decode("");
	String COINS_TWO = StringDecoder.decode("");
	String COINS_THREE = StringDecoder.decode("");
	String COINS_FOUR = StringDecoder.decode("");
	String COINS_FIVE = StringDecoder.decode("");

	/**
	 * Created in the constructor but not set up there; setup waits until the receiver sees a
	 * connected network. dispose releases it.
	 */
	public IabHelper mHelper;
	private Activity activity;
	/**
	 * Purchasing checks this flag together with InventoryFinished and ConsumeFinished. The setup
	 * callback sets it whether or not setup succeeded.
	 */
	private boolean startSetupfinished = false;
	private ConnectionNotifyer connectionNotifyer;
	private String Product = null;
	private ProgressDialog dialog;

	/**
	 * Registering here means billing setup begins only on a later network broadcast, not at
	 * construction.
	 */
	public RonyClass(Activity activity) {
		connectionNotifyer = new ConnectionNotifyer();
		this.activity = activity;
		mHelper = new IabHelper(activity, StringDecoder.decode(""));
		connectionNotifyer.regisiter();
	}

	public void Purchasing(String Product) {
		// The product is stored even when the flow can't start yet, so a request made during setup
		// is launched by the setup callback instead.
		this.Product = Product;
		if (startSetupfinished && InventoryFinished && ConsumeFinished) {
			if (GlobalFuction.CheckNetwork(activity)) {
				mHelper.launchPurchaseFlow(activity, Product, 1001,
						mPurchaseFinishedListener);
			}
		}

		// This check is separate from the gated launch above, so the no-internet toast appears
		// even when the flags are not yet set.
		if (!GlobalFuction.CheckNetwork(activity)) {
			GlobalFuction.showToast(activity, activity.getResources().getString(
					R.string.No_internet_conn_En));
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			// On failure only the dialog closes. On success, only a purchase whose SKU equals the
			// last requested Product is consumed, and the reward is credited in the consume
			// listener.
			if (result.isFailure()) {
				HideDialog(dialog, true);

				return;
			}
			if (purchase.getSku() == null) {

			} else if (purchase.getSku().equals(Product)) {

				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				HideDialog(dialog, true);

			}
		}
	};

	boolean InventoryFinished = false;
	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			// A failed query leaves InventoryFinished false, so Purchasing stays blocked until a
			// later broadcast runs setup again.
			if (result.isFailure()) {
				GlobalFuction.showToast(activity, activity.getResources()
						.getString(R.string.PureChaseCanceled));
				HideDialog(dialog, true);
				return;
			} else {
				Purchase gasPurchase = inventory.getPurchase(StringDecoder.decode(""));
				// InventoryFinished is set only here. If the first checked purchase exists, only
				// ConsumeFinished later changes, in the consume callback.
				if (gasPurchase == null) {
					InventoryFinished = true;
					ConsumeFinished = true;
					HideDialog(dialog, true);

				}
				// Because of the else-if chain, each query consumes at most one owned purchase,
				// the first one found in this order.
				if (gasPurchase != null)
					mHelper.consumeAsync(inventory.getPurchase(StringDecoder.decode("")),
							mConsumeFinishedListener);
				else if (inventory.getPurchase(StringDecoder.decode("")) != null)
					mHelper.consumeAsync(inventory.getPurchase(StringDecoder.decode("")),
							mConsumeFinishedListener);
				else if (inventory.getPurchase(StringDecoder.decode("")) != null)
					mHelper.consumeAsync(inventory.getPurchase(StringDecoder.decode("")),
							mConsumeFinishedListener);
				else if (inventory.getPurchase(StringDecoder.decode("")) != null)
					mHelper.consumeAsync(inventory.getPurchase(StringDecoder.decode("")),
							mConsumeFinishedListener);
				else if (inventory.getPurchase(StringDecoder.decode("")) != null)
					mHelper.consumeAsync(inventory.getPurchase(StringDecoder.decode("")),
							mConsumeFinishedListener);
			}
		}
	};

	boolean ConsumeFinished = false;
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			// This is set before the result is checked, so a failed consume still stops blocking
			// Purchasing.
			ConsumeFinished = true;
			// Credit the consumed product according to its sku
			if (result.isSuccess()) {
				String Sku = purchase.getSku();
				// SKUs are compared ignoring case. The first four matches call IncrementData, the
				// fifth calls IncrementLives, and only an unmatched SKU closes the dialog here.
				if (Sku.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.IncrementData(activity,
							StringCipher.decrypt(""));
				} else if (Sku.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.IncrementData(activity,
							StringCipher.decrypt(""));
				} else if (Sku.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.IncrementData(activity,
							StringCipher.decrypt(""));
				} else if (Sku.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.IncrementData(activity,
							StringCipher.decrypt(""));
				} else if (Sku.equalsIgnoreCase(StringCipher.decrypt(""))) {
					GlobalFuction.IncrementLives(activity,
							StringCipher.decrypt(""));
				} else {
					HideDialog(dialog, true);

				}
			} else {
				GlobalFuction.showToast(activity,
						activity.getString(R.string.No_internet_conn_En));
			}
		}
	};

	class ConnectionNotifyer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Clearing the product here means a request made before this broadcast is not launched
			// on setup. Only one made while setup runs is.
			Product = null;
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(StringCipher.decrypt(""));
			NetworkInfo mobNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo WifibNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Other network types are ignored, so neither the dialog nor setup starts for them.
			if ((mobNetInfo != null && mobNetInfo.getState() == NetworkInfo.State.CONNECTED)
					|| (WifibNetInfo != null && WifibNetInfo.getState() == NetworkInfo.State.CONNECTED)) {
				dialog = GlobalFuction.ProgressDialog(activity);
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					@Override
					public void onIabSetupFinished(IabResult result) {
						startSetupfinished = true;
						if (result.isSuccess()) {
							// The inventory query and the purchase launch both start here, without
							// waiting for the query result.
							mHelper.queryInventoryAsync(true, mGotInventoryListener);

							if (Product != null) {
								mHelper.launchPurchaseFlow(activity, Product, 1001,
										mPurchaseFinishedListener);
							}
						} else {
							HideDialog(dialog, true);
							GlobalFuction.showToast(activity, activity.getResources()
									.getString(R.string.No_internet_conn_En));
						}
					}
				});
			}
		}

		/**
		 * The constructor calls this once, so the receiver is registered once for each instance.
		 */
		public void regisiter() {
			IntentFilter Connec = new IntentFilter();
			Connec.addAction(StringCipher.decrypt(""));
			activity.registerReceiver(connectionNotifyer, Connec);
		}
	}

	/**
	 * The parameter shadows the field. A dialog that is not showing is left alone, and passing
	 * false also shows the no-internet toast.
	 */
	private void HideDialog(ProgressDialog dialog, boolean value) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
		if (!value) {
			GlobalFuction.showToast(activity, activity.getString(R.string.No_internet_conn_En));
		}

	}

	/**
	 * dispose and onDestroy each unregister the receiver the constructor registered. Only dispose
	 * also releases mHelper.
	 */
	public void dispose() {
		activity.unregisterReceiver(connectionNotifyer);
		if (mHelper != null)
			mHelper.dispose();
	}

	public void onDestroy() {
		activity.unregisterReceiver(connectionNotifyer);

	}

}
