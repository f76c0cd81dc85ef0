// Stand-in for the KT olleh in-app SDK: only the members this project calls; not the vendor's code.
package com.kt.olleh.inapp;

import com.kt.olleh.inapp.net.Response;

public interface OnInAppListener {
	void OnResultPurchase(String tid, String appId, String diId);

	void OnResultOLDAPI(String rtnCode, String rtnMsg);

	void OnResultFileURL(String serverTime, String fileURL);

	void OnResultAPI(String apiName, Response response);

	void OnError(String errCode, String errorMsg);
}
