// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.my_network_engine;

import cn.kalends.my_network_engine.net_error_handle.KalendsErrorBean;

public interface IRespondBeanAsyncResponseListener<T> {
	void onSuccess(T respondBean);

	void onFailure(KalendsErrorBean errorBean);
}
