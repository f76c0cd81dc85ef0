// Stand-in for the Coolpad Coolcloud account SDK: only the members this project calls; not the vendor's code.
package com.coolcloud.uac.android.api;

import android.os.Bundle;

public interface OnResultListener {
	void onResult(Bundle result);

	void onError(ErrInfo error);

	void onCancel();
}
