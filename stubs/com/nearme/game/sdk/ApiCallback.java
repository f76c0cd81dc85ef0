// Stand-in for the OPPO (NearMe) game center SDK: only the members this project calls; not the vendor's code.
package com.nearme.game.sdk;

public interface ApiCallback {
	void onSuccess(String resultMsg, int code);

	void onFailure(String resultMsg, int code);
}
