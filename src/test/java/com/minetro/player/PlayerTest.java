/*
 * Checks the player that LiveUI drives: the first play and its hint, moving to the next source
 * after an error, the picture row and how the video is measured, and the decode row with both
 * settings kept across starts. start builds LiveUI with ADCONF set to all zeros, runs the main
 * looper once, and picks up the activity's private handler and PlayerManager's VideoView, whose
 * Robolectric shadow exposes path, state and listeners. menuRow reaches rows of the private menu
 * popup.
 */
package com.minetro.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import com.minetro.TestSupport;
import com.minetro.applib.R;
import com.minetro.channel.ChannelInfo;
import com.minetro.channel.ChannelTools;
import com.minetro.player.media.Settings;
import com.minetro.player.media.VideoView;
import com.minetro.ui.LiveUI;
import com.minetro.utils.APPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	private LiveUI ui;
	private Handler handler;
	private VideoView video;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		start();
	}

	private void start() {
		APPUtils.ADCONF = "0000000000000";
		ui = Robolectric.buildActivity(LiveUI.class).setup().get();
		// Runs what setup posted, so the first play has started before tests look.
		shadowOf(Looper.getMainLooper()).idle();
		handler = ReflectionHelpers.getField(ui, "handler");
		video = PlayerManager.getInstance().mPlayContent;
	}

	private View menuRow(int id) {
		Object menu = ReflectionHelpers.getField(ui, "menuPopup");
		return ((android.widget.PopupWindow) menu).getContentView().findViewById(id);
	}

	/** Measures the video view inside a 1000 x 600 parent. */
	private void assertMeasured(int width, int height) {
		video.measure(MeasureSpec.makeMeasureSpec(1000, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
		assertEquals(width + "x" + height, video.getMeasuredWidth() + "x" + video.getMeasuredHeight());
	}

	@Test
	public void playsTheChannelAndHidesTheHintOncePrepared() {
		ChannelTools ct = ChannelTools.getInstance();
		assertEquals(ct.getPlayLinks().get(ct.getPlayLinkPos()), shadowOf(video).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// Message 5 stays pending until onPrepared removes it and hides the tips view.
		assertTrue(handler.hasMessages(5));

		shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(handler.hasMessages(5));
		assertEquals(View.GONE, ui.findViewById(R.id.tips).getVisibility());
	}

	@Test
	public void anErrorMovesToTheNextSourceAfterASecond() {
		ChannelInfo ch = ChannelTools.getInstance().getCurrChannelInfo();
		ch.setChannelLimit(false);
		// Nothing listens on port 1; only the paths set on the view are compared.
		ch.setLinkList(new ArrayList<>(Arrays.asList("http://127.0.0.1:1/a.m3u8", "http://127.0.0.1:1/b.m3u8")));
		ChannelTools.getInstance().setPlayLinkPos(0);
		// Message 0 plays the current channel from link position 0.
		handler.sendEmptyMessage(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://127.0.0.1:1/a.m3u8", shadowOf(video).getVideoPath());

		shadowOf(video).getOnErrorListener().onError(new MediaPlayer(), 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		// Worked: 900 ms after the error the path is still a; at 1000 ms it is b and the position
		// is 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertEquals("http://127.0.0.1:1/a.m3u8", shadowOf(video).getVideoPath());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("http://127.0.0.1:1/b.m3u8", shadowOf(video).getVideoPath());
		assertEquals(1, ChannelTools.getInstance().getPlayLinkPos());
	}

	@Test
	public void pictureRowCyclesAndTheVideoFitsInsideTheParent() {
		MediaPlayer mp = new MediaPlayer();
		// These shadow fields make the prepared player report a 640 x 480 video.
		ReflectionHelpers.setField(shadowOf(mp), "videoWidth", 640);
		ReflectionHelpers.setField(shadowOf(mp), "videoHeight", 480);
		shadowOf(video).getOnPreparedListener().onPrepared(mp);
		assertMeasured(1000, 600);

		View row = menuRow(R.id.tv_scale);
		// Each step: scale after the click, then expected width and height. Worked: 4 gives 1000 x
		// 562 (1000 * 9 / 16, cut down), 5 gives 800 x 600 (600 * 4 / 3), 2 keeps the native 640 x
		// 480, and 3 fills the parent like the start.
		int[][] steps = {{2, 640, 480}, {4, 1000, 562}, {5, 800, 600}, {3, 1000, 600}};
		for (int[] step : steps) {
			row.performClick();
			assertEquals(step[0], Settings.getSeting().getVideoScale());
			assertMeasured(step[1], step[2]);
		}
	}

	@Test
	public void decodeRowReplaysAndBothSettingsAreKeptAcrossStarts() throws Exception {
		// Stopping first makes the restart after the decode click visible in the shadow's state.
		PlayerManager.getInstance().reset();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		TextView decode = (TextView) menuRow(R.id.tv_decode);
		decode.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, Settings.getSeting().getDecodeMod());
		assertEquals(ui.getString(R.string.menu_decode_sw), decode.getText().toString());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// Two clicks from the start go to scale 2, then 4.
		menuRow(R.id.tv_scale).performClick();
		menuRow(R.id.tv_scale).performClick();

		// The reset clears singletons only, so the new Settings must load decode mode and scale
		// from what was saved.
		TestSupport.reset();
		start();
		assertEquals(1, Settings.getSeting().getDecodeMod());
		assertEquals(4, Settings.getSeting().getVideoScale());
		// Scale 4 again measures 1000 x 562.
		assertMeasured(1000, 562);
	}
}
