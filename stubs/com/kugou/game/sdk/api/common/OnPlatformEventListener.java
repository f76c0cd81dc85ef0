// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.common;

import android.os.Bundle;

public interface OnPlatformEventListener {
	void onEventOccur(int eventId, Bundle extraInfo);
}
