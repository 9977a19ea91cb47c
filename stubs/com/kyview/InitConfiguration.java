// Plain stand-in for the AdView ad SDK's setup (not the vendor's code): the builder and the enum
// values the project sets. The stand-in managers keep it but nothing reads it.
package com.kyview;

import android.content.Context;

public class InitConfiguration {
	public enum UpdateMode {
		EVERYTIME
	}

	public enum AdSize {
		BANNER_AUTO_FILL
	}

	public enum InstlControlMode {
		USERCONTROL
	}

	public enum RunMode {
		TEST, NORMAL
	}

	private InitConfiguration() {
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setUpdateMode(UpdateMode mode) {
			return this;
		}

		public Builder setAdSize(AdSize size) {
			return this;
		}

		public Builder setInstlControlMode(InstlControlMode mode) {
			return this;
		}

		public Builder setRunMode(RunMode mode) {
			return this;
		}

		public InitConfiguration build() {
			return new InitConfiguration();
		}
	}
}
