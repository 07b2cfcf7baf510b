// Stand-in for the Google Play billing helper: answers unpaid. Setup succeeds, the inventory is empty, a purchase flow
// ends unpaid; only a test's own call (recordPurchase) records a paid purchase, which the next flow of that sku returns.
package com.belvarex.Billing;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
	private static final String[] RESPONSE_DESC = { "OK", "User canceled", "Service unavailable", "Billing unavailable",
			"Item unavailable", "Developer error", "Error", "Item already owned", "Item not owned" };
	private static final Map<String, Purchase> paidPurchases = new HashMap<String, Purchase>();

	public IabHelper(Context context, String base64PublicKey) {
	}

	// test-only: records a paid purchase of the sku
	public static void recordPurchase(String sku) {
		paidPurchases.put(sku, new Purchase(sku));
	}

	public static String getResponseDesc(int code) {
		if (code >= 0 && code < RESPONSE_DESC.length)
			return RESPONSE_DESC[code];
		return "Unknown response " + code;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(0, null));
	}

	public void queryInventoryAsync(boolean querySkuDetails, QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(0, null), new Inventory());
	}

	/**
	 * Answers at once, with code 1 unless recordPurchase was made; the Play billing helper instead
	 * opens the Play purchase screen and reports later through handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		Purchase purchase = paidPurchases.get(sku);
		if (purchase == null)
			listener.onIabPurchaseFinished(new IabResult(1, null), null);
		else
			listener.onIabPurchaseFinished(new IabResult(0, null), purchase);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		if (paidPurchases.get(purchase.getSku()) == purchase) {
			paidPurchases.remove(purchase.getSku());
			listener.onConsumeFinished(purchase, new IabResult(0, null));
		} else {
			listener.onConsumeFinished(purchase, new IabResult(8, null));
		}
	}

	/**
	 * Always false here, while the Play helper returns true for the request code of its own
	 * purchase flow.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
