package com.minetro.tools;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs commands in a root shell (su). On a device without root, su is missing or refuses, and the
 * commands do not run.
 */
public class RootUser {
	private static RootUser mRootUser;

	public static RootUser getInstance() {
		if (mRootUser == null) {
			mRootUser = new RootUser();
		}
		return mRootUser;
	}

	/**
	 * Returns what the shell printed (standard output and error), or null when su could not be run.
	 */
	public String execmdWithRoot(String cmd) {
		Process process = null;
		try {
			process = new ProcessBuilder("su").redirectErrorStream(true).start();
			OutputStream os = process.getOutputStream();
			os.write((cmd + "\nexit\n").getBytes("UTF-8"));
			os.flush();
			os.close();
			StringBuilder sb = new StringBuilder();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			process.waitFor();
			ADLog.e("su " + cmd + ": " + sb);
			return sb.toString();
		} catch (Exception e) {
			ADLog.e(e.getMessage());
			return null;
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * True only when "pm install -r" reports Success.
	 */
	public boolean silentInstall(String path) {
		String result = execmdWithRoot("pm install -r " + path);
		return result != null && result.contains("Success");
	}
}
