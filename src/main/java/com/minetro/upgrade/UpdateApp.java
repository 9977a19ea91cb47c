/*
 * Runs the app's self-upgrade on a pool thread. It reads the installed versionCode, waits, then
 * tries two update sources, each falling back to the other. A found URL leads to downApk, which
 * fetches the APK unless it is already there and calls update. update checks the archive against
 * the installed package's signatures, tries a root silent install, and otherwise shows
 * UpdateDialog with msg on the UI thread. APPNAME and msg are shared state rewritten by whichever
 * source finds a version, including DBUpgrade.checkAPP.
 */
package com.minetro.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.iflytek.autoupdate.IFlytekUpdate;
import com.iflytek.autoupdate.IFlytekUpdateListener;
import com.iflytek.autoupdate.UpdateInfo;
import com.iflytek.autoupdate.UpdateType;
import com.minetro.okhttp.response.IResponseDownloadHandler;
import com.minetro.tools.ADLog;
import com.minetro.tools.ResponseCallBack;
import com.minetro.tools.RootUser;
import com.minetro.tools.ThreadManager;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;
import com.minetro.utils.HttpUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class UpdateApp implements Runnable{
	public static String APPNAME = "up.apk";
	private static UpdateApp updateApp;

	/**
	 * The first call also submits the new instance to the thread pool, so run starts once, off the
	 * calling thread; later calls only return it. The constructor reads APPUtils.mActivity, which
	 * must already be set.
	 */
	public static UpdateApp getUpdateApp() {
		if (updateApp == null) {
			updateApp = new UpdateApp();
			ThreadManager.getThreadPool().execute(updateApp);
		}
		return updateApp;
	}

	/**
	 * Each flag is set on entry to its check and never cleared, so the mutual fallbacks between
	 * checkDB and checkIF stop once each source has run.
	 */
	private boolean isCheckDB = false;
	private boolean isCheckIF = false;
	private int pcode;
	private String downurl;
	private String msg;

	public UpdateApp() {
		pcode=0;
		downurl="";
		msg = "新版本的安装包已经下载完成，是否安装？";
		mActivity = APPUtils.mActivity;
		isCheckDB = false;
		isCheckIF = false;
	}

	private Activity mActivity;

	/**
	 * checkAPP sets APPNAME and the text later read through getUPInfo, so both are read after it
	 * returns. With no URL it falls back to checkIF, which does nothing if it already ran.
	 */
	private void dbUP() {
		downurl = DBUpgrade.getDBUpgrade().checkAPP(getOldVerCode(mActivity));
		if (downurl != null) {
			ADLog.e("Upgrade By DangBei");
			msg = DBUpgrade.getDBUpgrade().getUPInfo();
			downApk();
		} else {
			checkIF();
		}
	}

	private void checkDB() {
		if (isCheckDB) {
			return;
		}
		isCheckDB = true;
		boolean isPush=false;
		
		// pushLimit(2) is consulted only outside the DANGBEI channel. When it is true, or
		// isUseDBUP is zero or below, the SDK flow is skipped and the HTTP check runs directly.
		if (!APPUtils.AD_CHANNEL_ID.equals(APPUtils.APPMK_DANGBEI)) {
			isPush=APPUtils.pushLimit(2);
		}
		
		if (APPUtils.isUseDBUP <=0||isPush) {
			dbUP();
			return ;
		}
		DBUpgrade.getDBUpgrade().autoUpdate(new ResponseCallBack.OnResponseManager() {

			@Override
			public void onSucc(Object o) {

			}

			@Override
			public void onFail(Object o) {
				dbUP();

			}
		});
	}

	private void checkIF() {
		if (isCheckIF) {
			return;
		}
		isCheckIF = true;
		IFlytekUpdate iFlytekUpdate = IFlytekUpdate
				.getInstance(mActivity);
		iFlytekUpdate.setDebugMode(ADLog.debuglog);
		iFlytekUpdate.setParameter("update_wifi", "false");
		// A NoNeed result, a request error, or a URL that cannot be decoded falls back to checkDB.
		// Any other result names the file after its version code, takes non-empty update detail as
		// msg, and downloads the decoded URL.
		iFlytekUpdate.forceUpdate(mActivity,
				new IFlytekUpdateListener() {

					@Override
					public void onResult(int errorCode,
							UpdateInfo result) {
						if (errorCode == 0 && result != null) {
							if (result.getUpdateType() == UpdateType.NoNeed) {
								ADLog.e("讯飞升级：已经是最新版本！");
								checkDB();
							}else {
								ADLog.e("result.getDownloadUrl:"
										+ result.getDownloadUrl());
								ADLog.e("result.getFileMd5:"
										+ result.getFileMd5());
								ADLog.e("---result.getUpdateDetail()---"
										+ result.getUpdateDetail());
								ADLog.e("---result.getUpdateInfo()---"
										+ result.getUpdateInfo());
								ADLog.e("---result.getUpdateVersion()---"
										+ result.getUpdateVersion());
								ADLog.e("---result.getUpdateVersionCode()---"
										+ result.getUpdateVersionCode());
								ADLog.e("---result.getUpdateType()---"
										+ result.getUpdateType());
								
								APPNAME=mActivity.getPackageName()+result.getUpdateVersionCode()+".apk";
								
								if (result.getUpdateDetail()!=null&&result.getUpdateDetail().length()>0) {
									msg=result.getUpdateDetail();
								}
								try {
									downurl = URLDecoder.decode(result.getDownloadUrl(), "utf-8");
									downApk();
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									ADLog.e(e.getLocalizedMessage());
									
									checkDB();
								}
							}
						} else {
							ADLog.e("讯飞升级：请求更新失败！\n更新错误码："
									+ errorCode);
							checkDB();
						}

					}
				});
	}

	private void checkUpdate() {
		try {
			// The 3-second wait runs on the pool thread. An interrupt during it is caught below
			// and skips both checks. The channel picks which source is tried first.
			TimeUnit.SECONDS.sleep(3);
			if (APPUtils.AD_CHANNEL_ID.equals(APPUtils.APPMK_DANGBEI)) {
				checkDB();
			} else {
				checkIF();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getLocalizedMessage());
		}
	}

	/*
	 * 获取程序的版本号
	 */
	public int getOldVerCode(Context context) {
		// Returns -1 if the package lookup fails. Passed to checkAPP, any appcode of 0 or more
		// then counts as newer.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		return verCode;
	}

	@Override
	public void run() {
		pcode = getOldVerCode(mActivity);
		ADLog.e("begin to checkVersion");
		ADLog.e("old verInfo:" + pcode);
		checkUpdate();

	}

	/**
	 * 下载Apk
	 */
	private void downApk() {
		try {
			String apkPath= FileUtils.getDownApkPath();
			File apkFile= new File(apkPath,APPNAME);
			ADLog.e("down url:" + downurl);
			ADLog.e("down path:" + apkFile.getAbsolutePath());
			// An existing file with the versioned APPNAME is installed without downloading. A
			// failed download is only logged, with no fallback to the other source.
			if (!apkFile.exists()) {
				
			HttpUtils.downFile(downurl, APPNAME,
					new IResponseDownloadHandler() {
						@Override
						public void onFinish() {
							update();
						}

						@Override
						public void onFailed(final String error) {
							ADLog.e(error);
						}
					});
			}else {
				update();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}

	public void update() {
		// Runs on the thread pool because the archive check and the root install block; only
		// UpdateDialog is shown on the UI thread.
		ThreadManager.getThreadPool().execute(new Runnable() {

			@Override
			public void run() {
				try {
					// 先尝试root静默安装，失败则弹窗让用户手动安装
					String apkPath=FileUtils.getDownApkPath()+APPNAME;
					// Runs before chmod and install, so an archive not matching the installed
					// package and signatures is neither installed nor offered in the dialog.
					if (!hasInstalledSignature(apkPath)) {
						ADLog.e("apk signature does not match installed package:" + apkPath);
						return;
					}
					// Readable by the installer; not made writable for other apps after the check.
					RootUser.getInstance().execmdWithRoot("chmod 644 "+apkPath);
					boolean res=RootUser.getInstance().silentInstall(apkPath);
					if (!res) {
						mActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								new UpdateDialog(mActivity, msg, apkPath).show();
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					ADLog.e(e.getMessage());
				}
			}
		});
	}

	private boolean hasInstalledSignature(String apkPath) {
		try {
			PackageManager pm = mActivity.getPackageManager();
			String pkg = mActivity.getPackageName();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			// Rejects an archive that cannot be parsed, names another package, or has no
			// signatures. Arrays.equals then needs the same signatures in the same order, and any
			// exception counts as no match.
			if (archive == null || !pkg.equals(archive.packageName) || archive.signatures == null
					|| archive.signatures.length == 0) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			ADLog.e(e.getMessage());
			return false;
		}
	}

	private void checkBugly() {
	}
}
