// Stand-in for the 4399 operate SDK: only the members this project calls; not the vendor's code.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
	String gameKey;

	public enum PopLogoStyle {
		POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR
	}

	public static class Builder {
		private final OperateCenterConfig config = new OperateCenterConfig();

		public Builder(Context context) {
		}

		public Builder setDebugEnabled(boolean debug) {
			return this;
		}

		public Builder setOrientation(int orientation) {
			return this;
		}

		public Builder setPopLogoStyle(PopLogoStyle style) {
			return this;
		}

		public Builder setSupportExcess(boolean support) {
			return this;
		}

		public Builder setGameKey(String gameKey) {
			config.gameKey = gameKey;
			return this;
		}

		public OperateCenterConfig build() {
			return config;
		}
	}
}
