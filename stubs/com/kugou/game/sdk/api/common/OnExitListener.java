// Stand-in for the Kugou game SDK: only the members this project calls; not the vendor's code.
package com.kugou.game.sdk.api.common;

public interface OnExitListener {
	void exitGame();
}
