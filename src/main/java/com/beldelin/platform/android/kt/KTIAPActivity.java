/*
 * Runs one in-app purchase through the KT in-app library. onCreate reads "app_id" and "di_id" from
 * the launching intent, passes inAppListener to init, and asks the Beldelin server for an order
 * id. When the order arrives, purchase(appId, diId) starts on the UI thread. The library then
 * answers through inAppListener, whose success path sends the transaction and the stored orderId
 * to platFormPurchase. orderId is shared by the order callback and the purchase callback, so it is
 * filled before purchase can report a result. Each failure path and the purchase-result path
 * finish the activity and call Beldelin.purchaseClose with a reason.
 */
package com.beldelin.platform.android.kt;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.kt.olleh.inapp.KTInAppActivity;
import com.kt.olleh.inapp.OnInAppListener;
import com.kt.olleh.inapp.net.ResDIDetail;
import com.kt.olleh.inapp.net.ResDIList;
import com.kt.olleh.inapp.net.ResDIListRecord;
import com.kt.olleh.inapp.net.Response;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.Beldelin.GetOrderListener;
import com.beldelin.platform.android.Beldelin.PurchaseListener;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class KTIAPActivity extends KTInAppActivity {

	/**
	 * appId and diId come from the intent and are passed to purchase. orderId stays null until
	 * getOrder succeeds and is read in OnResultPurchase.
	 */
	String appId = null;
	String diId = null;
	String orderId = null;
	/**
	 * Gives the listener an activity for its progress dialog.
	 */
	KTIAPActivity currentActivity;

	public void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		currentActivity = this;

		// A negative requested orientation means none was set; SCREEN_ORIENTATION_UNSPECIFIED is
		// -1. Only then does the "isLandscape" extra choose, and it falls back to portrait when
		// the extra is absent.
		if (super.getRequestedOrientation() < 0) {
			Intent intent = getIntent();
			boolean isLandscape = intent.getBooleanExtra("isLandscape", false);
			super.setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// With no title and a transparent background, the caller stays visible behind the purchase
		// UI.
		this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		Intent intent = this.getIntent();
		appId = intent.getStringExtra("app_id");
		diId = intent.getStringExtra("di_id");

		// inAppListener is already assigned here because field initialisers run before onCreate.
		init(inAppListener);
		
		//获得订单号
		List<String> extList = new ArrayList<String>();
		// Each entry carries the inner quotes of a key/value pair. For example, appId "A1" gives
		// appId":"A1. The list is turned into JSON in the static PAY_ORDER_EXT before getOrder is
		// called.
		extList.add("appId\":\"" + appId);
		extList.add("goodsId\":\"" + diId);
		Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(extList);
		
		BeldelinToastUtil.showProgressDialog(this, "", "로드 중...");
		Beldelin.getOrder("kt", new GetOrderListener(){
			@Override
			public void onComplete(int flag, String msg,
					BeldelinDataEntity data) {
				// The dialog is hidden first, so it closes on success and on failure.
				BeldelinToastUtil.hideProgressDialog();
				if (flag == 0) {
					String retJson = data.getData();
					try {
						JSONObject retObj = BeldelinUtil.parseJson(retJson);
						// Throws JSONException when "order_id" is missing, which sends control to
						// the catch below.
						orderId = retObj.getString("order_id");
						// purchase is posted to the UI thread instead of running on the thread the
						// order callback uses.
						KTIAPActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								KTIAPActivity.this.purchase(
										appId,
										diId);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(
								KTIAPActivity.this, "실패 주문을 생성, 나중에 다시 시도해주세요");
						KTIAPActivity.this.finish();
						Beldelin.purchaseClose("kTPurchase error");
					}
				} else {
					// A non-zero flag means the server refused to create the order, and msg
					// carries its reason.
					BeldelinToastUtil.showMessage(
							KTIAPActivity.this, "실패 주문을 생성:" + msg
									+ "，나중에 다시 시도해주세요");
					KTIAPActivity.this.finish();
					Beldelin.purchaseClose("kTPurchase creat order error");
				}

			}
		});

	}

	// InApp 결제 요청에 대한 결과 수신
	private OnInAppListener inAppListener = new OnInAppListener() {
		// 결제 성공
		public final void OnResultPurchase(String tid, String appId,
				String diId) {
			// appId and diId here are the parameters the library passes, and they shadow the
			// fields.
			BeldelinToastUtil.showProgressDialog(currentActivity, "", "로드 중...");
			Bundle bundle = new Bundle();
			bundle.putString("channel", "kt");
			bundle.putString("app_id", appId);
			bundle.putString("goods_id", diId);
			// Joins the transaction id and order id with "___". For example, T9 and 55 give
			// "T9___55". order_id is also sent on its own.
			bundle.putString("tid", tid + "___" + orderId);
			// "1" marks a sandbox purchase in debug mode, and "0" marks any other purchase.
			bundle.putString("sandbox", Beldelin.DEBUG_MODE ? "1" : "0");
			bundle.putString("order_id", orderId);
			bundle.putString("pay_partners_order_id", Beldelin.PAY_PARTENERS_ORDER_ID);
			
			// Whatever flag comes back, the activity finishes and purchaseClose receives flag and
			// msg, for example "KT OnResultPurchase:[0]Pay Success.".
			BeldelinOrderListUtil.getInstance(getApplicationContext()).platFormPurchase(bundle, new PurchaseListener(){
				@Override
				public void onComplete(int flag, String msg) {
					BeldelinToastUtil.hideProgressDialog();
					if (flag == 0) {
						BeldelinUtil
								.logd("beldelinKTIAPActivity",
										":kTPurchasePlatForm:Beldelin KT Pay Success.");
						BeldelinToastUtil
								.showMessage(getApplicationContext(), "Pay Success.");
					} else {
						BeldelinUtil.logd("beldelinKTIAPActivity", ":kTPurchasePlatForm:Beldelin KT Pay error."
								+ msg);
						BeldelinToastUtil.showMessage(
								getApplicationContext(), msg);
					}
					KTIAPActivity.this.finish();
					Beldelin.purchaseClose("KT OnResultPurchase:[" + flag
								+ "]" + msg);
				}
			});
			return;
		}

		// OnResultOLDAPI and OnResultFileURL ignore their results.
		public final void OnResultOLDAPI(String rtnCode, String rtnMsg) {
			return;
		}

		public final void OnResultFileURL(String serverTime, String fileURL) {
			return;
		}

		// getBuyDiList() / getDiDetail() 연동 성공
		public final void OnResultAPI(String apiName, Response response) {
			// The API name is matched case-insensitively, and the response is cast to that API's
			// result type. Both branches only log.
			if (apiName.equalsIgnoreCase("getBuyDiList")) {
				Vector<ResDIListRecord> record = ((ResDIList) response).getRecord();
				int size = record.size();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						BeldelinUtil.logd("beldelinKTIAPActivity",
								"DiID:" + record.get(i).getDiID().toString());
						BeldelinUtil.logd("beldelinKTIAPActivity",
								"DiTitle:" + record.get(i).getDiTitle().toString());
					}
				}
			} else if (apiName.equalsIgnoreCase("getDiDetail")) {
				ResDIDetail detail = (ResDIDetail) response;
				BeldelinUtil.logd("beldelinKTIAPActivity", "mSelectAppID:" + detail.getAppId());
				BeldelinUtil.logd("beldelinKTIAPActivity", "mSelectDiID:" + detail.getDiId());
				BeldelinUtil.logd("beldelinKTIAPActivity", "mSelectTitle:" + detail.getDiTitle());
				BeldelinUtil.logd("beldelinKTIAPActivity", "mPrice:" + detail.getPrice());
			}
		}

		// 에러 발생
		public final void OnError(String errCode, String errorMsg) {
			//액티비티 종료
			if(errCode.equals("I001") || errCode.equals("I002")){
			}else{
				// Codes I001 and I002 get no toast. Any other code is shown with its message.
				showToast(getApplicationContext(), "["+errCode+"]" + errorMsg);
			}
			// Every error, including the silent codes, finishes the activity and sends the code to
			// purchaseClose.
			KTIAPActivity.this.finish();
			Beldelin.purchaseClose("KT OnError:["+errCode+"]" + errorMsg);
		}
	};

}
