// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members this project calls; not the vendor's code.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String extData;

	public int getType() {
		return 5;
	}
}
