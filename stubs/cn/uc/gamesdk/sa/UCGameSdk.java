// Stand-in for the UC game SDK (standalone) and UC pay SDK: only the members this project calls; not the vendor's code.
package cn.uc.gamesdk.sa;

import android.app.Activity;
import android.os.Bundle;

import cn.uc.gamesdk.sa.iface.open.ActivityLifeCycle;
import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.paysdk.face.commons.SDKCallbackListener;

public class UCGameSdk {
	private static final UCGameSdk instance = new UCGameSdk();
	private UCCallbackListener<String> initListener;

	public static UCGameSdk defaultSdk() {
		return instance;
	}

	/** Type 1: the pay SDK's listener (kept by the pay SDK; this stand-in sends it nothing). */
	public void setCallback(int type, SDKCallbackListener listener) {
	}

	/** Type 0: told the init result. */
	public void setCallback(int type, UCCallbackListener<String> listener) {
		if (type == 0) {
			initListener = listener;
		}
	}

	public void init(Activity activity, Bundle params) {
		if (initListener != null) {
			initListener.callback(0, "ok");
		}
	}

	public void lifeCycle(Activity activity, ActivityLifeCycle state) {
	}

	public void exit(Activity activity) {
	}
}
