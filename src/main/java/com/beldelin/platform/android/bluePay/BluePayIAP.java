/*
 * Runs a BluePay purchase: purchase stores the activity and sets the payment screen orientation,
 * init starts the BluePay client, and once the client is ready it asks the Beldelin backend for an
 * order whose order_id is passed to doPay as the transaction id. doPay chooses the BluePay channel
 * from payType and hands over the shared handler, which receives BluePay's result messages and
 * closes the purchase. purchase has to be the entry point, because the handler and doPay read the
 * activity field it sets.
 */
package com.beldelin.platform.android.bluePay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.bluepay.interfaceClass.BlueInitCallback;
import com.bluepay.interfaceClass.BlueMessage;
import com.bluepay.pay.BluePay;
import com.bluepay.pay.Client;
import com.bluepay.pay.ClientHelper;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BluePayIAP {
	private static final String TAG = "com.beldelin.platform.android.bluePay.BluePay";
	private Activity activity;
	/**
	 * Created without a looper, so it belongs to the thread that constructs this object; message
	 * code 200 reports an error, 100 a success, and other codes are ignored.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BlueMessage blueMessage = (BlueMessage) msg.obj;
			switch (msg.what) {
			case 200: {
				Beldelin.purchaseClose("bluePayPurchase  error,message code :"
						+ blueMessage.getCode() + "message Desc:"
						+ blueMessage.getDesc());
				BeldelinToastUtil.showMessage(activity.getBaseContext(),
						"bluePayPurchase  error");
				break;
			}
			case 100: {
				Beldelin.purchaseClose("bluePayPurchase  success");
				BeldelinToastUtil.showMessage(activity.getBaseContext(),
						blueMessage.getDesc());
				break;
			}
			}
		}
	};

	public void doPay(final String tid, final String productId,
			final String price, final String payType) {

		ClientHelper.generateTid();
		// payType must match "12cell" or "trueMoney" exactly; any other value only shows a toast.
		if (payType.equals("12cell")) {
			BluePay.payBy12Call(activity, handler,
					Beldelin.BELDELIN_USER_ENTITY.getUserId(), tid, productId,
					price);
		} else if (payType.equals("trueMoney")) {
			BluePay.payByTrueMoney(activity, handler,
					Beldelin.BELDELIN_USER_ENTITY.getUserId(), tid, productId,
					price);
		} else {
			BeldelinToastUtil.showMessage(activity.getBaseContext(),
					"Not set bluepay type!");
		}
	}

	public void init(final Activity activity, final String productId,
			final String price, final String payType) {
		BeldelinToastUtil.showProgressDialog(activity, "", "Please wait……");
		Client.init(activity, new BlueInitCallback() {
			public void initComplete(String code, String description) {
				// BluePay reports its status as a string: "200" means ready, "404" a network or
				// file error, and anything else is shown with its description.
				if ("200".equals(code)) {
					// BluePay is ready: create the order, then pay it
					BeldelinUtil.logd(TAG, "LOGIN_SUCCESS!");
					Beldelin.getOrder("bluepay", new Beldelin.GetOrderListener() {
						@Override
						public void onComplete(int code, String msg,
								BeldelinDataEntity orderData) {
							BeldelinToastUtil.hideProgressDialog();
							if (code == 0) {
								final String orderJson = orderData.getData();
								try {
									JSONObject jsonObject = BeldelinUtil.parseJson(orderJson);
										// The backend order id becomes the BluePay transaction id
										// passed to doPay.
										String orderId = jsonObject.getString("order_id");
										doPay(orderId, productId, price, payType);
									} catch (JSONException e) {
									BeldelinToastUtil.showMessage(activity,
											"生成订单失败，请稍后再试");
									Beldelin.purchaseClose("bluePayPurchase create order error");
								}
							} else {
								BeldelinToastUtil.showMessage(activity, msg);
								Beldelin.purchaseClose("bluePayPurchase create order error");
							}
						}
					});
				} else if ("404".equals(code)) {
					BeldelinToastUtil.showMessage(activity.getBaseContext(),
							"Network or ref File Errors!");
					Beldelin.purchaseClose("Network or ref File Errors!");
				} else {
					BeldelinToastUtil.showMessage(activity.getBaseContext(),
							"Unknown Error!Description :" + description);
					Beldelin.purchaseClose("Unknown Error!Description :"+ description);
				}
			}
		});
	}

	public void purchase(Activity activity, String productId, String price,
			String payType) {
		this.activity = activity;
		// Portrait is chosen only when height exceeds width, e.g. 1080 wide and 1920 high gives
		// setLandscape(false); a square screen counts as landscape.
		if (activity.getBaseContext().getResources().getDisplayMetrics().heightPixels > activity
				.getBaseContext().getResources().getDisplayMetrics().widthPixels) {
			BluePay.setLandscape(false);
		} else {
			BluePay.setLandscape(true);
		}
		init(activity, productId, price, payType);
	}
}
