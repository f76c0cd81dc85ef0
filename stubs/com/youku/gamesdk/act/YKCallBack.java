// Stand-in for the Youku game SDK: only the members this project calls; not the vendor's code.
package com.youku.gamesdk.act;

import com.youku.gamesdk.data.Bean;

public interface YKCallBack {
	void onSuccess(Bean bean);

	void onFailed(String message);
}
