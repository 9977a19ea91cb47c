/*
 * Robolectric tests, with CityShadow in place of Geocoder, of what APPUtils and CityAPI decide
 * from the device's location, and of what APPBroadcastReceiver does on connectivity and boot
 * broadcasts. Each test resets shared state through TestSupport and points APPUtils.mContext at
 * the application. The broadcast() helper sends an intent and then idles the main looper, so
 * receivers have run before the assertions.
 */
package com.minetro.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.minetro.TestSupport;
import com.minetro.mobapi.CityAPI;
import com.minetro.ui.APPBroadcastReceiver;
import com.minetro.ui.LiveUI;
import com.minetro.utils.APPUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityShadow.class)
public class DeviceStateTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		app = RuntimeEnvironment.getApplication();
		APPUtils.mContext = app;
	}

	@Test
	public void limitsDecideFromTheDevicesLocation() throws Exception {
		// gtLimit is set before locating; from Shanghai every limit asked here comes back true.
		APPUtils.gtLimit = 2;
		CityShadow.locate("上海市", "上海市");
		assertTrue(APPUtils.areaLimit());
		assertTrue(APPUtils.gtLimit());
		assertTrue(APPUtils.chLimit("湖南"));
		assertTrue(APPUtils.pushLimit(2));

		// A fresh reset is needed before the second place, because a city is kept once known (see
		// the next test); mContext and gtLimit are set again after it.
		TestSupport.reset();
		APPUtils.mContext = app;
		APPUtils.gtLimit = 2;
		CityShadow.locate("浙江省", "杭州市");
		assertFalse(APPUtils.areaLimit());
		assertFalse(APPUtils.gtLimit());
		// From Hangzhou a Zhejiang channel is limited and a channel of another province is not,
		// and pushLimit answers 2 and 1 differently.
		assertTrue(APPUtils.chLimit("浙江卫视"));
		assertFalse(APPUtils.chLimit("东方卫视"));
		assertTrue(APPUtils.pushLimit(2));
		assertFalse(APPUtils.pushLimit(1));
	}

	@Test
	public void unknownLocationIsAskedAgainAndAKnownOneKept() throws Exception {
		CityShadow.locate(null, null);
		// With no fix the province comes back empty rather than null.
		assertEquals("", CityAPI.getCityAPI().getCityInfo().getProvince());
		CityShadow.locate("广东省", "深圳市");
		// An unknown city is asked for again; 深圳市 is reported without its 市 suffix.
		assertEquals("深圳", CityAPI.getCityAPI().getCityInfo().getCity());
		CityShadow.locate("浙江省", "杭州市");
		// Once a city is known, moving the device to Hangzhou still reports 广东.
		assertEquals("广东", CityAPI.getCityAPI().getCityInfo().getProvince());
	}

	@Test
	public void receiverReportsNetworkChangesAndStartsAfterBootWhenAsked() throws Exception {
		List<Integer> states = new ArrayList<>();
		// The state starts at -1, and each state the receiver reports is added to the list through
		// the method reference.
		APPBroadcastReceiver.mNetWorkState = -1;
		APPBroadcastReceiver.mListeners = states::add;
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		// The repeated connected broadcast reports nothing because the state did not change;
		// losing the network reports -1, so the list ends as [TYPE_WIFI, -1].
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		shadowOf(cm).setActiveNetworkInfo(null);
		broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
		assertEquals(Arrays.asList(ConnectivityManager.TYPE_WIFI, -1), states);

		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// With the setting_BootStart value unset, a boot broadcast starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());
		SharedPreferencesTools.getAPPInstance().saveBooleanValues("setting_BootStart", true);
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(LiveUI.class.getName(), started.getComponent().getClassName());
		// A start from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, since it has no task of
		// its own.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
