// Stand-in for the Ledi (qitian) SDK: only the members this project calls; not the vendor's code.
package com.ledi.floatwindow.util;

public class FloatView {
	public interface KeyBackListener {
		void onClickBack(boolean back);
	}
}
