// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.kalends;

import cn.kalends.my_network_engine.IRespondBeanAsyncResponseListener;

import java.util.ArrayList;
import java.util.List;

public class KalendsSDK {
	public static final KalendsSDK getInstance = new KalendsSDK();

	/** Every request bean, in order, for tests; no request is answered. */
	public final List<Object> requests = new ArrayList<Object>();

	public <T> void requestCommand(Object requestBean, IRespondBeanAsyncResponseListener<T> listener) {
		requests.add(requestBean);
	}
}
