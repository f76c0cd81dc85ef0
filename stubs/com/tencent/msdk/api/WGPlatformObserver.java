// Stand-in for Tencent MSDK: only the members this project calls; not the vendor's code.
package com.tencent.msdk.api;

import com.tencent.msdk.remote.api.RelationRet;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);

	void OnWakeupNotify(WakeupRet ret);

	void OnRelationNotify(RelationRet ret);

	String OnCrashExtMessageNotify();
}
