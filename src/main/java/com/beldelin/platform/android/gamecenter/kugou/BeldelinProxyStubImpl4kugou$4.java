package com.beldelin.platform.android.gamecenter.kugou;

import com.kugou.game.sdk.api.common.OnExitListener;
import com.beldelin.platform.android.Beldelin;

final class BeldelinProxyStubImpl4kugou$4 implements OnExitListener {
		private final Beldelin.ExitCallback exitCallback;
		BeldelinProxyStubImpl4kugou$4(Beldelin.ExitCallback exitCallback){
			this.exitCallback = exitCallback;
		}
		
		public void exitGame() {
			exitCallback.onNodialog();
		}
	}
