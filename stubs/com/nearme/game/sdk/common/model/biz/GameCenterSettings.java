// Stand-in for the OPPO (NearMe) game center SDK: only the members this project calls; not the vendor's code.
package com.nearme.game.sdk.common.model.biz;

public class GameCenterSettings {
	public final String appKey;

	public GameCenterSettings(boolean unused, String appKey, String appSecret, boolean isDebug, boolean isOrientationPortrait) {
		this.appKey = appKey;
	}
}
