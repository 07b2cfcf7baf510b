// Stand-in for the Google Play billing Purchase.
package com.belvarex.Billing;

public class Purchase {
	private final String sku;

	Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
