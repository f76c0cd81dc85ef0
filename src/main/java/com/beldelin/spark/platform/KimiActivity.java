/*
 * Extends the base activity with a purchase listener and with showing or hiding a center view
 * through KalendsSDK commands, tied to the activity's visibility. m_ShownId keeps the last user
 * passed to ShowFaceBookCenter, and m_IsShown changes only in the asynchronous success callbacks.
 * onStop hides the view when it is marked shown, and onRestart reopens it for the kept id when it
 * is not.
 */
package com.beldelin.spark.platform;

import cn.kalends.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRequestBean;
import cn.kalends.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRespondBean;
import cn.kalends.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRequestBean;
import cn.kalends.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRespondBean;
import cn.kalends.kalends.KalendsSDK;
import cn.kalends.my_network_engine.IRespondBeanAsyncResponseListener;
import cn.kalends.my_network_engine.net_error_handle.KalendsErrorBean;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.spark.SparkTools;

import org.json.JSONException;
import org.json.JSONObject;

public class KimiActivity extends BeldelinActivity{

	private String m_ShownId = "";
	private boolean m_IsShown = false;

	@Override
	public void OnInit() {
		// On a zero result the message is parsed as JSON, and data.pay_amount goes to
		// mActivity.OnPurchaseSuccess only when it is non-empty; a parse error or a missing key
		// ends the handler without that call.
		BeldelinProxy.getInstance().setPurchaseSuccessListener(
				new Beldelin.PurchaseListener() {
					@Override
					public void onComplete(int result, String message) {
						if (result == 0) {
							try {
								JSONObject json = BeldelinUtil.parseJson(message);
								JSONObject data = json.getJSONObject("data");
								String amount = data.getString("pay_amount");
								if (!SparkTools.IsNullOrEmpty(amount)) {
									mActivity.OnPurchaseSuccess(amount);
								}
							} catch (JSONException e) {
							}
						}
					}
				});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// An empty m_ShownId means ShowFaceBookCenter was never called, so there is nothing to
		// reopen.
		if(!m_IsShown && !m_ShownId.isEmpty()){
			ShowFaceBookCenter(m_ShownId);
		}
	}

	@Override
	protected void onStop() {
		if(m_IsShown){
			HideFacebookCenter();
		}
		super.onStop();
	}

	public void ShowFaceBookCenter(String userId){
		// Stored before the request is sent, so onRestart retries this id even when the show
		// request fails.
		m_ShownId = userId;
		FacebookCenterShowRequestBean bean = new FacebookCenterShowRequestBean(this, userId);
		KalendsSDK.getInstance.requestCommand(bean, new IRespondBeanAsyncResponseListener<FacebookCenterShowRespondBean>() {
			@Override
			public void onSuccess(FacebookCenterShowRespondBean respondBean) {
				m_IsShown = true;
			}

			public void onFailure(KalendsErrorBean errorBean) {
			}
		});
	}

	public void HideFacebookCenter() {
		FacebookCenterHideRequestBean bean = new FacebookCenterHideRequestBean();
		KalendsSDK.getInstance.requestCommand(bean, new IRespondBeanAsyncResponseListener<FacebookCenterHideRespondBean>() {
			@Override
			public void onSuccess(FacebookCenterHideRespondBean respondBean) {
				m_IsShown = false;
			}

			public void onFailure(KalendsErrorBean errorBean) {
			}
		});
	}
}
