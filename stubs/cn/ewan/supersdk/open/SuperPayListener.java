// Stand-in for the Ewan super SDK: only the members this project calls; not the vendor's code.
package cn.ewan.supersdk.open;

public interface SuperPayListener {
	void onCancel();

	void onComplete();

	void onFail(String error);
}
