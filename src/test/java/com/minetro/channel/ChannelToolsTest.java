/*
 * Checks how ChannelTools builds categories and channels from the list files in the app directory,
 * how favourites survive a restart, what limit lines do to channels, and how updates download
 * newer lists. setUp clears shared state, routes ChannelTools messages through a main-looper
 * handler into the messages list, places the device in a province and city through CityShadow, and
 * writes five lists. start then sets the defaults that numbering and shopping placement use before
 * calling init. LocalServer serves lists in the update tests and is closed after each test.
 */
package com.minetro.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minetro.TestSupport;
import com.minetro.applib.R;
import com.minetro.tools.ADLog;
import com.minetro.tools.CityShadow;
import com.minetro.tools.LocalServer;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.ui.view.MenuWindow;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;
import com.minetro.utils.HttpUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityShadow.class)
public class ChannelToolsTest {
	private final List<Integer> messages = new ArrayList<>();
	private Handler handler;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		APPUtils.mContext = RuntimeEnvironment.getApplication();
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the message codes are kept; the update test waits for 2002 among them.
				messages.add(msg.what);
			}
		};
		// The located province decides which local channels category j shows, as the first test
		// checks.
		CityShadow.locate("浙江省", "杭州市");
		// writeList is told not to encrypt because each line here is encrypted already, except one
		// plain line that fails to decode; init must skip it and still read CCTV2 after it.
		TestSupport.writeList("tvlist.txt", false, TestSupport.encrypt("cata,a,央视,0"), TestSupport.encrypt("cata,b,卫视,0"),
				TestSupport.encrypt("cata,j,本地,0"), TestSupport.encrypt("cata,y,斗鱼,#"), TestSupport.encrypt("cata,t,福利,&"),
				TestSupport.encrypt("cata,k,轮播,@"), TestSupport.encrypt("ch,CCTV1综合,a"), TestSupport.encrypt("http://h/1.m3u8"),
				"a line that does not decode", TestSupport.encrypt("ch,CCTV2财经,a"), TestSupport.encrypt("http://h/2.m3u8"),
				TestSupport.encrypt("ch,CCTV5体育,a"), TestSupport.encrypt("http://h/5.m3u8"),
				TestSupport.encrypt("ch,东方卫视,b"), TestSupport.encrypt("http://h/df.m3u8"));
		// Here writeList encrypts every line itself.
		TestSupport.writeList("dflist.txt", true, "cata,q,浙江,0", "cata,p,广东,0", "ch,浙江钱江,q", "http://h/qj.m3u8",
				"ch,广东珠江,p", "http://h/zj.m3u8");
		// Shopping lines carry an extra field after the name.
		TestSupport.writeList("gw.txt", false, "ch,购物一,0,a", "http://h/g1.m3u8", "ch,购物二,0,a", "http://h/g2.m3u8");
		TestSupport.writeList("gt.txt", false, "ch,福利影院,t", "http://h/gt.m3u8");
		// The limit names a channel that no list has, so no channel is changed by default.
		TestSupport.writeList("limit.txt", false, "无此频道,1,00-00-00,0");
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.close();
		}
	}

	private ChannelTools start() {
		APPUtils.DEF_CATA = "a";
		// Both spacings decide where the shopping channels fall inside the current list, checked
		// in the first test.
		APPUtils.gouWuSpace = 2;
		APPUtils.gqGouWuSpace = 2;
		ChannelTools tools = ChannelTools.getInstance();
		tools.init(null, handler);
		return tools;
	}

	private static ChannelInfo find(List<ChannelInfo> list, String name) {
		for (ChannelInfo info : list) {
			if (info.getChannelName().equals(name)) {
				return info;
			}
		}
		// The error message names the missing channel.
		throw new AssertionError(name);
	}

	private static List<String> names(List<ChannelInfo> list) {
		List<String> names = new ArrayList<>();
		for (ChannelInfo info : list) {
			names.add(info.getChannelName());
		}
		return names;
	}

	@Test
	public void initReadsTheDownloadedListsIntoCategoriesChannelsShoppingAndLocal() {
		ChannelTools tools = start();
		List<String> catas = new ArrayList<>();
		for (ChannelCata cata : tools.getChannelCatas()) {
			catas.add(cata.getId() + cata.getName());
		}
		// Worked: categories with the marks # & @ are left out, j is renamed after the located
		// province, and both DF categories follow with the same naming.
		assertEquals(Arrays.asList("a央视", "b卫视", "j浙江节目", "q浙江节目", "p广东节目"), catas);
		// The @ category heads the list kept by getChannelList instead.
		assertEquals("k", tools.getChannelList().getCataList().get(0).getId());
		List<ChannelInfo> all = tools.getChannelInfos();
		// Main-list channels are numbered 001 to 004 in file order; the undecodable line takes no
		// number.
		assertEquals(Arrays.asList("001", "002", "003", "004"), Arrays.asList(all.get(0).getChannelNum(),
				all.get(1).getChannelNum(), all.get(2).getChannelNum(), all.get(3).getChannelNum()));
		assertEquals(Arrays.asList("http://h/1.m3u8"), find(all, "CCTV1综合").getLinkList());
		// the DF channels are numbered on after the main list's
		assertTrue(Integer.parseInt(find(all, "广东珠江").getChannelNum()) > 4);
		// The shopping channels from gw.txt are mixed into category a's current list.
		assertEquals(Arrays.asList("CCTV1综合", "购物一", "CCTV2财经", "CCTV5体育", "购物二"), names(tools.getCurrChannelInfos()));

		// Position 2 is category j; it gains the Zhejiang DF channel but not the Guangdong one.
		tools.setCataPos(2);
		tools.initCurrentChannelInfo();
		assertTrue(names(tools.getCurrChannelInfos()).contains("浙江钱江"));
		assertFalse(names(tools.getCurrChannelInfos()).contains("广东珠江"));
	}

	@Test
	public void favouritesSetInTheMenuAreMarkedAgainOnTheNextStart() throws Exception {
		ChannelTools tools = start();
		// The menu's favourite row marks the channel now current, CCTV1综合.
		new MenuWindow(handler).getContentView().findViewById(R.id.tv_fav).performClick();
		assertTrue(find(tools.getChannelInfos(), "CCTV1综合").isFav());
		// Only favourites written here survive the reset below; on the rebuilt list CCTV1 is
		// marked again and its category gains a "*".
		FavManager.getFavManager().WriteFavChannel(tools.getChannelInfos());

		TestSupport.reset();
		APPUtils.mContext = RuntimeEnvironment.getApplication();
		List<ChannelInfo> all = start().getChannelInfos();
		assertTrue(find(all, "CCTV1综合").isFav());
		assertEquals("a*", find(all, "CCTV1综合").getChannelCata());
		assertFalse(find(all, "CCTV2财经").isFav());
	}

	@Test
	public void limitsHideHideInLimitedAreasOrGiveALimitTime() throws Exception {
		// Fields are name, type, time of day and count. Worked from the asserts: type 1 moves a
		// channel to "?", type 2 does so for 浙江钱江 but not 东方卫视, types 3 and 4 keep the category
		// and set time and count, and the two malformed CCTV2 lines change nothing.
		TestSupport.writeList("limit.txt", false, "CCTV1综合,1,00-00-00,0", "浙江钱江,2,00-00-00,0", "东方卫视,2,00-00-00,0",
				"CCTV5体育,3,23-59-59,100", "广东珠江,4,00-00-01,50", "CCTV2财经,1,00-00-00", "CCTV2财经,x,00-00-00,0");
		List<ChannelInfo> all = start().getChannelInfos();
		assertEquals("?", find(all, "CCTV1综合").getChannelCata());
		assertEquals("?", find(all, "浙江钱江").getChannelCata());
		assertEquals("b", find(all, "东方卫视").getChannelCata());
		assertEquals("a", find(all, "CCTV2财经").getChannelCata());
		ChannelInfo cctv5 = find(all, "CCTV5体育");
		assertEquals(Arrays.asList("a", "23-59-59", 100L), Arrays.asList(cctv5.getChannelCata(), cctv5.getLimitTime(), cctv5.getLimitCount()));
		ChannelInfo zj = find(all, "广东珠江");
		assertEquals(Arrays.asList("00-00-01", 50L), Arrays.asList(zj.getLimitTime(), zj.getLimitCount()));
	}

	@Test
	public void updatesDownloadNewerListsWhereTheParserReadsAndReparse() throws Exception {
		server = new LocalServer();
		// The served tvlist is encrypted line by line like the local one, and is expected back
		// byte for byte.
		String tv = TestSupport.encrypt("cata,a,央视,0") + "\n" + TestSupport.encrypt("ch,CCTV9中文纪录,a") + "\n";
		server.put("/tv/tvlist.txt", tv);
		server.put("/tv/dflist.txt", "df");
		server.put("/tv/gw.txt", "ch,新购物,0,a\n");
		server.put("/tv/gt.txt", "ch,新福利,t\n");
		// The base URL is set before HttpUtils.init and start so every download goes to the local
		// server.
		APPUtils.SERVER_LIST = server.url("/tv/");
		HttpUtils.init();
		ChannelTools tools = start();
		// Versions 5 to 8 are above the stored ones, so each list downloads.
		tools.updateChannelList(5);
		tools.updateDFList(6);
		tools.updateGWList(7);
		tools.updateGTList(8);
		SharedPreferencesTools sp = SharedPreferencesTools.getAPPInstance();
		// Downloads finish asynchronously; until polls for the 2002 message and the three stored
		// versions before anything is read.
		LocalServer.until(() -> messages.contains(2002) && sp.getIntValues(APPUtils.GTLIST_VERSION, 0) == 8
				&& sp.getIntValues(APPUtils.GWLIST_VERSION, 0) == 7 && sp.getIntValues(APPUtils.DFLIST_VERSION, 0) == 6);
		assertEquals(5, sp.getIntValues(APPUtils.TVLIST_VERSION, 0));
		assertEquals("CCTV9中文纪录", tools.getChannelInfos().get(0).getChannelName());
		assertEquals(tv, read("tvlist.txt"));
		assertEquals("ch,新福利,t\n", read("gt.txt"));
	}

	@Test
	public void aFailedDownloadKeepsTheOldListAndVersion() throws Exception {
		server = new LocalServer();
		APPUtils.SERVER_LIST = server.url("/tv/");
		HttpUtils.init();
		SharedPreferencesTools.getAPPInstance().saveIntValues(APPUtils.GTLIST_VERSION, 2);
		start().updateGTList(3);
		// The server holds no files, so the download gets a 404.
		LocalServer.until(() -> logged("HTTP 404"));
		// The sleep and the trivial until let work that follows the 404 finish before checking
		// that version 2 and the old gt.txt remain.
		Thread.sleep(100);
		LocalServer.until(() -> true);
		assertEquals(2, SharedPreferencesTools.getAPPInstance().getIntValues(APPUtils.GTLIST_VERSION, 0));
		assertEquals("ch,福利影院,t\nhttp://h/gt.m3u8\n", read("gt.txt"));
	}

	@Test
	public void aVersionThatIsNotNewerDownloadsNothing() throws Exception {
		server = new LocalServer();
		APPUtils.SERVER_LIST = server.url("/tv/");
		HttpUtils.init();
		SharedPreferencesTools.getAPPInstance().saveIntValues(APPUtils.GWLIST_VERSION, 4);
		// Version 4 equals the stored 4, so no request must reach the server.
		start().updateGWList(4);
		Thread.sleep(200);
		assertEquals(0, server.asked.size());
	}

	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ADLog.TAG)) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(FileUtils.getAppPath(), name).toPath()), "UTF-8");
	}
}
