package com.minetro.channel;

import android.os.Handler;
import android.os.Looper;

import com.minetro.tools.ADLog;
import com.minetro.tools.ThreadManager;
import com.minetro.utils.APPUtils;
import com.minetro.utils.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Douyu rooms (the "#" categories). Douyu's own server is not used: the rooms come from a list
 * served beside the others, in gt.txt's format ("ch,name,cata" lines, each followed by its links).
 */
public class DouYuChannel {
    public static final String DOUYU_LIST_NAME = "douyu.txt";
    private static DouYuChannel mDouYu;

    public static DouYuChannel getDY() {
        if (mDouYu == null) {
            mDouYu = new DouYuChannel();
        }
        return mDouYu;
    }

    /**
     * Fetches the list off the main thread, then appends the rooms to the loaded channels on the
     * main looper, numbered on from nextNum.
     */
    public void getChannelList(final int nextNum) {
        final String url = APPUtils.SERVER_LIST + DOUYU_LIST_NAME;
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                String content = HttpUtils.getContent(url, null);
                if (content == null) {
                    ADLog.e("DouYu list not loaded: " + url);
                    return;
                }
                final List<ChannelInfo> rooms = parse(content);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ChannelTools tools = ChannelTools.getInstance();
                        int n = nextNum;
                        for (ChannelInfo room : rooms) {
                            room.setChannelNum(tools.getChannelNum(n++, 3));
                            tools.getChannelInfos().add(room);
                        }
                    }
                });
            }
        });
    }

    private static List<ChannelInfo> parse(String content) {
        List<ChannelInfo> rooms = new ArrayList<ChannelInfo>();
        ChannelInfo room = null;
        for (String line : content.split("\n")) {
            line = line.trim();
            if (line.startsWith("ch,")) {
                String[] str = line.split(",");
                if (str.length < 3) {
                    room = null;
                    continue;
                }
                room = new ChannelInfo();
                room.setChannelName(str[1], false);
                room.setChannelCata(str[2]);
                rooms.add(room);
            } else if (line.length() > 0 && room != null) {
                room.addLinkItem(line);
            }
        }
        return rooms;
    }
}
