// Stand-in for Amazon In-App Purchasing: only the members this project calls; not the vendor's code.
package com.amazon.inapp.purchasing;

public class PurchaseResponse {
	public enum PurchaseRequestStatus {
		SUCCESSFUL, ALREADY_ENTITLED, INVALID_SKU, FAILED
	}

	private final String requestId, userId;
	private final PurchaseRequestStatus status;
	private final Receipt receipt;

	public PurchaseResponse(String requestId, String userId, PurchaseRequestStatus status, Receipt receipt) {
		this.requestId = requestId;
		this.userId = userId;
		this.status = status;
		this.receipt = receipt;
	}

	public PurchaseRequestStatus getPurchaseRequestStatus() {
		return status;
	}

	public Receipt getReceipt() {
		return receipt;
	}

	public String getUserId() {
		return userId;
	}

	public String getRequestId() {
		return requestId;
	}
}
