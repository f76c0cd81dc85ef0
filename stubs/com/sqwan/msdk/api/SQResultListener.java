// Stand-in for the 37wan (sy37) SDK: only the members this project calls; not the vendor's code.
package com.sqwan.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
	void onSuccess(Bundle bundle);

	void onFailture(int code, String msg);
}
