// Plain stand-in for the Dangbei ad SDK's display listener (not the vendor's code): the callbacks
// the project implements.
package com.dangbei.euthenia.manager;

public interface OnAdDisplayListener {
	void onTriggered();

	void onTerminated();

	void onSkipped();

	void onFinished();

	void onFailed(Throwable e);

	void onDisplaying();

	void onClosed();
}
