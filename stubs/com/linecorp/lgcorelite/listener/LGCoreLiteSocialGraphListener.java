// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite.listener;

import jp.line.android.sdk.model.Profile;
import jp.line.android.sdk.model.Users;

public interface LGCoreLiteSocialGraphListener {
	void onSendMessageAsyncComplete(int status, String statusMessage);

	void onGetMyProfileAsyncComplete(int status, String statusMessage, Profile profile);

	void onGetMyGameFriendsAsyncComplete(int status, String statusMessage, Users users);

	void onGetMyFriendsAsyncComplete(int status, String statusMessage, Users users);
}
