package com.beldelin.platform.android.kakao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.kakao.api.KakaoResponseHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class KakaoIAPActivity$2 extends KakaoResponseHandler {
	private KakaoIAPActivity hostActivity;

	KakaoIAPActivity$2 (KakaoIAPActivity activity, Context context) {
		super(context);
		this.hostActivity = activity;
	}
    @Override
    public final void onComplete(int retCode, int retSubcode, JSONObject msg) {
        BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser onComplete:" + retCode + "|" + retSubcode + "|" + msg);

	    if (this.hostActivity.activity != null) {
		    BeldelinToastUtil.hideProgressDialog();

		    this.hostActivity.userId = msg.optString("user_id", "");

		    List<String> orderExtParams = new ArrayList<String>();
		    orderExtParams.add("clientId\":\"" + KakaoManager.clientId);
		    orderExtParams.add("goodsId\":\"" + this.hostActivity.itemCode);
		    orderExtParams.add("userId\":\"" + this.hostActivity.userId);

		    Beldelin.PAY_ORDER_EXT = BeldelinUtil.listToJson(orderExtParams);

		    BeldelinToastUtil.showProgressDialog(this.hostActivity.activity, "", "\uB85C\uB4DC \uC911...");
		    Beldelin.getOrder("kakao", new KakaoIAPActivity$3(this.hostActivity, this.hostActivity.activity));
	    }
    }

    @Override
    public final void onError(int retCode, int retSubcode, JSONObject msg) {
	    BeldelinUtil.logd("com.beldelin.platform.android.kakao.KakaoIAPActivity", "kakao.localUser onError:" + retCode + "|" + retSubcode + "|" + msg);
	    if (this.hostActivity.activity != null) {
		    BeldelinToastUtil.hideProgressDialog();
		    if (retSubcode == -400) {
			    BeldelinToastUtil.showMessage(this.hostActivity.activity, msg.optString("message"));
			    this.hostActivity.finish();
			    Beldelin.purchaseClose("kakao.localUser onError");
		    } else {
			    new AlertDialog.Builder(this.hostActivity.activity).setCancelable(false).setMessage("\uC0AC\uC6A9\uC790 \uC815\uBCF4\uB97C \uBD88\uB7EC\uC624\uB294\uB370 \uC2E4\uD328\uD588\uC2B5\uB2C8\uB2E4. \uB2E4\uC2DC \uC2DC\uB3C4\uD558\uC2DC\uACA0\uC2B5\uB2C8\uAE4C?")
				    .setPositiveButton(Beldelin.NOTICE_LANAGE_2, new DialogInterface.OnClickListener() {
					    private KakaoIAPActivity$2 owner = KakaoIAPActivity$2.this;
					    public final void onClick(DialogInterface dialog, int which) {
						    this.owner.hostActivity.requestLocalUser();
					    }
				    }).setNegativeButton(Beldelin.NOTICE_LANAGE_3, new DialogInterface.OnClickListener() {
					    private KakaoIAPActivity$2 owner = KakaoIAPActivity$2.this;
					    public final void onClick(DialogInterface dialog, int which) {
						    this.owner.hostActivity.finish();
						    Beldelin.purchaseClose("kakao.localUser onError");
					    }
				    }).create().show();
		    }
	    }
    }
}
