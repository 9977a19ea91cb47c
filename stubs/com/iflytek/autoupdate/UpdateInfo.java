// Plain stand-in for the iFlytek update SDK's answer (not the vendor's code). The stand-in never
// offers an update, so only the type is set; the other getters give nothing.
package com.iflytek.autoupdate;

public class UpdateInfo {
	private final UpdateType mUpdateType;

	UpdateInfo(UpdateType type) {
		mUpdateType = type;
	}

	public UpdateType getUpdateType() {
		return mUpdateType;
	}

	public String getDownloadUrl() {
		return null;
	}

	public String getFileMd5() {
		return null;
	}

	public String getUpdateDetail() {
		return null;
	}

	public String getUpdateInfo() {
		return null;
	}

	public String getUpdateVersion() {
		return null;
	}

	public int getUpdateVersionCode() {
		return 0;
	}
}
