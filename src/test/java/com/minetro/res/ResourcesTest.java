/*
 * Robolectric tests that open each layout through the screen, menu, exit managers, dialogs and
 * adapters that use it, and check the texts and states they show along with what the shipped
 * channel lists load into ChannelTools. Each test starts from TestSupport.reset() and a fresh
 * Activity stored in APPUtils.mContext and APPUtils.mActivity, so code that reads those statics
 * finds a live context. The screen() helper builds LiveUI and then drains the main looper, so work
 * the screen posts while starting has run before the playing channel or view texts are read.
 */
package com.minetro.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.minetro.TestSupport;
import com.minetro.ad.adbean.ADListBean;
import com.minetro.ad.adbean.ADListView;
import com.minetro.applib.R;
import com.minetro.channel.ChannelCata;
import com.minetro.channel.ChannelInfo;
import com.minetro.channel.ChannelTools;
import com.minetro.config.UrlTemplates;
import com.minetro.ui.ExitManager;
import com.minetro.ui.LiveUI;
import com.minetro.ui.adapter.*;
import com.minetro.ui.view.ExitDialog;
import com.minetro.ui.view.MenuWindow;
import com.minetro.upgrade.UpdateDialog;
import com.minetro.utils.APPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each layout opened by the code that uses it, and the shipped lists. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * Plain Activity built in setUp; it is the context for the menu, dialogs and adapters, and its
	 * decor view anchors the exit UI.
	 */
	private Activity act;
	/**
	 * Handler on the main looper passed to MenuWindow, ExitManager and ExitDialog; what they post
	 * only runs when a test idles that looper.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// The statics are set after TestSupport.reset(), so the code under test sees this test's
		// Activity whatever the reset does.
		act = Robolectric.buildActivity(Activity.class).setup().get();
		APPUtils.mContext = act;
		APPUtils.mActivity = act;
	}

	private LiveUI screen() {
		// setup() takes LiveUI through create, start and resume; the idle() after it runs what the
		// screen posted during that.
		LiveUI ui = Robolectric.buildActivity(LiveUI.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return ui;
	}

	/**
	 * Casts the view with the given id under root to TextView; a missing id or a view of another
	 * kind fails the test with an exception.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void screenPlaysFirstChannelOfShippedLists() {
		LiveUI ui = screen();
		ChannelTools ct = ChannelTools.getInstance();
		List<String> catas = new ArrayList<>();
		// Category names are collected in list order so that the order can be compared as one
		// string.
		for (ChannelCata c : ct.getChannelCatas()) {
			catas.add(c.getName());
		}
		// #, & and @ categories stay out; the DF provinces are appended
		assertEquals("[我的收藏, 央视频道, 卫视频道, 高清频道]", catas.subList(0, 4).toString());
		// The province categories are only checked for presence, since they come after the four
		// fixed ones.
		assertTrue(catas.contains("广东节目") && catas.contains("浙江节目"));
		List<String> names = new ArrayList<>();
		for (ChannelInfo i : ct.getCurrChannelInfos()) {
			names.add(i.getChannelName());
		}
		// The current list holds the 央视频道 channels in file order, and the VideoView was given the
		// first link of the first of them.
		assertEquals("[CCTV1综合, 好物购物, CCTV5体育, CCTV13新闻]", names.toString());
		assertEquals("http://live.example.com/cctv1/index.m3u8",
				shadowOf((VideoView) ui.findViewById(R.id.vv_main)).getVideoPath());
		assertEquals("正在加载...", text(ui.getWindow().getDecorView(), R.id.tips));
		Map<String, ChannelInfo> all = new HashMap<>();
		for (ChannelInfo i : ct.getChannelInfos()) {
			all.put(i.getChannelName(), i);
		}
		// The full list keeps a channel whose category is "?" and keeps a limit time exactly as
		// written in the file.
		assertEquals("?", all.get("停播频道").getChannelCata());
		assertEquals("23-59-59", all.get("CCTV5体育").getLimitTime());
		// A web link begins with a template key followed by its "http" part; the key, cut at
		// indexOf("http"), must map to a template with a %s slot. Without "http" the index is -1
		// and substring throws, failing the test.
		String web = all.get("江苏卫视").getLinkItem(0);
		assertTrue(UrlTemplates.getInstance().getTemplate(web.substring(0, web.indexOf("http"))).contains("%s"));
	}

	@Test
	public void menuShowsCurrentChannelSettings() {
		LiveUI ui = screen();
		// The menu is anchored on the VideoView at the left edge, and its rows read the current
		// channel's state.
		MenuWindow menu = new MenuWindow(handler);
		menu.show(ui.findViewById(R.id.vv_main), Gravity.LEFT);
		View v = menu.getContentView();
		assertTrue(menu.isShowing() && v.findViewById(R.id.tv_scale).isFocusable());
		assertEquals("设置", text(v, R.id.tv_menu));
		// The source row shows position over count: CCTV1综合 has two links and the first is
		// playing, so (1/2).
		assertEquals("源:(1/2)", text(v, R.id.tv_source));
		assertEquals("收藏：未收藏", text(v, R.id.tv_fav));
		assertEquals("开机自启：关", text(v, R.id.tv_boot_start));
		// Decode and scale values come from stored settings, so only the labels are fixed.
		assertTrue(text(v, R.id.tv_decode).startsWith("解码："));
		assertTrue(text(v, R.id.tv_scale).startsWith("画面比例："));
		assertEquals("1.0.01", text(v, R.id.tv_version));
	}

	@Test
	public void exitManagerOpensTheExitUiOfEachAppType() {
		View anchor = act.getWindow().getDecorView();
		// App types 1 and 4 both take the dialog path; each dialog is dismissed before the next
		// type so only one exit dialog is shown at a time.
		for (int type : new int[] {1, 4}) {
			APPUtils.APP_TYPE = type;
			ExitManager.getExitManager(act, handler).showExitUI(anchor);
			Dialog d = ShadowDialog.getLatestDialog();
			View v = d.getWindow().getDecorView();
			assertTrue(d.isShowing());
			assertEquals("退出|继续观看", text(v, R.id.exit_exit) + "|" + text(v, R.id.exit_continue));
			d.dismiss();
		}
		// Type 5 shows a PopupWindow instead of a dialog, found through the application's shadow.
		APPUtils.APP_TYPE = 5;
		ExitManager.getExitManager(act, handler).showExitUI(anchor);
		PopupWindow p = shadowOf(act.getApplication()).getLatestPopupWindow();
		assertTrue(p.isShowing());
		// the image buttons show another picture when focused
		Drawable yes = ((ImageButton) p.getContentView().findViewById(R.id.exit_yes)).getDrawable();
		// setState makes getCurrent pick the item that matches the state; the empty state picks
		// the default item, which must be a different object.
		yes.setState(new int[] {android.R.attr.state_focused});
		Drawable focused = yes.getCurrent();
		yes.setState(new int[0]);
		assertNotSame(focused, yes.getCurrent());
		// Type 2 shows neither a dialog nor a popup, but a custom toast with an icon asking for a
		// second back press.
		APPUtils.APP_TYPE = 2;
		ExitManager.getExitManager(act, handler).showExitUI(anchor);
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("3秒内再按一次返回键退出", text(toast, R.id.tv_smtv_toast));
		assertTrue(toast.findViewById(R.id.iv_smtv_toast).getBackground() != null);
	}

	@Test
	public void exitAndUpdateDialogsShowTheirTexts() {
		new ExitDialog(act, handler).show();
		View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("确定要退出直播吗？|退出|继续观看", text(d, R.id.tv_exit_msg) + "|"
				+ text(d, R.id.tv_exit_confirm) + "|" + text(d, R.id.tv_exit_cancle));
		// UpdateDialog puts the version string it was given into tv_msg, beside its install and
		// later buttons.
		new UpdateDialog(act, "1.0.02", "/sdcard/app.apk").show();
		d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("1.0.02|立即安装|以后再说", text(d, R.id.tv_msg) + "|"
				+ text(d, R.id.btn_ok) + "|" + text(d, R.id.btn_cance));
	}

	@Test
	public void adapterRowsShowTheirItems() {
		ChannelInfo info = new ChannelInfo();
		// A bare ChannelInfo with only a name is enough to fill a row.
		info.setChannelName("CCTV1综合", false);
		List<ChannelInfo> infos = Collections.singletonList(info);
		ChannelListAdapter a1 = new ChannelListAdapter(act, infos);
		// Each adapter must be given its layout and view ids before getView; all three share the
		// live channel row layout.
		a1.setIDS(R.layout.list_item_live_channel, R.id.channelNum, R.id.channelName);
		LiveChannelListAdapter a2 = new LiveChannelListAdapter(act, infos);
		a2.setIDS(R.layout.list_item_live_channel, R.id.channelNum, R.id.channelName);
		MLiveChannelListAdapter a3 = new MLiveChannelListAdapter(act, infos);
		a3.setIDS(R.layout.list_item_live_channel, R.id.channelNum, R.id.channelName);
		for (BaseAdapter a : new BaseAdapter[] {a1, a2, a3}) {
			// A null convertView makes getView inflate a fresh row each time.
			assertEquals("CCTV1综合", text(a.getView(0, null, null), R.id.channelName));
		}
		ChannelCata cata = new ChannelCata();
		cata.setName("央视频道");
		List<ChannelCata> catas = Collections.singletonList(cata);
		// ChannelCataAdapter is built without a context, unlike LiveChannelCataAdapter; both get
		// the category row layout.
		ChannelCataAdapter c1 = new ChannelCataAdapter(catas);
		c1.setIDS(R.layout.list_item_live_category, R.id.cata_name);
		LiveChannelCataAdapter c2 = new LiveChannelCataAdapter(act, catas);
		c2.setIDS(R.layout.list_item_live_category, R.id.cata_name);
		assertEquals("央视频道", text(c1.getView(0, null, null), R.id.cata_name));
		assertEquals("央视频道", text(c2.getView(0, null, null), R.id.cata_name));

		FrameLayout box = new FrameLayout(act);
		// One-element array so the anonymous callback can hand back the view it was shown.
		final View[] shown = new View[1];
		ADListView.getAdlst().initADList(act, box, Collections.singletonList(new ADListBean()),
				new ADListView.ADListItemCallback() {
					public void show(int pos, View view) {
						shown[0] = view;
					}

					public void click(int pos, View view) {
					}
				});
		// initADList is expected to add a ListView as the first child of box.
		ListView lv = (ListView) box.getChildAt(0);
		View row = lv.getAdapter().getView(0, null, lv);
		// This holds only if the adapter calls show(pos, view) during getView with the very row
		// that getView returns.
		assertSame(row, shown[0]);
	}
}
