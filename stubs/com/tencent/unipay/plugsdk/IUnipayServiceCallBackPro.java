// Stand-in for the Tencent Unipay plug-in: only the members this project calls; not the vendor's code.
package com.tencent.unipay.plugsdk;

import android.os.RemoteException;

public interface IUnipayServiceCallBackPro {
	void UnipayCallBack(UnipayResponse response) throws RemoteException;

	void UnipayNeedLogin() throws RemoteException;

	abstract class Stub implements IUnipayServiceCallBackPro {
		public Stub() {
		}
	}
}
