// Stand-in for the China Telecom egame SDK: only the members this project calls; not the vendor's code.
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
