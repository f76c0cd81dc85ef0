// Stand-in for the UC game SDK (standalone) and UC pay SDK: only the members this project calls; not the vendor's code.
package cn.uc.paysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import cn.uc.paysdk.face.commons.Response;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class SDKCore {
	/** Set by a test only: the next payment is paid (ORDER_STATUS "00"). Otherwise it is not ("99"). */
	public static boolean nextPaid;
	/** The pay data of the last payment, for tests. */
	public static Intent lastPayData;

	public static void registerEnvironment(Application application) {
	}

	/** Answers with code -1 and a type-101 result that echoes the order's amount, name and attach info. */
	public static void pay(Activity activity, Intent payData, SDKCallbackListener listener) {
		lastPayData = payData;
		boolean paid = nextPaid;
		nextPaid = false;
		JSONObject data = new JSONObject();
		try {
			data.put("PAY_MONEY", payData.getStringExtra("order_amount")).put("ORDER_STATUS", paid ? "00" : "99")
					.put("PRO_NAME", payData.getStringExtra("product_name")).put("ATTACH_INFO", payData.getStringExtra("attach_info"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		listener.onSuccessful(-1, new Response(101, data.toString()));
	}
}
