// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.remote.api;

public class RelationRet {
	public int flag;
}
