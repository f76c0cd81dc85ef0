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
		out.writeStringArray(new String[] { offerId, openId, openKey, sessionId, sessionType, zoneId, pf, pfKey, acctType, saveValue });
		out.writeByteArray(resData);
		out.writeInt(isCanChange ? 1 : 0);
	}

	public static final Parcelable.Creator<UnipayGameRequest> CREATOR = new Parcelable.Creator<UnipayGameRequest>() {
		public UnipayGameRequest createFromParcel(Parcel in) {
			String[] s = in.createStringArray();
			UnipayGameRequest r = new UnipayGameRequest();
			r.offerId = s[0];
			r.openId = s[1];
			r.openKey = s[2];
			r.sessionId = s[3];
			r.sessionType = s[4];
			r.zoneId = s[5];
			r.pf = s[6];
			r.pfKey = s[7];
			r.acctType = s[8];
			r.saveValue = s[9];
			r.resData = in.createByteArray();
			r.isCanChange = in.readInt() != 0;
			return r;
		}

		public UnipayGameRequest[] newArray(int size) {
			return new UnipayGameRequest[size];
		}
	};
}
