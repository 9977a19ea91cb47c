/*
 * Robolectric tests of UpdateApp's download and install path. setUp gives the app's own package
 * the OURS signature, and archive() makes the shadow PackageManager describe a path as an archive
 * of a given package and signature, so the comparison between the downloaded archive and the
 * installed app can be steered without a real APK. Network calls reach a LocalServer through an
 * OkHttp interceptor that rewrites every host and port, and LocalServer.until waits for the
 * off-thread work to post its dialog.
 */
package com.minetro.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.minetro.TestSupport;
import com.minetro.applib.R;
import com.minetro.okhttp.OkDroid;
import com.minetro.tools.ADLog;
import com.minetro.tools.LocalServer;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppTest {
	/**
	 * Signature given to the installed package; an archive with this signature and the same
	 * package name is offered for install.
	 */
	private static final Signature OURS = new Signature("0a0b0c");
	private Activity act;
	private String pkg;
	private LocalServer server;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		act = Robolectric.buildActivity(Activity.class).setup().get();
		APPUtils.mActivity = act;
		APPUtils.mContext = act;
		pkg = act.getPackageName();
		// The shadow's mutable PackageInfo is edited in place, so the app reports OURS as its
		// signature.
		shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures = new Signature[] {OURS};
	}

	@After
	public void tearDown() {
		if (server != null) {
			server.close();
		}
	}

	/** What the archive at path says of itself. */
	private void archive(String path, String packageName, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.signatures = new Signature[] {signature};
		shadowOf(act.getPackageManager()).setPackageArchiveInfo(path, info);
	}

	@Test
	public void aNewerVersionIsDownloadedAndOfferedToTheSystemInstaller() throws Exception {
		server = new LocalServer();
		// The version answer carries appcode 999 and a download URL on another host; the
		// interceptor sends that download here too.
		server.put("/openapi/view.php", "{\"appcode\":999,\"upinfo\":\"修复若干问题\",\"downurl\":\"http://api.znds.com/app.apk\"}");
		server.put("/app.apk", "APK");
		final int port = server.port();
		// Host and port are rewritten on every request, with the path and query kept, so the
		// absolute URL in the JSON reaches the local server.
		OkDroid.initClient(new OkHttpClient.Builder().addInterceptor(ch -> ch.proceed(ch.request().newBuilder()
				.url(ch.request().url().newBuilder().host("127.0.0.1").port(port).build()).build())).build());
		// The download is saved in the download folder as the package name plus the appcode plus
		// .apk; an old copy is deleted so the read below sees this download.
		String apk = FileUtils.getDownApkPath() + pkg + "999.apk";
		new File(apk).delete();
		archive(apk, pkg, OURS);

		// getUpdateApp() starts the check by itself; nothing else is called before waiting for the
		// dialog.
		UpdateApp.getUpdateApp();
		LocalServer.until(() -> ShadowDialog.getLatestDialog() != null);
		assertEquals("APK", new String(Files.readAllBytes(new File(apk).toPath()), "UTF-8"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("修复若干问题", ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
		// OK sends a VIEW intent with the package-archive MIME type and the path of the saved
		// file.
		dialog.findViewById(R.id.btn_ok).performClick();
		Intent install = shadowOf(act.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk, install.getData().getPath());
	}

	@Test
	public void anApkOfAnotherPackageOrSignatureIsNotOffered() throws Exception {
		// A file already at UpdateApp.APPNAME in the download folder is checked without any
		// server; the first archive names another package.
		String apk = FileUtils.getDownApkPath() + UpdateApp.APPNAME;
		new File(apk).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(apk)) {
			out.write("APK".getBytes("UTF-8"));
		}
		archive(apk, "com.example.other", OURS);
		new UpdateApp().update();
		// Each refused archive logs one line under ADLog.TAG, so the count shows which update()
		// has finished.
		LocalServer.until(() -> refused() == 1);
		// Same package, but a different signature.
		archive(apk, pkg, new Signature("0d0e0f"));
		new UpdateApp().update();
		LocalServer.until(() -> refused() == 2);
		// Neither refused archive opened a dialog.
		assertNull(ShadowDialog.getLatestDialog());
		archive(apk, pkg, OURS);
		// the check and the root install run off the UI thread, so update() returns before the dialog
		new UpdateApp().update();
		assertNull(ShadowDialog.getLatestDialog());
		LocalServer.until(() -> ShadowDialog.getLatestDialog() != null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Counts the refusal lines logged so far under ADLog.TAG.
	 */
	private static long refused() {
		return ShadowLog.getLogsForTag(ADLog.TAG).stream().filter(l -> l.msg.startsWith("apk signature does not match")).count();
	}
}
