// Plain stand-in for the iFlytek update SDK's listener (not the vendor's code).
package com.iflytek.autoupdate;

public interface IFlytekUpdateListener {
	void onResult(int errorCode, UpdateInfo result);
}
