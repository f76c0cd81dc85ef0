// Stand-in for the UC game SDK (standalone) and UC pay SDK: only the members this project calls; not the vendor's code.
package cn.uc.gamesdk.sa.iface.open;

public interface UCCallbackListener<T> {
	void callback(int code, T msg);
}
