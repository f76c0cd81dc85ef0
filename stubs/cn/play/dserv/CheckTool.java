// Stand-in for the China Telecom egame check tool (cn.play.dserv): only the members this project calls; not the vendor's code.
package cn.play.dserv;

import android.content.Context;

public class CheckTool {
	public static void init(Context context) {
	}
}
