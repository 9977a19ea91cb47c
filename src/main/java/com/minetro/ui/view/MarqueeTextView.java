/*
 * A single-line text view that scrolls its text as a marquee. A marquee only runs while the view
 * counts as focused, so onFocusChanged passes true to the superclass on every change and only logs
 * the real state.
 */
package com.minetro.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.minetro.tools.ADLog;

public class MarqueeTextView extends TextView {

	public MarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setSingleLine();
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		ADLog.e("Marquee focused:" + focused);
		super.onFocusChanged(true, direction, previouslyFocusedRect);
	}

}
