package com.minetro.config;

import com.minetro.tools.ADLog;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The String.format templates of the web links, read from urlcfg.txt ("prefix,template" a line):
 * the downloaded copy first, else the asset.
 */
public class UrlTemplates {
	private static UrlTemplates mUrlTemplates;

	public static UrlTemplates getInstance() {
		if (mUrlTemplates == null) {
			mUrlTemplates = new UrlTemplates();
		}
		return mUrlTemplates;
	}

	/**
	 * Returns the template of the first line whose prefix equals the given one, or null.
	 */
	public String getTemplate(String prefix) {
		InputStream in = FileUtils.openList(APPUtils.URL_CONFIG);
		if (in == null) {
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					int comma = line.indexOf(',');
					if (comma > 0 && line.substring(0, comma).equals(prefix)) {
						return line.substring(comma + 1);
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		return null;
	}
}
