package com.minetro.channel.parser;

import com.minetro.tools.ADLog;
import com.minetro.utils.APPUtils;
import com.minetro.utils.FileUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the channel limits from limit.txt: the downloaded copy under FileUtils.getAppPath() when it
 * is there and not empty, else the asset. One limit a line, "name,type,time,count"; a line without
 * four fields, with an empty name, or with a type or count that is not a number is skipped.
 */
public class ChannelLimitManager {
    private static ChannelLimitManager mLimitManager;

    public static ChannelLimitManager getLimitManager() {
        if (mLimitManager == null) {
            mLimitManager = new ChannelLimitManager();
        }
        return mLimitManager;
    }

    /**
     * Read again on every call, so a newly downloaded file counts at the next load.
     */
    public List<ChannelLimit> getLimits() {
        List<ChannelLimit> limits = new ArrayList<ChannelLimit>();
        try {
            InputStream in = FileUtils.openList(APPUtils.LIMIT_CONFIG);
            if (in == null) {
                return limits;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] str = line.split(",", -1);
                if (str.length != 4 || str[0].trim().length() == 0) {
                    continue;
                }
                try {
                    limits.add(new ChannelLimit(str[0].trim(), Integer.parseInt(str[1].trim()), str[2].trim(),
                            Long.parseLong(str[3].trim())));
                } catch (NumberFormatException e) {
                    ADLog.e("bad limit line: " + line);
                }
            }
            reader.close();
        } catch (Exception e) {
            ADLog.e(e.getMessage());
        }
        return limits;
    }
}
