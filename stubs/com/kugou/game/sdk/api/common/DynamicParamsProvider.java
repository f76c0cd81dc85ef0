// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.common;

public interface DynamicParamsProvider {
	String getRoleName();

	int getServerId();

	String getExtension1();

	String getExtension2();

	String createNewOrderId();
}
