// Stand-in for the BluePay SDK: only the members this project calls; not the vendor's code.
package com.bluepay.interfaceClass;

public interface BlueInitCallback {
	void initComplete(String code, String description);
}
