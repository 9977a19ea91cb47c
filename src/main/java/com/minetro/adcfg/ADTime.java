/*
 * Public, non-final timing values: 60*60*24 gives 86400 and 60*60*6 gives 21600, while the
 * m-prefixed values carry a factor of 1000, e.g. 5*60*1000 = 300000.
 */
package com.minetro.adcfg;

public class ADTime {
    public static int ADCLICK_START = 300;
    public static int ONEDAY_TIMEOUT = 60*60*24;
    public static int ADCLICK_TIMEOUT = 60*60*6;
    public static int mBannerAdShowTime = 5*60*1000;
    public static int mSplashAdShowTime = 15*60*1000;
    public static int mInsertAdShowTime = 5*60*1000;
    public static int mVideoAdShowTime = 5*60*1000;
    public static int mNativeAdShowTime = 5*60*1000;
    public static int mAdCloseTime = 60*1000;
    public static int mAdSwitchTime = 20;
}
