// Stand-in for Amazon In-App Purchasing: only the members this project calls; not the vendor's code.
package com.amazon.inapp.purchasing;

public class Receipt {
	private final String sku, purchaseToken;
	private final Item.ItemType itemType;

	public Receipt(String sku, Item.ItemType itemType, String purchaseToken) {
		this.sku = sku;
		this.itemType = itemType;
		this.purchaseToken = purchaseToken;
	}

	public Item.ItemType getItemType() {
		return itemType;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}

	public String getSku() {
		return sku;
	}
}
