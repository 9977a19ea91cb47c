/*
 * Robolectric tests that drive LiveUI with key presses, gestures, voice-control broadcasts and
 * network broadcasts over the shipped channel lists, checking the playing channel, the VideoView
 * path and which panels are shown. Time is simulated: idle(ms) moves the paused main looper's
 * clock, so delays the screen posts run only when a test idles past them, as with idle(600) after
 * a switch or idle(3100) after digits. Each test resets shared state and sets APPUtils.ADCONF
 * before start() builds the screen, and the helpers read ChannelTools' current channel and the
 * views' shadows.
 */
package com.minetro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.minetro.TestSupport;
import com.minetro.applib.R;
import com.minetro.channel.ChannelInfo;
import com.minetro.channel.ChannelTools;
import com.minetro.okhttp.OkDroid;
import com.minetro.tools.LocalServer;
import com.minetro.tools.ThreadManager;
import com.minetro.upgrade.UpdateApp;
import com.minetro.utils.APPUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

/** The screen's jobs, from LiveUI on the shipped lists (央视频道: CCTV1综合, 好物购物, CCTV5体育, CCTV13新闻). */
@RunWith(RobolectricTestRunner.class)
public class LiveUITest {
	/**
	 * The first and second links of CCTV1综合 in the shipped list; left, right and a stalled source
	 * move between them.
	 */
	private static final String CCTV1 = "http://live.example.com/cctv1/index.m3u8";
	private static final String CCTV1_2 = "http://live2.example.com/cctv1/index.m3u8";
	private LiveUI ui;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		APPUtils.ADCONF = "0000000000000";
	}

	private void start() {
		ui = Robolectric.buildActivity(LiveUI.class).setup().get();
		// idle(0) runs only tasks already due, so the screen's delayed startup tasks stay pending
		// until a test advances the clock.
		idle(0);
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void press(int... codes) {
		for (int code : codes) {
			// Each code is sent as a full down and up pair, as a remote sends it.
			ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			ui.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
	}

	private void voice(String action, String key, Object value) {
		Intent intent = new Intent(action);
		// Channel numbers go as an int extra and names as a string; a null value sends the action
		// alone.
		if (value instanceof Integer) {
			intent.putExtra(key, (Integer) value);
		} else if (value != null) {
			intent.putExtra(key, (String) value);
		}
		ui.sendBroadcast(intent);
		idle(600);
	}

	private String text(int id) {
		return ((TextView) ui.findViewById(id)).getText().toString();
	}

	private boolean shows(int id) {
		return ui.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String video() {
		return shadowOf((VideoView) ui.findViewById(R.id.vv_main)).getVideoPath();
	}

	private static String playing() {
		return ChannelTools.getInstance().getCurrChannelInfo().getChannelName();
	}

	/**
	 * A move event at the given point, used to call the gesture callbacks directly.
	 */
	private static MotionEvent at(float x, float y) {
		return MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0);
	}

	/**
	 * The latest PopupWindow shown in the app, whether the menu or another popup.
	 */
	private PopupWindow popup() {
		return shadowOf(ui.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void startPlaysTheListedChannelThenChecksForUpdatesAndRereadsTheLists() throws Exception {
		start();
		ListView list = (ListView) ui.findViewById(R.id.lv_channel);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(CCTV1, video());
		assertTrue(shows(R.id.tips));

		// The update check starts 10 s after start: there is no UpdateApp at 9.9 s, and there is
		// one at 10 s.
		idle(9900);
		assertNull(ReflectionHelpers.getStaticField(UpdateApp.class, "updateApp"));
		idle(100);
		assertNotNull(ReflectionHelpers.getStaticField(UpdateApp.class, "updateApp"));
		// Once the check starts, OkDroid's client has a 20 s read timeout.
		assertEquals(20000, ((OkHttpClient) ReflectionHelpers.getField(OkDroid.getOkDroid(), "mClient")).readTimeoutMillis());
		ThreadManager.getThreadPool().close(); // the check waits 3 s before it asks a server: stop it here

		// The list is rewritten on disk while the screen runs; the rows change only when it is
		// read again.
		TestSupport.writeList("tvlist.txt", true, "cata,*,收藏,0", "cata,a,央视,0", "ch,CCTV9中文纪录,a", "http://h/9.m3u8");
		// 10 s have already passed, so this idles to exactly 5 minutes after start, when the lists
		// are read again.
		idle(5 * 60 * 1000 - 10000);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("CCTV9中文纪录", ((TextView) row.findViewById(R.id.channelName)).getText().toString());
	}

	@Test
	public void upDownPageFlingAndVoiceSwitchChannel() {
		start();
		press(KeyEvent.KEYCODE_DPAD_UP);
		idle(600);
		// Up from CCTV1综合 moves forward to 好物购物, which has a single link.
		assertEquals("好物购物 节目源:(1/1)", text(R.id.source));
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		idle(600);
		assertEquals("CCTV1综合 节目源:(1/2)", text(R.id.source));
		// PAGE_DOWN and PAGE_UP step like up and down: forward to 好物购物 and back to CCTV1综合.
		press(KeyEvent.KEYCODE_PAGE_DOWN);
		idle(600);
		assertEquals("好物购物", playing());
		press(KeyEvent.KEYCODE_PAGE_UP);
		idle(600);
		assertEquals("CCTV1综合", playing());
		// A fling up the screen, from y 400 to 100 with negative velocity, moves forward one
		// channel.
		ui.onFling(at(500, 400), at(500, 100), 0, -1000);
		idle(600);
		assertEquals("好物购物", playing());
		// The next and previous voice commands step forward to CCTV5体育 and back again.
		voice("com.xf.VoiceControl_next", null, null);
		assertEquals("CCTV5体育", playing());
		voice("com.xf.VoiceControl.prev", null, null);
		assertEquals("好物购物", playing());
	}

	@Test
	public void aWrapPassesEmptyCategoriesAndDownLandsOnTheLastChannel() throws Exception {
		start();
		press(KeyEvent.KEYCODE_DPAD_DOWN); // past the empty 我的收藏 to the last category
		idle(600);
		// Down from the first channel wraps to the last non-empty category, 浙江节目, and plays its
		// Hangzhou link.
		assertEquals("浙江节目", ChannelTools.getInstance().getCurrChannelCata().getName());
		assertEquals("http://live.example.com/zj/hangzhou.m3u8", video());
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		idle(600);
		assertEquals("好物购物", playing());
		press(KeyEvent.KEYCODE_DPAD_UP);
		idle(600);
		assertEquals("杭州综合", playing());
		// Up from 杭州综合, at the end of that category, wraps to the first non-empty category, 央视频道,
		// and its first channel.
		press(KeyEvent.KEYCODE_DPAD_UP);
		idle(600);
		assertEquals("央视频道", ChannelTools.getInstance().getCurrChannelCata().getName());
		assertEquals("CCTV1综合", playing());

		// Two categories after the empty 我的收藏: 甲类 with three channels and 乙类 with one.
		TestSupport.writeList("tvlist.txt", true, "cata,*,我的收藏,0", "cata,a,甲类,0", "cata,b,乙类,0", "ch,甲一,a",
				"http://h/j1.m3u8", "ch,甲二,a", "http://h/j2.m3u8", "ch,甲三,a", "http://h/j3.m3u8", "ch,乙一,b", "http://h/y1.m3u8");
		// Idles a full 5 minutes so that the reread picks up the new file.
		idle(5 * 60 * 1000);
		voice("com.xf.VoiceControl_name", "cname", "乙一");
		// Down from 乙一, the first of its category, wraps back into 甲类 and lands on its last
		// channel, 甲三, not its first.
		press(KeyEvent.KEYCODE_DPAD_DOWN);
		idle(600);
		assertEquals("甲三", playing());
	}

	@Test
	public void eachProvinceChannelIsListedOnceNumberedOnFromTheMainList() {
		start();
		ChannelTools tools = ChannelTools.getInstance();
		List<String> province = Arrays.asList("广东珠江", "广州综合", "浙江钱江", "杭州综合");
		List<String> listed = new ArrayList<>();
		for (ChannelInfo info : tools.getChannelInfos()) {
			if (province.contains(info.getChannelName())) {
				listed.add(info.getChannelNum() + info.getChannelName());
			}
		}
		// The province channels are numbered on from the main list, 012 to 015, and each appears
		// once in the full list.
		assertEquals(Arrays.asList("012广东珠江", "013广州综合", "014浙江钱江", "015杭州综合"), listed);
		for (int i = 0; i < tools.getChannelCatas().size(); i++) {
			// Selects the category with id j and rebuilds the current list from it; that list must
			// not hold 广东珠江 or 广州综合 twice.
			if (tools.getChannelCatas().get(i).getId().equals("j")) {
				tools.setCataPos(i);
			}
		}
		tools.initCurrentChannelInfo();
		List<String> local = new ArrayList<>();
		for (ChannelInfo info : tools.getCurrChannelInfos()) {
			local.add(info.getChannelName());
		}
		assertEquals(1, Collections.frequency(local, "广东珠江"));
		assertEquals(1, Collections.frequency(local, "广州综合"));

		// Voice number 13 picks 广州综合 by its continued number, not by its place within a category.
		voice("com.xf.VoiceControl_num", "cnum", 13);
		assertEquals("广州综合", playing());
	}

	@Test
	public void douyuRoomsAreListedWithinSecondsOfStartAndPlayByName() throws Exception {
		try (LocalServer server = new LocalServer()) {
			server.put("/tv/douyu.txt", "ch,斗鱼一号房,y\nhttp://live.example.com/douyu/1.m3u8\n"
					+ "ch,斗鱼二号房,y\nhttp://live.example.com/douyu/2.m3u8\n");
			// The list server base points at the local server, whose /tv/douyu.txt holds two rooms
			// in the same ch line and link line format as tvlist.txt.
			APPUtils.SERVER_LIST = server.url("/tv/");
			APPUtils.isUseDouYu = 1;
			start();
			// The rooms are fetched off the main thread, so the test polls until the second one is
			// in ChannelTools; they stay listed after the server closes.
			LocalServer.until(() -> ChannelTools.getInstance().getChannelInfos().stream()
					.anyMatch(info -> info.getChannelName().equals("斗鱼二号房")));
		}
		voice("com.xf.VoiceControl_name", "cname", "斗鱼二号房");
		assertEquals("http://live.example.com/douyu/2.m3u8", video());
	}

	@Test
	public void digitsAndVoiceSelectByNumberAndName() throws Exception {
		APPUtils.mContext = RuntimeEnvironment.getApplication();
		// An extra list, gt.txt, adds 福利影院 as the 18th channel.
		TestSupport.writeList("gt.txt", false, "ch,福利影院,b", "http://live.example.com/gt/movie.m3u8");
		start();
		press(KeyEvent.KEYCODE_3);
		// A single digit shows at once but selects only after about 3 s: still CCTV1综合 at 2.9 s,
		// and number 3, CCTV13新闻, at 3.1 s.
		assertEquals("3", text(R.id.channel_num));
		idle(2900);
		assertEquals("CCTV1综合", playing());
		idle(200);
		assertEquals("CCTV13新闻", playing());
		assertEquals("http://live.example.com/cctv13/index.m3u8", video());

		// Enter confirms the typed number at once; 2 is CCTV5体育.
		press(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER);
		idle(600);
		assertEquals("CCTV5体育", playing());
		// 999 is past the last number, so the channel does not change.
		press(KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_9);
		idle(3100);
		assertEquals("CCTV5体育", playing());
		// 18 is the number of channels in the list, so it selects the last one
		assertEquals(18, ChannelTools.getInstance().getChannelInfos().size());
		press(KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_8);
		idle(3100);
		assertEquals("福利影院", playing());

		// Voice numbers use the same numbering: 4 is 湖南卫视.
		voice("com.xf.VoiceControl_num", "cnum", 4);
		assertEquals("湖南卫视", playing());
		// 中央一套 is not the listed name, yet the name search finds CCTV1综合 and its first link.
		voice("com.xf.VoiceControl_name", "cname", "中央一套");
		assertEquals("CCTV1综合", playing());
		assertEquals(CCTV1, video());
		// An unknown name shows a toast and leaves the channel as it was.
		voice("com.xf.VoiceControl_name", "cname", "不存在的台");
		assertEquals("没有找到你想看的节目，请观看其他节目！", ShadowToast.getTextOfLatestToast());
		assertEquals("CCTV1综合", playing());
	}

	@Test
	public void leftRightStepTheSourcesOrTheVolumeAndAStalledSourceMovesOn() {
		start();
		// Right and left step through CCTV1综合's two links and update the source text.
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		idle(600);
		assertEquals(CCTV1_2, video());
		assertEquals("CCTV1综合 节目源:(2/2)", text(R.id.source));
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		idle(600);
		assertEquals(CCTV1, video());
		// A source that has not started within about 10 s is replaced by the next link on its own.
		idle(10100);
		assertEquals(CCTV1_2, video());

		// CCTV13新闻 has one link, so right and left change the music stream volume by one step
		// instead, and the link stays the same.
		voice("com.xf.VoiceControl_num", "cnum", 3);
		AudioManager am = (AudioManager) ui.getSystemService(Context.AUDIO_SERVICE);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		idle(600);
		assertEquals(8, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		idle(600);
		assertEquals(7, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("http://live.example.com/cctv13/index.m3u8", video());
	}

	@Test
	public void infoPanelShowsThenHidesAndEnterOrDoubleTapShowTheChannelList() {
		start();
		// Start shows the info bar with number 001; the previous channel wraps to the last one,
		// CCTV13新闻, and the next is 好物购物.
		assertTrue(shows(R.id.channel_bar));
		assertEquals("001", text(R.id.channel_num));
		assertEquals("CCTV13新闻", text(R.id.pre_channel_info));
		assertEquals("好物购物", text(R.id.next_channel_info));
		assertEquals("CCTV1综合 节目源:(1/2)", text(R.id.source));
		assertTrue(shows(R.id.tvspeed));
		// The info bar and the speed readout hide after about 4 s.
		idle(4100);
		assertFalse(shows(R.id.channel_bar));
		assertFalse(shows(R.id.tvspeed));

		voice("com.xf.VoiceControl_num", "cnum", 3);
		// Enter opens the channel list with the playing channel selected, CCTV13新闻 at row 3
		// counting from 0.
		press(KeyEvent.KEYCODE_ENTER);
		assertTrue(shows(R.id.channel_list));
		assertEquals("央视频道", text(R.id.channel_name));
		ListView list = (ListView) ui.findViewById(R.id.lv_channel);
		assertEquals(3, list.getSelectedItemPosition());
		// The list hides after about 6 s without input, and a double tap opens it again.
		idle(6100);
		assertFalse(shows(R.id.channel_list));
		ui.onDoubleTapEvent(at(10, 10));
		assertTrue(shows(R.id.channel_list));
	}

	@Test
	public void menuOrLongPressOpenTheMenuAndBackClosesEachLayerThenExits() {
		start();
		press(KeyEvent.KEYCODE_MENU);
		PopupWindow menu = popup();
		assertTrue(menu.isShowing());
		// a center press on the source row steps it once, and the row shows the new position at once
		TextView source = (TextView) menu.getContentView().findViewById(R.id.tv_source);
		source.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		source.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
		assertEquals("源:(2/2)", source.getText().toString());
		idle(600);
		assertEquals(CCTV1_2, video());
		// Back closes the top layer first: the menu, then the info bar, then the channel list, and
		// none of these opens a dialog.
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isShowing());
		ui.onLongPress(at(10, 10));
		assertTrue(menu.isShowing());
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(menu.isShowing());

		voice("com.xf.VoiceControl_next", null, null);
		assertTrue(shows(R.id.channel_bar));
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(shows(R.id.channel_bar));
		press(KeyEvent.KEYCODE_ENTER);
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(shows(R.id.channel_list));
		assertFalse(ShadowDialog.getShownDialogs().size() > 0);

		// A back press with nothing open asks to exit; choosing exit finishes the Activity and
		// stops the VideoView.
		press(KeyEvent.KEYCODE_BACK);
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.exit_exit).performClick();
		idle(0);
		assertTrue(ui.isFinishing());
		assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) ui.findViewById(R.id.vv_main)).getCurrentVideoState());
	}

	@Test
	public void webChannelsResolveThroughTheWebViewAndAppChannelsLaunchTheirApp() {
		start();
		// Number 6 is a web channel: its template key is expanded into a player URL that carries
		// the page, and the WebView loads it.
		voice("com.xf.VoiceControl_num", "cnum", 6);
		WebView web = (WebView) ui.findViewById(R.id.web_view);
		assertEquals("http://web.example.com/live/player?src=http://page.example.com/jiangsu.html",
				shadowOf(web).getLastLoadedUrl());
		// When the page navigates to a stream URL, the WebViewClient hands it to the VideoView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://cdn.example.com/jiangsu.m3u8");
		idle(0);
		assertEquals("http://cdn.example.com/jiangsu.m3u8", video());
		// On a web channel, right opens a popup other than the menu held in menuPopup, and back
		// closes it.
		PopupWindow menu = (PopupWindow) ReflectionHelpers.getField(ui, "menuPopup");
		press(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(popup().isShowing());
		assertNotSame(menu, popup());
		press(KeyEvent.KEYCODE_BACK);
		assertFalse(popup().isShowing());

		voice("com.xf.VoiceControl_num", "cnum", 9);
		// Number 9's link loads the bare value 1001 into the WebView.
		assertEquals("1001", shadowOf(web).getLastLoadedUrl());

		voice("com.xf.VoiceControl_num", "cnum", 11);
		// Number 11 starts another app by its component name; left then opens a popup.
		Intent started = shadowOf(ui.getApplication()).getNextStartedActivity();
		assertEquals("com.example.tvhelper/com.example.tvhelper.MainActivity", started.getComponent().flattenToString());
		press(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(popup().isShowing());
	}

	@Test
	public void aLimitedChannelShowsTheLimitHintThenIsSkippedOnceItsTimeHasPassed() {
		start();
		voice("com.xf.VoiceControl_num", "cnum", 2); // CCTV5体育, limited from 23:59:59
		assertEquals("http://live.example.com/cctv5/index.m3u8", video());
		// The limit hint shows for a channel whose limit time has not come yet.
		assertTrue(shows(R.id.limitid));
		voice("com.xf.VoiceControl_num", "cnum", 10); // 深夜剧场, limited from 00:00:01
		// A channel whose limit time has passed is skipped: neither its name nor a link containing
		// night plays.
		assertFalse("深夜剧场".equals(playing()));
		assertFalse(video().contains("night"));
	}

	@Test
	public void aLostNetworkShowsNoSignalAndTheNetworkBackPlaysAgain() {
		start();
		ConnectivityManager cm = (ConnectivityManager) ui.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The last known state is set to Wi-Fi so that a missing network counts as a change.
		APPBroadcastReceiver.mNetWorkState = ConnectivityManager.TYPE_WIFI;
		shadowOf(cm).setActiveNetworkInfo(null);
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		VideoView vv = (VideoView) ui.findViewById(R.id.vv_main);
		// Losing the network stops the VideoView and hides the loading tip.
		assertEquals(ShadowVideoView.STOP, shadowOf(vv).getCurrentVideoState());
		assertFalse(shows(R.id.tips));

		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		ui.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(0);
		// A connected Wi-Fi network starts the same first link again and shows the tip.
		assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());
		assertEquals(CCTV1, video());
		assertTrue(shows(R.id.tips));
	}
}
