/*
 * Drives LiveUI by hand instead of asserting. start clears shared state, builds the activity and
 * prints its first state, then sends each requested key as a press, lets the main looper run and
 * prints again. show collects what is on screen: the category and channel text, the video path the
 * player last set, and any showing dialog, popup window or pending toast.
 */
package com.minetro;

import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.minetro.applib.R;
import com.minetro.player.PlayerManager;
import com.minetro.ui.LiveUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: Robolectric hosts LiveUI on the shipped lists, the key names given in
 * -Dkeys (such as DPAD_UP,ENTER,5,MENU,BACK) are pressed one by one with a second of the main
 * looper between them, and what the screen shows is printed after each. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveUIStart {
	private LiveUI ui;

	@Test
	public void start() throws Exception {
		// Without the reset, singletons such as PlayerManager and ChannelTools left by an earlier
		// run in the same JVM would be reused by the new activity.
		TestSupport.reset();
		ui = Robolectric.buildActivity(LiveUI.class).setup().get();
		idle();
		show("start");
		// With no keys property the empty default splits into one empty entry, which is skipped,
		// so only the start state is printed.
		for (String key : System.getProperty("keys", "").split(",")) {
			if (key.trim().isEmpty()) {
				continue;
			}
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim().toUpperCase());
			// A full press is sent, down then up, so handlers that act on either event see the
			// key.
			ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			idle();
			show(key.trim());
		}
	}

	private void idle() {
		// Moves the paused main looper's clock on by one second and runs every message due by
		// then, so delays posted by the key handlers within that second finish before printing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private void show(String after) {
		System.out.println("== after " + after);
		System.out.println("category: " + text(R.id.channel_name) + (visible(R.id.channel_list) ? " (channel list open)" : ""));
		System.out.println("channel:  " + text(R.id.channel_num) + " | " + text(R.id.source));
		System.out.println("video:    " + shadowOf(PlayerManager.getInstance().mPlayContent).getVideoPath());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:   " + dialog.getClass().getSimpleName());
		}
		PopupWindow popup = shadowOf(ui.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			System.out.println("popup:    " + popup.getClass().getSimpleName());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast:    " + ShadowToast.getTextOfLatestToast());
			// Clearing the toast after printing it keeps the same toast from being printed again
			// after later keys.
			ShadowToast.reset();
		}
	}

	private String text(int id) {
		return String.valueOf(((TextView) ui.findViewById(id)).getText());
	}

	private boolean visible(int id) {
		return ui.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
