package com.minetro.okhttp.builder;

import android.os.Handler;
import android.os.Looper;

import com.minetro.okhttp.response.IResponseDownloadHandler;
import com.minetro.tools.ADLog;
import com.minetro.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Downloads a file in the background. The body goes to a temp file beside the target, which is
 * renamed into place only when complete, so a failed or non-2xx download keeps the old file.
 */
public class DownloadBuilder extends OkBuilder<DownloadBuilder> {
	private File mFile;

	public DownloadBuilder(OkHttpClient client) {
		super(client);
	}

	public DownloadBuilder path(String dir, String name) {
		mFile = new File(dir, name);
		return this;
	}

	/** Where ChannelTools reads the downloaded lists. */
	public DownloadBuilder appName(String name) {
		return path(FileUtils.getAppPath(), name);
	}

	/** Where UpdateApp looks for the APK. */
	public DownloadBuilder downName(String name) {
		return path(FileUtils.getDownApkPath(), name);
	}

	/**
	 * onFinish or onFailed(message) arrive on the main looper.
	 */
	public void enqueue(final IResponseDownloadHandler handler) {
		final File file = mFile;
		mClient.newCall(newRequest().build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				deliver(handler, "download failed: " + call.request().url() + " " + e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) {
				String error = null;
				try {
					if (response.isSuccessful()) {
						save(response.body().byteStream(), file);
					} else {
						error = "download failed: " + call.request().url() + " HTTP " + response.code();
					}
				} catch (IOException e) {
					error = "download failed: " + file + " " + e.getMessage();
				} finally {
					response.close();
				}
				deliver(handler, error);
			}
		});
	}

	private static void save(InputStream in, File file) throws IOException {
		File dir = file.getAbsoluteFile().getParentFile();
		dir.mkdirs();
		File tmp = File.createTempFile(file.getName(), ".tmp", dir);
		try {
			try (OutputStream out = new FileOutputStream(tmp)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			}
			if (!tmp.renameTo(file)) {
				throw new IOException("cannot rename " + tmp + " to " + file);
			}
		} finally {
			tmp.delete();
		}
	}

	/** A null error means success. */
	private static void deliver(final IResponseDownloadHandler handler, final String error) {
		if (error != null) {
			ADLog.e(error);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					handler.onFinish();
				} else {
					handler.onFailed(error);
				}
			}
		});
	}
}
