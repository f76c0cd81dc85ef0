// Stand-in for the Xiaomi market update agent: only the members this project calls; not the vendor's code.
package com.xiaomi.market.sdk;

import android.content.Context;

public class XiaomiUpdateAgent {
	public static void update(Context context) {
	}
}
