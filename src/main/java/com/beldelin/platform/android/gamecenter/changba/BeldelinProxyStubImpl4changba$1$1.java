package com.beldelin.platform.android.gamecenter.changba;

import com.changba.aidl.AccessToken;
import com.changba.callback.UserInfoListener;
import com.changba.entity.UserInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapped anonymous {@link UserInfoListener}.
 */
final class BeldelinProxyStubImpl4changba$1$1 implements UserInfoListener {
	BeldelinProxyStubImpl4changba$1 owner;
	private final AccessToken token;

	BeldelinProxyStubImpl4changba$1$1(BeldelinProxyStubImpl4changba$1 owner, AccessToken token) {
		this.owner = owner;
		this.token = token;
	}
	@Override
	public final void onComplete (final UserInfo info) {
		List<String> params = new ArrayList<String>();
		owner.stubImpl.userId = info.getUid();
		params.add("userid\":\"" + owner.stubImpl.userId);
		params.add("accessToken\":\"" + token.getAccess_token());
		params.add("ver\":\"1.0");
		params.add("id\":\"" + owner.stubImpl.consumerKey);

		String data = BeldelinUtil.listToJson(params);
		BeldelinToastUtil.showProgressDialog(owner.stubImpl.mActivity, "", "加载中……");
		Beldelin.thirdPartyLogin(owner.stubImpl.mActivity, data, "changba", Beldelin.DEBUG_MODE,
			new BeldelinProxyStubImpl4changba$1$1$1(this));
	}
	@Override
	public final void onError (String reason){
		if(owner.stubImpl.mLoginListener!=null){
			owner.stubImpl.mLoginListener.onComplete(-2, "登录失败" + reason,
					null);
		}
	}
}
