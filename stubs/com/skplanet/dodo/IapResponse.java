// Stand-in for the T store IAP v13 SDK (SK planet): only the members this project calls; not the vendor's code.
package com.skplanet.dodo;

public class IapResponse {
	private final String content;

	public IapResponse(String content) {
		this.content = content;
	}

	public int getContentLength() {
		return content == null ? 0 : content.length();
	}

	public String getContentToString() {
		return content;
	}
}
