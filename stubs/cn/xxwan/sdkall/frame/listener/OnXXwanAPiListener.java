// Stand-in for the XXWan SDK: only the members this project calls; not the vendor's code.
package cn.xxwan.sdkall.frame.listener;

public interface OnXXwanAPiListener {
	void onSuccess(Object result, int code);

	void onFial(String error, int code);
}
