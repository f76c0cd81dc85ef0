// Stand-in for the Dianhun login SDK: only the members this project calls; not the vendor's code.
package com.dh.loginsdk.listener;

import com.dh.loginsdk.entities.LoginReturn;

public interface LoginListening {
	void OnSuccess(LoginReturn result);

	void OnFailure(int errorCode, String errorMessage);
}
