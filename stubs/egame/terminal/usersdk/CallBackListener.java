// Stand-in for the China Telecom egame SDK: only the members this project calls; not the vendor's code.
package egame.terminal.usersdk;

public interface CallBackListener {
	void onSuccess(String code);

	void onFailed(int error);

	void onCancel();
}
