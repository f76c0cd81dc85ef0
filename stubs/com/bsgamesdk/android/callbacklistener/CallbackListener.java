// Stand-in for the bilibili game SDK (BSGameSdk): only the members this project calls; not the vendor's code.
package com.bsgamesdk.android.callbacklistener;

import android.os.Bundle;

public interface CallbackListener {
	void onSuccess(Bundle bundle);

	void onFailed(BSGameSdkError error);

	void onError(BSGameSdkError error);
}
