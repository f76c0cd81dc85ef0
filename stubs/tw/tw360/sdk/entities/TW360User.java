// Stand-in for the TW360 SDK: only the members this project calls; not the vendor's code.
package tw.tw360.sdk.entities;

import org.json.JSONObject;

public class TW360User {
	private final JSONObject info;

	public TW360User(JSONObject info) {
		this.info = info;
	}

	public JSONObject getAllUserInfo() {
		return info;
	}
}
