// Stand-in for the Taiwan Mobile game cash flow SDK: only the members this project calls; not the vendor's code.
package com.twm.pt.gamecashflow;

import android.app.Activity;

import com.twm.pt.gamecashflow.model.BillItem;
import com.twm.pt.gamecashflow.model.Result;

public class TWMGameCash {
	/** Only a test sets this: the next payment succeeds once; otherwise it is cancelled. */
	public static boolean payNext;

	private static TWMGameCash gameCash;
	private boolean staging;

	public TWMGameCash(Activity activity) {
	}

	public static void setGameCash(TWMGameCash cash) {
		gameCash = cash;
	}

	public static TWMGameCash getGameCash() {
		return gameCash;
	}

	public void setStaging(boolean staging) {
		this.staging = staging;
	}

	public void pay(Activity activity, String goodsId, String orderId, GameCashCallback callback) {
		if (goodsId == null || orderId == null) {
			callback.onError("pay failed", "goodsId and orderId are required");
		} else if (payNext) {
			payNext = false;
			callback.onComplete(new BillItem((staging ? "S" : "P") + Integer.toHexString((goodsId + orderId).hashCode()), "twmgc-user", "30"), Result.PAY_SUCCESS);
		} else {
			callback.onComplete(new BillItem(null, null, null), Result.CANCEL);
		}
	}

	public interface GameCashCallback {
		void onComplete(BillItem bill, Result result);

		void onError(String msg, String forDebugMsg);
	}
}
