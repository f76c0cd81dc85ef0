// Stand-in for the Wandoujia Mario SDK: only the members this project calls; not the vendor's code.
package com.wandoujia.mariosdk.plugin.api.model.model;

public enum LogoutFinishType {
	LOGOUT
}
