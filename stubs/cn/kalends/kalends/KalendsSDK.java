// Stand-in for the Kalends SDK: only the members this project calls; not the vendor's code.
package cn.kalends.kalends;

import cn.kalends.my_network_engine.IRespondBeanAsyncResponseListener;

import java.util.ArrayList;
import java.util.List;

public class KalendsSDK {
	public static final KalendsSDK getInstance = new KalendsSDK();

	/** Every request bean and its listener, in order; nothing is answered by itself, a test may answer a listener. */
	public final List<Object> requests = new ArrayList<Object>();
	public final List<IRespondBeanAsyncResponseListener<?>> listeners = new ArrayList<IRespondBeanAsyncResponseListener<?>>();

	public <T> void requestCommand(Object requestBean, IRespondBeanAsyncResponseListener<T> listener) {
		requests.add(requestBean);
		listeners.add(listener);
	}
}
