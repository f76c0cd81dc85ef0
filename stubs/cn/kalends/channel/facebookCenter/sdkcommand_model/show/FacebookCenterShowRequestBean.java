// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.channel.facebookCenter.sdkcommand_model.show;

import android.content.Context;

public class FacebookCenterShowRequestBean {
	public final String userId;

	public FacebookCenterShowRequestBean(Context context, String userId) {
		this.userId = userId;
	}
}
