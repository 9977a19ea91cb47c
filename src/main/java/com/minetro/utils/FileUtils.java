/*
 * Resolves storage directories and copies or writes files. Directory paths come back with a
 * trailing separator so callers can append a file name. While external storage is mounted the
 * helpers use a "minetro" folder there, otherwise app-private directories; several depend on
 * APPUtils.mContext being set first. copyFiles and copyFileToLocal stream bundled raw resources or
 * assets into files, and openList prefers a downloaded list in getAppPath() over the bundled
 * asset.
 */
package com.minetro.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;

import com.minetro.tools.ADLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class FileUtils {

	/**
	 * The external path ends in the package name and is created if missing. The internal fallback
	 * "down" directory is not created here.
	 */
	public static String getDownApkPath() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 当且仅当SD卡存在并且可读写时才能使用
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "minetro" + File.separator + "down"
					+ File.separator + APPUtils.mContext.getPackageName());
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();// 如果上级目录 不存在 自动创建
				}
				file.mkdirs();
			}
			return file.getAbsolutePath() + File.separator;
		} else {
			File file = new File(APPUtils.mContext.getFilesDir().getAbsolutePath() + File.separator + "down");
			return file.getAbsolutePath() + File.separator;
		}
	}

	/**
	 * The internal branch uses getDir, which creates the private directory when it does not exist.
	 */
	public static String getPath(String dirName) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 当且仅当SD卡存在并且可读写时才能使用
			File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "minetro" + File.separator + dirName);
			if (!file.exists()) {
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();// 如果上级目录 不存在 自动创建
				}
				file.mkdirs();
			}
			return file.getAbsolutePath() + File.separator;
		} else {
			File file = APPUtils.mContext.getDir(dirName, Context.MODE_PRIVATE);
			return file.getAbsolutePath() + File.separator;
		}
	}

	/**
	 * Private "date" directory; openList looks here for downloaded list files before falling back
	 * to assets.
	 */
	public static String getAppPath() {
		File file = APPUtils.mContext.getDir("date", Context.MODE_PRIVATE);
		return file.getAbsolutePath() + File.separator;
	}

	/**
	 * Opens a list file: the downloaded copy under getAppPath() when it has content, else the asset of
	 * that name; null when neither opens.
	 */
	public static InputStream openList(String name) {
		try {
			File file = new File(getAppPath(), name);
			// length() is 0 both for a missing file and for an empty one, so either case falls
			// back to the asset.
			if (file.length() > 0) {
				return new FileInputStream(file);
			}
			return APPUtils.mContext.getAssets().open(name);
		} catch (IOException e) {
			ADLog.e(e.getMessage());
			return null;
		}
	}

	// 通过隐藏的StorageVolume接口查找可移除或不可移除的存储器路径
	private static String getStoragePath(boolean is_removale) {
		StorageManager storageManager = (StorageManager) APPUtils.mContext.getSystemService(Context.STORAGE_SERVICE);
		Class<?> storageVolumeClazz = null;
		try {
			storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
			Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
			Method getPath = storageVolumeClazz.getMethod("getPath");
			Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
			Object result = getVolumeList.invoke(storageManager);
			final int length = Array.getLength(result);
			for (int i = 0; i < length; i++) {
				Object storageVolumeElement = Array.get(result, i);
				String path = (String) getPath.invoke(storageVolumeElement);
				boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
				if (is_removale == removable) {
					return path;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		return null;

	}

	/**
	 * 
	 * 拷贝数据. <br/>
	 * 从raw资源(resRaw不为-1时)或assets目录中读取文件并写入到指定文件<br/>
	 *
	 * @param aContext
	 *            上下文对象
	 * @param aFileName
	 *            assets中的文件名字
	 * @param resRaw
	 *            raw资源id, -1表示使用assets
	 * @param aFile
	 *            导入的文件
	 */
	public static void copyFiles(Context aContext, String aFileName, int resRaw, File aFile) {
		InputStream aFileIs = null;
		OutputStream aFileOs = null;
		try {
			// resRaw takes precedence, and the asset name is used only when resRaw is -1.
			// Resources.NotFoundException is unchecked, so it is not caught here and reaches the
			// caller.
			if (resRaw != -1) {
				aFileIs = aContext.getApplicationContext().getResources().openRawResource(resRaw);
			} else {
				aFileIs = aContext.getApplicationContext().getAssets().open(aFileName);
			}
			aFileOs = new FileOutputStream(aFile.getAbsolutePath());
			byte[] buffer = new byte[1024];
			int byteCount;
			while ((byteCount = aFileIs.read(buffer)) != -1) {
				aFileOs.write(buffer, 0, byteCount);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A partial copy is not left behind, so the next call copies again.
			aFile.delete();
		} finally {
			try {
				if (aFileIs != null)
					aFileIs.close();
				if (aFileOs != null)
					aFileOs.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean hasExternalStorage() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static File getCacheDir(Context context) {
		File cacheDir;
		if (hasExternalStorage()) {
			cacheDir = context.getExternalCacheDir();
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	/**
	 * openFileOutput in MODE_PRIVATE replaces any existing file of that name. The method returns
	 * false on any exception.
	 */
	public static boolean writeFile(Context context, String name, String data) {

		try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(context.openFileOutput(name, Context.MODE_PRIVATE)))) {
			bw.write(data);
			bw.flush();
			bw.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}

		return false;
	}

	/**
	 * Unlike copyFiles, this tries the asset first and falls back to the raw resource only when
	 * the asset cannot be opened and rawId is not -1. It returns false when neither opens.
	 */
	public static boolean copyFileToLocal(Context context, int rawId, String assetPath, String toPath) {
		int byteread = 0;
		InputStream in = null;
		try {
			if (assetPath != null) {
				try {
					in = context.getAssets().open(assetPath);
				} catch (Exception e) {
					e.printStackTrace();
					ADLog.e(e.getMessage());
				}
			}
			if (in == null && rawId != -1) {
				try {
					in = context.getResources().openRawResource(rawId);
				} catch (Exception e) {
					e.printStackTrace();
					ADLog.e(e.getMessage());
				}
			}
			if (in == null) {
				return false;
			}
			// toPath must contain a File.separator. For "/a/b/c.txt" the directory "/a/b" is
			// created if missing.
			File file = new File(toPath.substring(0, toPath.lastIndexOf(File.separator)));
			if (!file.exists()) {
				file.mkdirs();
			}
			File f = new File(toPath);
			// An existing target is deleted before the copy, so old content never remains past the
			// new data's length.
			if (f.exists()) {
				f.delete();
			}
			f.createNewFile();
			OutputStream oss = new FileOutputStream(f);
			byte[] buffer = new byte[10 * 1024];
			while ((byteread = in.read(buffer)) != -1) {
				oss.write(buffer, 0, byteread);
			}
			oss.flush();
			oss.close();
			in.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		return false;
	}
}
