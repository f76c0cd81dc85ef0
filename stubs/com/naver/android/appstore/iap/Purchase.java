// Stand-in for the Naver App Store IAP SDK: only the members this project calls; not the vendor's code.
package com.naver.android.appstore.iap;

public class Purchase {
	private final String json;
	private final String developerPayload;

	public Purchase(String productCode, String developerPayload) {
		this.developerPayload = developerPayload;
		this.json = "{\"productCode\":\"" + productCode + "\",\"developerPayload\":\"" + developerPayload + "\",\"purchaseTime\":" + System.currentTimeMillis() + "}";
	}

	public String getOriginalPurchaseAsJsonText() {
		return json;
	}

	public String getSignature() {
		return Integer.toHexString(json.hashCode());
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}
}
