// Stand-in for the Tencent Unipay plug-in: only the members this project calls; not the vendor's code.
package com.tencent.unipay.request;

import android.os.Parcel;
import android.os.Parcelable;

public class UnipayGameRequest implements Parcelable {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
	public String saveValue;
	public byte[] resData;
	public boolean isCanChange;

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
	}
}
