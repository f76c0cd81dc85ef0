// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members this project calls; not the vendor's code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
	public abstract int getType();

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{type=" + getType() + "}";
	}
}
