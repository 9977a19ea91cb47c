// Plain stand-in helper shared by the ad SDK stand-ins in stubs/ (not vendor code): it shows one
// placeholder view in place of an ad. Nothing is fetched.
package standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public final class PlaceholderAd {
	/** How long the placeholder stays, in ms. */
	public static final long SHOW_MS = 5000;

	public interface Events {
		void onShown();

		void onClick();

		void onClosed();
	}

	private PlaceholderAd() {
	}

	/**
	 * Puts the placeholder into the container, or, when there is none, into the decor view of the
	 * activity given as context (where a later setContentView keeps it), reports it shown, and removes it after SHOW_MS. The close is reported only when the
	 * placeholder was still there (nobody else removed it).
	 */
	public static void show(Context context, ViewGroup container, final Events events) {
		ViewGroup parent = container != null ? container
				: (ViewGroup) ((Activity) context).getWindow().getDecorView();
		final TextView ad = new TextView(parent.getContext());
		ad.setText("广告 AD");
		ad.setTextSize(24);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(0xFF1E5AA8);
		ad.setGravity(Gravity.CENTER);
		ad.setFocusable(true);
		ad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				events.onClick();
			}
		});
		parent.addView(ad, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		events.onShown();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				ViewGroup p = (ViewGroup) ad.getParent();
				if (p != null) {
					p.removeView(ad);
					events.onClosed();
				}
			}
		}, SHOW_MS);
	}
}
