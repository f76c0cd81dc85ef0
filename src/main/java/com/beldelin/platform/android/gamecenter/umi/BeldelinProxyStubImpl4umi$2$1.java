package com.beldelin.platform.android.gamecenter.umi;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class BeldelinProxyStubImpl4umi$2$1 implements  Beldelin.RegistListener {
		private BeldelinProxyStubImpl4umi$2 owner;

		BeldelinProxyStubImpl4umi$2$1(BeldelinProxyStubImpl4umi$2 accountListener) {
			this.owner=accountListener;
		}
		@Override
		public void onComplete(int errorCode, String error,
				BeldelinEntity data) {
			BeldelinToastUtil.hideProgressDialog();
			BeldelinToastUtil.hideProgressDialog();
			if(this.owner.proxy.mLoginListener!=null){
				this.owner.proxy.mLoginListener.onComplete(errorCode, error, data);
			}
			
		}
	}
