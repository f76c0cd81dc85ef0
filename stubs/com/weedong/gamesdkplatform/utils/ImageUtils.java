// Stand-in for the WeeDong (meitu) game SDK: only the members this project calls; not the vendor's code.
package com.weedong.gamesdkplatform.utils;

import android.content.Context;

public class ImageUtils {
	public static void setSharePreferences(Context context, String key, boolean value) {
	}
}
