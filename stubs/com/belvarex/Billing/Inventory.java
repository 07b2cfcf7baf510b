// Stand-in for the Google Play billing Inventory: holds no purchase.
package com.belvarex.Billing;

public class Inventory {
	public Purchase getPurchase(String sku) {
		return null;
	}
}
