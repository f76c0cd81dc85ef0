// Stand-in for the Ledi (qitian) SDK: only the members this project calls; not the vendor's code.
package com.ledi.util;

public interface LoadPayCallBackLinstener {
	void isloadBack(boolean back);

	void isPayBack(boolean paid);
}
