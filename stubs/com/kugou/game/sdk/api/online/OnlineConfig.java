// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.online;

public class OnlineConfig {
	int appId;

	public void setMerchantId(int merchantId) {
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
	}

	public void setGameId(int gameId) {
	}

	public void setChannelId(int channelId) {
	}

	public void setCode(String code) {
	}

	public void setActivityOrientation(int orientation) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void setNeedRestartWhenAccountChanged(boolean restart) {
	}

	public void setNeedHidePayModule(boolean hide) {
	}

	public void setNeedHideGameCenter(boolean hide) {
	}

	public void setPushMessage(boolean push) {
	}

	public void setSupportForceUpdate(boolean support) {
	}
}
