// Stand-in for the Downjoy (dangle) SDK: only the members this project calls; not the vendor's code.
package com.downjoy;

public interface InitListener {
	void onInitComplete();
}
