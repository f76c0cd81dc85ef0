// Stand-in for the Coolpad Coolcloud account SDK: only the members this project calls; not the vendor's code.
package com.coolcloud.uac.android.gameassistplug;

public class GameAssistApi {
	public static interface SwitchingAccount {
		void onSwitchingAccounts();
	}

	public void addOnSwitchingAccountListen(SwitchingAccount listener) {
	}

	public void setTransparency(double alpha) {
	}

	public void setIsShowAssist(boolean show) {
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
