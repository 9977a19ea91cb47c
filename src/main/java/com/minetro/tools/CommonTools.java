package com.minetro.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minetro.utils.APPUtils;

import java.io.File;

/**
 * Hands work to other apps: the system installer, and the apps that some channels open.
 */
public class CommonTools {
	private static CommonTools mCommonTools;

	public static CommonTools getInstance() {
		if (mCommonTools == null) {
			mCommonTools = new CommonTools();
		}
		return mCommonTools;
	}

	/**
	 * Opens the APK at path in the system installer.
	 */
	public void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Starts the activity cls of the app pkg (a channel whose link is "package,activity").
	 */
	public void launch(String pkg, String cls) {
		Intent intent = new Intent();
		intent.setClassName(pkg, cls);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		APPUtils.mContext.startActivity(intent);
	}
}
