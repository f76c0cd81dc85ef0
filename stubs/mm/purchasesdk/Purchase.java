// Stand-in for the China Mobile MM IAP SDK: only the members this project calls; not the vendor's code.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Purchase {
	/** Only a test sets this: the next order is answered paid (1030000) once; otherwise failed (401). */
	public static boolean payNext;

	private static final Purchase instance = new Purchase();
	private String appId, appKey;

	public static Purchase getInstance() {
		return instance;
	}

	public static String getReason(String code) {
		if ("100".equals(code)) {
			return "init ok";
		}
		if ("1030000".equals(code) || "1020000".equals(code) || "1090003".equals(code)) {
			return "billing ok";
		}
		return "failed (" + code + ")";
	}

	public void setAppInfo(String appId, String appKey) {
		this.appId = appId;
		this.appKey = appKey;
	}

	public void setAppInfo(String appId, String appKey, int mode) {
		setAppInfo(appId, appKey);
	}

	public void setTimeout(int connectTimeout, int readTimeout) {
	}

	/** Answers onInitFinish on the main looper, as the SDK does after its own start. */
	public void init(Context context, final OnPurchaseListener listener) {
		final String code = appId != null && appKey != null ? "100" : "241";
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onInitFinish(code);
			}
		});
	}

	public String order(Context context, String payCode, int count, String tradeId, boolean needInput, OnPurchaseListener listener) {
		HashMap<String, Object> info = new HashMap<String, Object>();
		info.put("Paycode", payCode);
		if (payNext && payCode != null) {
			payNext = false;
			info.put("TradeID", tradeId);
			info.put("OrderCount", String.valueOf(count));
			listener.onBillingFinish("1030000", info);
		} else {
			info.put("TradeID", null);
			listener.onBillingFinish("401", info);
		}
		return tradeId;
	}
}
