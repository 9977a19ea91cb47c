/*
 * Holds the app's shared constants and mutable settings: channel identifiers, app type codes,
 * handler message codes, config tag names, file names, version keys and server paths built from
 * one base. Other code reads and overwrites static fields such as mContext, AD_CHANNEL_ID, AREALMT
 * and gtLimit. The limit checks compare the city and province from CityAPI against area text,
 * matching by substring in both directions. gtLimit and chLimit can fall back to areaLimit, so
 * AREALMT affects them, while pushLimit uses only its own area text.
 */
package com.minetro.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.minetro.mobapi.CityAPI;

public class APPUtils {
	/**
	 * pushLimit compares these APPMK_ values against AD_CHANNEL_ID to choose which area text it
	 * tests.
	 */
	public final static String APPMK_SELF = "self";
	public final static String APPMK_DANGBEI = "dangbei";
	public final static String APPMK_SHAFA = "shafa";
	public final static String APPMK_QIPO = "qipo";
	public final static String APPMK_MIFENG = "mifeng";
	public final static String APPMK_HUANSW = "huansw";

	public final static int APP_AZB = 1;
	public final static int APP_WLZB = 2;
	public final static int APP_CZTV = 3;
	public final static int APP_XYZB = 4;
	public final static int APP_LXZB = 5;
	public final static int APP_BTZB = 6;
	public final static int APP_MGZB = 7;
	public final static int APP_XHZB = 8;
	public final static int APP_TTZB = 9;
	/**
	 * Mutable selector over the APP_ codes 1 to 9, starting at APP_AZB.
	 */
	public static int APP_TYPE = APP_AZB;
	
	public final static String ACTION_XF_VOICECTRL_NUM = "com.xf.VoiceControl_num";
	public final static String ACTION_XF_VOICECTRL_NAME = "com.xf.VoiceControl_name";
	public final static String ACTION_XF_VOICECTRL_NEXT = "com.xf.VoiceControl_next";
	public final static String ACTION_XF_VOICECTRL_PREV = "com.xf.VoiceControl.prev";

	public final static int MSG_PLAY = 0;
	public final static int MSG_ADD = 1;
	public final static int MSG_CUTS = 2;
	public final static int MSG_SWITCH = 3;
	public final static int MSG_SHOW_BANNER = 4;
	public final static int MSG_LINK_ADD = 5;
	public final static int MSG_LINK_CUTS = 6;
	public final static int MSG_LINK_SWITCH = 7;
	public final static int MSG_START_SPEED = 8;
	public final static int MSG_SHOW_SPLASH = 9;
	public final static int MSG_REPLAY = 10;

	/**
	 * These 2000-series codes never overlap the 0 to 10 playback codes above, so both sets can
	 * share one switch on a message code.
	 */
	public final static int MSG_APP_EXIT = 2001;
	public final static int MSG_INIT_CHANNELLIST = 2000;
	public final static int MSG_UPDATE_CHANNELLIST = 2002;
	public final static int MSG_PUSHAPP = 2003;

	public static boolean isDes = true;
	public static String DEF_CHANNEL = "*";
	public static String DEF_CATA = "*";
	public static int gouWuSpace = 6;// 购物广告间隔
	public static int gqGouWuSpace = 4;// 购物广告间隔
	public static int isUseDSZBLIB = 1;
	public static int isUseDSJLIB = 1;
	public static int isUseCKZBLIB = 1;
	public static int isUseDouYu = 0;
	public static int isUseDBUP = 1;
	public static int APPCODE = 101;// 发布版本号
	/**
	 * gtLimit() reads this value: at 0 or below the check is off, at 1 it always limits, and any
	 * other value defers to areaLimit().
	 */
	public static int gtLimit = 1;// 公头地域限制 0及以下-无限制 1-全限制 其他-地域限制
	public static Activity mActivity;
	public static Context mContext;
	public static Application mApplication;
	/**
	 * Starts as the device model string, so pushLimit takes a channel-specific branch only if the
	 * model equals an APPMK_ value or code assigns one here.
	 */
	public static String AD_CHANNEL_ID = Build.MODEL;
	/**
	 * areaLimit matches against this text in both directions. A city name found anywhere inside it
	 * counts, and so does a city name that contains the whole text.
	 */
	public static String AREALMT = "北京上海";
	public static String GWCFG = "hqg,ugw,ssg,jyg,klg,kgw,hxg,fsg,jjg,byl,czg";
	public static String gwCata = "";

	public static String SERVER_BASE = "https://raw.githubusercontent.com/sample-user/minetro/master";
	/**
	 * These paths are concatenated once, when the class initialises, so a later change to
	 * SERVER_BASE leaves them pointing at the old base.
	 */
	public static String SERVER_FILE = SERVER_BASE + "/file/";
	public static String SERVER_LIST = SERVER_BASE + "/tv/";
	public static String SERVER_PUSH = SERVER_BASE + "/push/";
	public static String SERVER_UP = SERVER_BASE + "/up/";

	public static String APP_UPNAME = "app.apk";
	public static String CFG_TAG_NAME = "onl";

	public static String CFG_TAG_CFG = "tv";
	public static String CFG_TAG_BDCFG = "bd";
	public static String CFG_TAG_AWCFG = "aw";
	public static String CFG_TAG_GDTCFG = "gdt";
	public static String CFG_TAG_ADVIEWCFG = "adview";
	public static String CFG_TAG_SERVER = "adsv";
	public static String CFG_TAG_GWCFG = "gwn";
	public static String CFG_TAG_CHLMT = "lmt";
	public static String CFG_TAG_ADCFG = "adcfg";// 广告配置
	public static String CFG_TAG_APPCODE = "appcode";

	public static String TVLIST_VERSION = "tvlist_ver";
	public static String DFLIST_VERSION = "dflist_ver";
	public static String GWLIST_VERSION = "gwlist_ver";
	public static String GTLIST_VERSION = "gtlist_ver";
	public static String URLCFG_VERSION = "urlcfg_ver";
	public static String PUSHAPP_VERSION = "pushapp_ver";
	public static String PUSHAPP_VERSION_OLD = "pushapp_ver_old";
	public static String LIMIT_VER = "limit_ver";

	public static String PLUGIN_VER = "plugin_ver";
	public static String PLUGIN_MD5 = "plugin_md5";
	public static String PLUGIN_LOCAL_VER = "pluginLocal_ver";
	public static String PARSER_VER = "parserLIB_ver";
	public static String PARSER_LOCAL_VER = "parserLocalLIB_ver";
	public static String LIVEHELPER_LOCAL_VER = "helper_ver";
	public static String LIVEHELPER_MD5 = "helper_md5";

	public static String CATA_NAME = "catalist.txt";
	public static String CHTVLIST_NAME = "tvlist.txt";
	public static String DFLIST_NAME = "dflist.txt";
	public static String GWLIST_NAME = "gw.txt";
	public static String GTLIST_NAME = "gt.txt";
	public static String URL_CONFIG = "urlcfg.txt";
	public static String PUSHAPP_CONFIG = "pushapp.txt";
	public static String LIMIT_CONFIG = "limit.txt";

	public static String PLUGIN_NAME = "plugin.jar";
	public static String LIVEHELPER_NAME = "LiveHelper.jar";
	public static String PARSER_NAME_LOCAL = "spider.jar";
	public static String PARSER_NAME = "parser.jar";

	public static String BANNERAD_VERSION = "bp_ver";
	public static String SPLASHAD_VERSION = "sp_ver";
	public static String SPLASHAD_POS = "sp_pos";

	/**
	 * The %d placeholder expects an integer jar version code, filled in with String.format before
	 * use.
	 */
	public static String SPRIDER_URL = "http://api.idianshijia.com/api/v1/jar/config?jarVerCode=%d&encryption=off";
	public static String PLUGIN_URL = "http://islive.ishanghd.com/v1/pluginDex.json";
	public static String LIVEHELPER_URL = "http://live.isupertu.com/config/dangbei/tvconfig.json";

	/**
	 * Returns true when the city or the province matches AREALMT. For example, with AREALMT "XY"
	 * and city "Y", AREALMT.contains("Y") holds and the result is true. The province is tested
	 * only when the city does not match.
	 */
	public static boolean areaLimit() {
		String city = CityAPI.getCityAPI().getCityInfo().getCity();
		String province = CityAPI.getCityAPI().getCityInfo().getProvince();

		if (city.contains(AREALMT) || AREALMT.contains(city)) {
			return true;
		}

		if (province.contains(AREALMT) || AREALMT.contains(province)) {
			return true;
		}

		return false;
	}

	/**
	 * Codes 1 and 0 or below return false before any location lookup, so only adCode 2 and above
	 * reach the area test.
	 */
	public static boolean pushLimit(int adCode) {

		if (adCode == 1)
			return false;

		if (adCode <= 0)
			return false;

		// This default combined text applies when AD_CHANNEL_ID matches no APPMK_ value. The qipo,
		// mifeng and huansw channels share one area.
		String area = "杭州上海深圳";

		if (AD_CHANNEL_ID.equals(APPMK_DANGBEI)) {
			area = "杭州";
		} else if (AD_CHANNEL_ID.equals(APPMK_SHAFA)) {
			area = "上海";
		} else if (AD_CHANNEL_ID.equals(APPMK_QIPO)) {
			area = "深圳";
		} else if (AD_CHANNEL_ID.equals(APPMK_MIFENG)) {
			area = "深圳";
		} else if (AD_CHANNEL_ID.equals(APPMK_HUANSW)) {
			area = "深圳";
		}

		String city = CityAPI.getCityAPI().getCityInfo().getCity();

		// The city is tested first, and the province is fetched only if the city fails to match.
		if (area.contains(city) || city.contains(area)) {
			return true;
		}

		String province = CityAPI.getCityAPI().getCityInfo().getProvince();

		if (area.contains(province) || province.contains(area)) {
			return true;
		}

		return false;
	}

	/**
	 * Three cases: gtLimit 0 or negative returns false, exactly 1 returns true, and any other
	 * value, such as 2, returns whatever areaLimit() returns.
	 */
	public static boolean gtLimit() {

		if (gtLimit <= 0) {
			return false;
		}

		if (gtLimit == 1) {
			return true;
		}

		return areaLimit();

	}

	/**
	 * Builds area text from the catalog name, then tests the city, the province, and finally
	 * AREALMT. The "cctv" test ignores case, while the other tests are case-sensitive. An
	 * unrecognised catalog appends its own name, so cata "Z" gives area text ending in "Z", and a
	 * user whose city is "Z" is limited. The initial value is replaced in every branch.
	 */
	public static boolean chLimit(String cata) {
		String area = "北京上海";

		if (cata.toLowerCase().contains("cctv")) {
			area = "北京上海";
		} else if (cata.contains("东方")) {
			area = "北京上海";
		} else if (cata.contains("东南")) {
			area = "北京上海福建";
		} else if (cata.contains("旅游")) {
			area = "北京上海海南";
		} else {
			area = "北京上海" + cata;
		}

		String city = CityAPI.getCityAPI().getCityInfo().getCity();

		if (area.contains(city) || city.contains(area)) {
			return true;
		}

		String province = CityAPI.getCityAPI().getCityInfo().getProvince();

		if (area.contains(province) || province.contains(area)) {
			return true;
		}

		// Any location that areaLimit limits is also limited here, whatever the catalog.
		return areaLimit();
	}

	public static String ADCONF = "0000100000000";

}
