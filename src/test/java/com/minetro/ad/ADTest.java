/*
 * Checks the ad layer under Robolectric: the splash that LiveUI opens and the analytics calls it
 * logs, the timing of the ad slots that ADManager fills, how stored ad ids are chosen, where
 * Dangbei containers are added, and that the update check reaches the open API. Each test starts
 * from TestSupport.reset. screen builds a plain activity holding four FrameLayout containers and
 * points APPUtils at it. watch moves the main looper a second at a time and counts ads appearing
 * in the first three containers. Analytics calls are read back from the "MobclickAgent" log tag.
 */
package com.minetro.ad;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.minetro.TestSupport;
import com.minetro.ad.adbean.ADBean;
import com.minetro.ad.adbean.ADViewAD;
import com.minetro.ad.adbean.DBAD2;
import com.minetro.ad.adbean.GDTAD;
import com.minetro.adcfg.ADConf;
import com.minetro.applib.R;
import com.minetro.okhttp.OkDroid;
import com.minetro.ui.LiveUI;
import com.minetro.upgrade.UpdateApp;
import com.minetro.utils.APPUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntConsumer;

import okhttp3.OkHttpClient;
import standin.PlaceholderAd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ADTest {
	private Activity mActivity;
	/**
	 * Only indexes 0 to 2 are stepped by watch; index 3 is the float container, checked directly.
	 */
	private ViewGroup[] mViews = new ViewGroup[4];

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Clearing the log means agent() and the "minetro" log check see only this test's entries.
		ShadowLog.clear();
	}

	@Test
	public void liveUIOpensSplashAndReportsStartAndEnd() {
		ActivityController<LiveUI> c = Robolectric.buildActivity(LiveUI.class).setup();
		ViewGroup decor = (ViewGroup) c.get().getWindow().getDecorView();
		// Right after setup the splash is one bare TextView in the decor; six seconds later it is
		// gone and its show event has been logged.
		assertEquals(1, ads(decor));
		assertTrue(agent().contains("onResume " + c.get()));
		idle(6);
		assertEquals(0, ads(decor));
		assertTrue(agent().contains("onEvent DBSplashADShow {onShow=DBAD2_SplashAD}"));
		c.pause();
		assertTrue(agent().contains("onPause " + c.get()));
	}

	@Test
	public void slotsShowAfterDelayRepeatCloseAndStop() {
		screen(true);
		APPUtils.ADCONF = "1111000000000";
		ADBean bean = new ADBean();
		bean.setGdtView(mViews[0].getId());
		bean.setAdView(mViews[1].getId());
		bean.setDBView(mViews[2].getId());
		bean.setFloatView(mViews[3].getId());
		final ADManager m = ADManager.getAdManager();
		m.initADView(bean, mActivity);
		// Nothing may appear in the first 59 seconds, so the handler fails on any show.
		assertArrayEquals(new int[3], watch(59, i -> fail()));
		// the last first show comes at 100 s; the Dangbei slot reports it when its ad ends, SHOW_MS later
		int showEnds = 100 - 59 + (int) (PlaceholderAd.SHOW_MS / 1000) + 1;
		// Each watched slot shows exactly once, and clicking the view inside it produces the click
		// events checked below.
		assertArrayEquals(new int[] {1, 1, 1}, watch(showEnds, i -> mViews[i].getChildAt(0).performClick()));
		for (String s : new String[] {"SplashADShow {onShow=GDTAD_Splash}", "SplashADShow {onShow=ADViewAD_Splash}",
				"DBFloatADShow {onShow=DBAD2_Float}", "SplashADClick {onClick=GDTAD_Splash}",
				"SplashADClick {onClick=ADViewAD_Splash}"}) {
			assertTrue(s, agent().contains("onEvent " + s));
		}
		// the repeat comes 30 to 50 minutes after the first show; closeAD hides it at once
		assertArrayEquals(new int[3], watch(1700, i -> fail()));
		assertArrayEquals(new int[] {1, 1, 1}, watch(1400, i -> {
			m.closeAD();
			assertEquals(View.GONE, mViews[i].getVisibility());
			assertEquals(0, mViews[i].getChildCount());
		}));
		// The float ad goes into the fourth container, which watch does not track.
		m.showFloatAD();
		assertEquals(1, mViews[3].getChildCount());
		m.dinit();
		// After dinit nothing appears for another 3100 s, longer than a full repeat span.
		assertArrayEquals(new int[3], watch(3100, i -> fail()));
	}

	@Test
	public void idsFromCompleteStoredConfigElseAppType() {
		screen(true);
		APPUtils.APP_TYPE = 2;
		// Worked from the asserts: six GDT entries are taken while two adview entries fall back to
		// the APP_TYPE 2 ids; on the next call five GDT entries fall back and three adview entries
		// are taken.
		ids("a,b,c,splash,e,f", "adview,n");
		assertEquals("a", ADConf.AD_GDT_APPID);
		assertEquals("splash", ADConf.AD_GDT_SPLASHID);
		assertEquals("YOUR_ADVIEW_APPID_2", ADConf.AD_ADVIEW_APPID);
		assertEquals("YOUR_DANGBEI_APP_ID_2", ADConf.AD_DB_APPID);
		ids("a,b,c,splash,e", "adview,n,v");
		assertEquals("YOUR_GDT_SPLASH_ID_B", ADConf.AD_GDT_SPLASHID);
		assertEquals("adview", ADConf.AD_ADVIEW_APPID);
	}

	@Test
	public void dangbeiContainersOpenInTheirParentsOnceTheAppIsGiven() {
		screen(false);
		DBAD2 ad = DBAD2.getAD();
		ad.setViewGroup(mViews[0]);
		ad.showVideoPreAD();
		// With APPUtils.mApplication still null, showVideoPreAD adds nothing.
		assertEquals(0, mViews[0].getChildCount());
		APPUtils.mApplication = mActivity.getApplication();
		ad = DBAD2.getAD();
		ad.setFloatADView(mViews[1]);
		ad.showVideoPreAD();
		ad.showVideoPauseAD();
		ad.showVideoFloatAD();
		ad.showScreenSaverAD();
		// Once the application is set, the pre and pause ads both land in the container given by
		// setViewGroup, the float ad in its own container, and the screen-saver ad in the decor.
		assertEquals(2, mViews[0].getChildCount());
		assertEquals(1, mViews[1].getChildCount());
		assertEquals(1, ads((ViewGroup) mActivity.getWindow().getDecorView()));
	}

	@Test
	@Config(shadows = Beijing.class)
	public void updateReachesOpenApiPastBothNoUpdates() throws Exception {
		screen(false);
		// The permission and a last-known GPS fix let the location lookup run, and the Beijing
		// shadow answers the geocoder.
		shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location loc = new Location(LocationManager.GPS_PROVIDER);
		loc.setTime(1);
		shadowOf((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
		final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port, read back after start.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] b = "{\"appcode\":0}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
			// The URI is queued after the reply is sent; the test waits on this queue for up to 20
			// seconds because the update check runs in the background.
			asked.add(ex.getRequestURI().toString());
		});
		server.start();
		final int port = server.getAddress().getPort();
		// The interceptor rewrites every request's host and port to the local server and keeps
		// path and query, so the server sees the real paths.
		OkDroid.initClient(new OkHttpClient.Builder().addInterceptor(ch -> ch.proceed(ch.request().newBuilder()
				.url(ch.request().url().newBuilder().host("127.0.0.1").port(port).build()).build())).build());
		UpdateApp.getUpdateApp();
		String uri = asked.poll(20, TimeUnit.SECONDS);
		server.stop(0);
		// The first request the server receives must be this open API path.
		assertEquals("/openapi/view.php?id=1961", uri);
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("minetro")) {
			log.add(item.msg);
		}
		assertTrue(log.contains("讯飞升级：已经是最新版本！"));
		assertTrue(log.contains("不提示更新（包括网络错误，后台设置不更新等情况）"));
	}

	/** A city outside the areas of APPUtils.pushLimit. */
	@Implements(Geocoder.class)
	public static class Beijing {
		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality("北京市");
			a.setAdminArea("北京市");
			return Collections.singletonList(a);
		}
	}

	private void screen(boolean withApp) {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout root = new FrameLayout(mActivity);
		for (int i = 0; i < mViews.length; i++) {
			mViews[i] = new FrameLayout(mActivity);
			// The first container carries R.id.adview; the others get fresh generated ids.
			mViews[i].setId(i == 0 ? R.id.adview : View.generateViewId());
			root.addView(mViews[i]);
		}
		mActivity.setContentView(root);
		APPUtils.mActivity = mActivity;
		APPUtils.mContext = mActivity;
		// Passing false leaves mApplication null, which the Dangbei test relies on.
		APPUtils.mApplication = withApp ? mActivity.getApplication() : null;
	}

	private void ids(String gdt, String adview) {
		// commit writes synchronously, so the ad classes touched next read the new lists.
		mActivity.getSharedPreferences("minetro_app", 0).edit().putBoolean("onl", true).putString("gdt", gdt)
				.putString("adview", adview).commit();
		GDTAD.getAD().closeAD();
		ADViewAD.getAD().closeAD();
		DBAD2.getAD();
	}

	/** Steps the slot containers a second at a time; counts (and hands over) each ad appearing. */
	private int[] watch(int seconds, IntConsumer onShow) {
		int[] n = new int[3];
		boolean[] had = new boolean[3];
		// A slot counts when it turns visible with a child after not being so the second before,
		// so an ad that stays up counts once. Worked: shown at seconds 3 to 7 and again at 12
		// gives 2.
		for (int s = 0; s < seconds; s++) {
			idle(1);
			boolean[] has = new boolean[3];
			for (int i = 0; i < 3; i++) {
				has[i] = mViews[i].getVisibility() == View.VISIBLE && mViews[i].getChildCount() > 0;
			}
			for (int i = 0; i < 3; i++) {
				if (has[i] && !had[i]) {
					n[i]++;
					onShow.accept(i);
				}
			}
			had = has;
		}
		return n;
	}

	/** Placeholder ads put straight into the decor view. */
	private static int ads(ViewGroup decor) {
		int n = 0;
		for (int i = 0; i < decor.getChildCount(); i++) {
			// The exact class is compared, so subclasses of TextView are not counted.
			n += decor.getChildAt(i).getClass() == TextView.class ? 1 : 0;
		}
		return n;
	}

	private static List<String> agent() {
		List<String> out = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
			out.add(item.msg);
		}
		return out;
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
