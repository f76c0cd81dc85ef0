// Stand-in for the WeeDong (meitu) game SDK: only the members this project calls; not the vendor's code.
package com.weedong.gamesdkplatform;

public class WeeDongCallBackListener {
	public interface OnLoginProcessListener {
		void finishLoginProcess(int code);
	}

	public interface OnPayProcessListener {
		void finishPayProcess(int code);
	}

	public interface OnCallbackListener {
		void callback(int code);
	}
}
