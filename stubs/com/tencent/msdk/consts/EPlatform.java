// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None(0), ePlatform_Weixin(1), ePlatform_QQ(2);

	private final int code;

	EPlatform(int code) {
		this.code = code;
	}

	public int val() {
		return code;
	}

	public static EPlatform getEnum(int code) {
		for (EPlatform p : values()) {
			if (p.code == code) {
				return p;
			}
		}
		return ePlatform_None;
	}
}
