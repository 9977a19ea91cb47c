package com.minetro;

import android.util.Base64;

import com.minetro.tools.AESTools;
import com.minetro.tools.ThreadManager;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Robolectric keeps static state between tests: this clears the app's singletons and puts
 * APPUtils' settings back to their defaults, and writes list files of the test's own.
 */
public final class TestSupport {
	/** Classes whose static field of their own type is the singleton. */
	private static final String[] SINGLETONS = {
			"com.minetro.channel.ChannelTools", "com.minetro.channel.FavManager",
			"com.minetro.channel.DouYuChannel", "com.minetro.channel.parser.ChannelLimitManager",
			"com.minetro.ui.ExitManager", "com.minetro.ui.WebViewManage", "com.minetro.ui.ISourceChecker",
			"com.minetro.ad.ADManager", "com.minetro.ad.adbean.GDTAD", "com.minetro.ad.adbean.ADViewAD",
			"com.minetro.ad.adbean.DBAD2", "com.minetro.ad.adbean.ADListView",
			"com.minetro.upgrade.UpdateApp", "com.minetro.upgrade.DBUpgrade",
			"com.minetro.config.UrlTemplates", "com.minetro.player.PlayerManager",
			"com.minetro.player.media.Settings", "com.minetro.mobapi.MobTools", "com.minetro.mobapi.CityAPI",
			"com.minetro.manager.PushManager", "com.minetro.tools.Statistics", "com.minetro.tools.RootUser",
			"com.minetro.tools.CommonTools", "com.minetro.okhttp.OkDroid",
			"com.minetro.tools.SharedPreferencesTools", "com.dangbei.euthenia.manager.DangbeiAdManager"};
	private static Map<Field, Object> appDefaults;

	private TestSupport() {
	}

	public static void reset() throws Exception {
		// stops what an earlier test left running in the background (such as the update check)
		ThreadManager.getThreadPool().close();
		for (String name : SINGLETONS) {
			Class<?> c;
			try {
				c = Class.forName(name);
			} catch (ClassNotFoundException e) {
				continue;
			}
			for (Field f : c.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		if (appDefaults == null) {
			appDefaults = new HashMap<>();
			for (Field f : APPUtils.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
					appDefaults.put(f, f.get(null));
				}
			}
		}
		for (Map.Entry<Field, Object> e : appDefaults.entrySet()) {
			e.getKey().set(null, e.getValue());
		}
	}

	/** One line of the encrypted list format, under the key the lists use. */
	public static String encrypt(String line) throws Exception {
		Field f = AESTools.class.getDeclaredField("key");
		f.setAccessible(true);
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, (SecretKeySpec) f.get(AESTools.getKey(3)));
		return Base64.encodeToString(cipher.doFinal(line.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	/** Writes a list where ChannelTools looks first, encrypting each line when asked. */
	public static File writeList(String name, boolean encrypted, String... lines) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (String line : lines) {
			sb.append(encrypted ? encrypt(line) : line).append('\n');
		}
		File file = new File(FileUtils.getAppPath(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(sb.toString().getBytes("UTF-8"));
		}
		return file;
	}
}
