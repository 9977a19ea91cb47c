package com.minetro.channel;

import com.minetro.tools.SharedPreferencesTools;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the favourite channels, by name, in the app's settings between runs.
 */
public class FavManager {
    /** The favourites' names, one a line. */
    private static final String FAV_CHANNEL = "fav_channel";
    private static FavManager mFavManager;

    public static FavManager getFavManager() {
        if (mFavManager == null) {
            mFavManager = new FavManager();
        }
        return mFavManager;
    }

    /** Marks the stored favourites in a freshly loaded list. */
    public void InitFavChannel(List<ChannelInfo> list) {
        String favs = SharedPreferencesTools.getAPPInstance().getValues(FAV_CHANNEL, "");
        if (favs.length() == 0) {
            return;
        }
        Set<String> names = new HashSet<String>(Arrays.asList(favs.split("\n")));
        for (ChannelInfo info : list) {
            if (names.contains(info.getChannelName())) {
                info.setFav(true);
            }
        }
    }

    /**
     * Stores the names of the channels marked as favourites. A list not loaded yet (null) changes
     * nothing.
     */
    public void WriteFavChannel(List<ChannelInfo> list) {
        if (list == null) {
            return;
        }
        Set<String> names = new LinkedHashSet<String>();
        for (ChannelInfo info : list) {
            if (info.isFav()) {
                names.add(info.getChannelName());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : names) {
            sb.append(name).append('\n');
        }
        SharedPreferencesTools.getAPPInstance().saveValues(FAV_CHANNEL, sb.toString());
    }
}
