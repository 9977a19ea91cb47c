package com.minetro.ui;

import com.minetro.channel.ChannelTools;
import com.minetro.utils.TimeUtils;

/**
 * Decides how the current channel plays when it carries a limit: 1 plays it with the limit hint
 * shown, 2 skips to the next channel once the limit time of day ("HH-mm-ss") has passed.
 */
public class ISourceChecker {
	private static ISourceChecker mSourceChecker;

	public static ISourceChecker getInstance() {
		if (mSourceChecker == null) {
			mSourceChecker = new ISourceChecker();
		}
		return mSourceChecker;
	}

	public int check(String url) {
		String limitTime = ChannelTools.getInstance().getCurrChannelInfo().getLimitTime();
		// getLimitTime gives epoch seconds of today's limit time, or 0 when the time does not parse.
		long limit = Long.parseLong(TimeUtils.getLimitTime(limitTime));
		if (limit > 0 && System.currentTimeMillis() / 1000 >= limit) {
			return 2;
		}
		return 1;
	}
}
