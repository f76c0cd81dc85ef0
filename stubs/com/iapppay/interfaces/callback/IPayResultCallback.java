// Stand-in for the iapppay CoolPad pay SDK: only the members this project calls; not the vendor's code.
package com.iapppay.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int payCode, String payMessage, String waresId);
}
