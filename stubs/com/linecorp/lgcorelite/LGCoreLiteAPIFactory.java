// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite;

import android.app.Activity;

import com.linecorp.lgcorelite.listener.LGCoreLiteListener;

public class LGCoreLiteAPIFactory {
	public static LGCoreLiteAPI createInstance(Activity activity, String appId, String level, LGCoreLiteListener listener) {
		return new LGCoreLiteAPI(appId, listener);
	}
}
