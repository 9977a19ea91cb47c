/*
 * Central constants for ad handling: integer codes for ad network types and messages, plus
 * per-network app and placement identifier strings that other code reads.
 */
package com.minetro.adcfg;

public class ADConf {
    /**
     * Type codes 0 to 4 are separate from SPLASH_DB, which is the value ADBase's statistics
     * switches match on.
     */
    public static final int AD_TYPE_GDT = 0;
    public static final int AD_TYPE_ADVIEW = 1;
    public static final int AD_TYPE_DB = 2;
    public static final int AD_TYPE_DBFLOAT = 3;
    public static final int AD_TYPE_DBSPLASH = 4;
    public static String SPLASHAD_POS = "splash_pos";
    public static final int SPLASH_DB = 1;
    /*广点通*/
    public static String AD_GDT_APPID = "YOUR_GDT_APP_ID";
    /**
     * These identifier strings are not final, so they can be reassigned at run time, and readers
     * see whatever value is current when they read.
     */
    public static String AD_GDT_BANNERID = "YOUR_GDT_BANNER_ID";
    public static String AD_GDT_INSERTID = "YOUR_GDT_INSERT_ID";
    public static String AD_GTD_NATIVEID = "YOUR_GDT_NATIVE_ID";
    public static String AD_GTD_APPWALLID = "YOUR_GDT_APPWALL_ID";
    public static String AD_GDT_SPLASHID = "YOUR_GDT_SPLASH_ID";
    public static String AD_GTD_VIDEOID = "YOUR_GDT_VIDEO_ID";

    public static String AD_ADWO_APPID = "YOUR_ADWO_APP_ID";
    /*百度*/
    public static String AD_BAIDU_APPID = "YOUR_BAIDU_APP_ID";
    /**
     * Message codes 1001 and 1010 for closing and showing the splash ad, outside the 0 to 4 type
     * range.
     */
    public static final int AD_MSG_SPLASHCLOSE_AD = 1001;
    public static final int AD_MSG_SPLASHSHOW_AD = 1010;
    public static String AD_ADVIEW_APPID = "YOUR_ADVIEW_APP_ID";
    public static String AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVE_ID";
    public static String AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEO_ID";
    public static String AD_DB_APPID = "YOUR_DB_APP_ID";
    public static String AD_DB_APPKEY = "YOUR_DB_APP_KEY";
    public static String video_id = "YOUR_VIDEO_ID";
    public static String insert_id = "YOUR_INSERT_ID";
    public static String splash_id = "YOUR_SPLASH_ID";
    public static String banner_id = "YOUR_BANNER_ID";
    public static String native_id = "YOUR_NATIVE_ID";
}
