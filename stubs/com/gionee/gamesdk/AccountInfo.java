// Stand-in for the Gionee (jinli) game SDK: only the members this project calls; not the vendor's code.
package com.gionee.gamesdk;

public class AccountInfo {
	public String mPlayerId;
	public String mToken;
}
