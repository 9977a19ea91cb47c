// Plain stand-in for the Dangbei ad SDK's ad container (not the vendor's code).
package com.dangbei.euthenia.ui;

import android.view.ViewGroup;

import com.dangbei.euthenia.manager.OnAdDisplayListener;

public interface IAdContainer {
	void setParentView(ViewGroup parent);

	void setOnAdDisplayListener(OnAdDisplayListener listener);

	void open();
}
