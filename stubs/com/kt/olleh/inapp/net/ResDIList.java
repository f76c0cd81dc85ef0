// Stand-in for the KT olleh in-app SDK: only the members this project calls; not the vendor's code.
package com.kt.olleh.inapp.net;

import java.util.Vector;

public class ResDIList extends Response {
	private final Vector<ResDIListRecord> record = new Vector<ResDIListRecord>();

	public Vector<ResDIListRecord> getRecord() {
		return record;
	}
}
