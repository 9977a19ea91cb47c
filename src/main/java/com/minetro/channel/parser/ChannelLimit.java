package com.minetro.channel.parser;

/**
 * One line of limit.txt: channel name, type (1 hide, 2 hide in the limited areas, 3 and 4 limit
 * time), limit time of day ("HH-mm-ss") and count.
 */
public class ChannelLimit {
    private final String name;
    private final int type;
    private final String time;
    private final long count;

    public ChannelLimit(String name, int type, String time, long count) {
        this.name = name;
        this.type = type;
        this.time = time;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public long getCount() {
        return count;
    }
}
