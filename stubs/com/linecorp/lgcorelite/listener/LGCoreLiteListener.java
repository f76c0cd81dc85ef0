// Stand-in for the LINE Game SDK (LGCoreLite): only the members this project calls; not the vendor's code.
package com.linecorp.lgcorelite.listener;

import com.linecorp.lgcorelite.model.LGErrorResponse;
import com.linecorp.lgcorelite.model.LGLoginData;
import com.linecorp.lgcorelite.state.LGLanState;
import com.linecorp.lgcorelite.state.LGLitmusState;
import com.linecorp.lgcorelite.state.LGLoginState;

import org.json.JSONObject;

public interface LGCoreLiteListener {
	void onRetryLogin();

	void onLitmusState(LGLitmusState state);

	void onLoginResult(LGLoginState state, LGLoginData data, LGErrorResponse error);

	void onNoticeResult(LGLanState state, JSONObject data, LGErrorResponse error);
}
