// Stand-in for the Naver App Store IAP SDK: only the members this project calls; not the vendor's code.
package com.naver.android.appstore.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class NIAPHelper {
	/** Only a test sets this: the next requestPayment succeeds once (a purchase of the requested product). */
	public static boolean payNext;
	/** Purchases the store still holds unconsumed: paid here, removed by consumeAsync. */
	private static final List<Purchase> owned = new ArrayList<Purchase>();

	private final String publicKey;
	private boolean initialized;

	public NIAPHelper(Context context, String publicKey) {
		this.publicKey = publicKey;
	}

	public void initialize(OnInitializeFinishedListener listener) {
		if (publicKey == null || publicKey.length() == 0) {
			listener.onFail(NIAPHelperErrorType.SIGNATURE_VERIFICATION_ERROR);
			return;
		}
		initialized = true;
		listener.onSuccess();
	}

	public void getPurchasesAsync(GetPurchasesListener listener) {
		if (!initialized) {
			listener.onFail(NIAPHelperErrorType.PURCHASE_PROCESS_NOT_WORKED);
			return;
		}
		listener.onSuccess(new ArrayList<Purchase>(owned));
	}

	public void consumeAsync(Purchase purchase, ConsumeListener listener) {
		if (owned.remove(purchase)) {
			listener.onSuccess(purchase);
		} else {
			listener.onFail(NIAPHelperErrorType.PRODUCT_NOT_OWNED);
		}
	}

	public void requestPayment(Activity activity, String productCode, String developerPayload, int requestCode, RequestPaymentListener listener) {
		if (!payNext) {
			listener.onCancel();
			return;
		}
		payNext = false;
		Purchase purchase = new Purchase(productCode, developerPayload);
		owned.add(purchase);
		listener.onSuccess(purchase);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void updateOrInstallAppstore(Activity activity) {
	}

	public void terminate() {
		initialized = false;
	}

	public interface OnInitializeFinishedListener {
		void onSuccess();

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface GetPurchasesListener {
		void onSuccess(List<Purchase> purchases);

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface ConsumeListener {
		void onSuccess(Purchase purchase);

		void onFail(NIAPHelperErrorType errorType);
	}

	public interface RequestPaymentListener {
		void onSuccess(Purchase purchase);

		void onCancel();

		void onFail(NIAPHelperErrorType errorType);
	}
}
