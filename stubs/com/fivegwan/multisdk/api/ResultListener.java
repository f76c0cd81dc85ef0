// Stand-in for the 5gwan (fgwan) multi SDK: only the members this project calls; not the vendor's code.
package com.fivegwan.multisdk.api;

import android.os.Bundle;

public interface ResultListener {
	void onSuccess(Bundle data);

	void onFailture(int code, String message);
}
