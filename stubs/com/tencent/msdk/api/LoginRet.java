// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.api;

import java.util.Vector;

public class LoginRet {
	public int platform;
	public int flag = -1;
	public String open_id = "";
	public String pf = "";
	public String pf_key = "";
	public Vector<TokenRet> token = new Vector<TokenRet>();
}
