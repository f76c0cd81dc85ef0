// Stand-in for the PPTV VAS agent SDK: only the members this project calls; not the vendor's code.
package com.pptv.vassdk.agent.listener;

import com.pptv.vassdk.agent.model.PayResult;

public interface PayListener {
	void onPaySuccess(PayResult result);

	void onPayFail(PayResult result);

	void onPayWait(PayResult result);

	void onPayFinish();
}
