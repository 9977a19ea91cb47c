/*
 * Resolves an update source for the current APPUtils.APP_TYPE and checks it in one of two ways.
 * autoUpdate maps the type to a key and hands the prompt, download and install flow to the Update
 * SDK, reporting every fallback case through call.onFail. checkAPP maps the type to a numeric id,
 * fetches JSON over HTTP and returns a download URL when its appcode is above the caller's
 * version. Along the way it stores upinfo for getUPInfo and sets UpdateApp.APPNAME.
 */
package com.minetro.upgrade;

import com.dangbei.update.Update;
import com.minetro.tools.ADLog;
import com.minetro.tools.ResponseCallBack;
import com.minetro.utils.APPUtils;
import com.minetro.utils.HttpUtils;

import org.json.JSONObject;

public class DBUpgrade {
	private String mUpInfo;
	
	private static DBUpgrade mDbUpgrade;
	/**
	 * Lazily creates one shared instance, so mUpInfo written by checkAPP is still there when
	 * UpdateApp later reads getUPInfo.
	 */
	public static DBUpgrade getDBUpgrade() {
		if (mDbUpgrade == null) {
			mDbUpgrade = new DBUpgrade();
		}
		return mDbUpgrade;
	}
	
	/*
	 * 当贝SDK自动升级
	 */
	public void autoUpdate(final ResponseCallBack.OnResponseManager call) {
		// Each non-install outcome reaches call.onFail: an unmapped type, isUseDBUP of zero or
		// below, the SDK deciding not to prompt, or any exception. APP_XHZB has an id in checkAPP
		// but no key here, so it always fails here.
		try {
		String key=null;
		switch (APPUtils.APP_TYPE) {
		case APPUtils.APP_AZB:
			key="DANGBEI_APP_KEY_1";
			break;	
		case APPUtils.APP_WLZB:
			key="DANGBEI_APP_KEY_2";
			break;	
		case APPUtils.APP_CZTV:
			key="DANGBEI_APP_KEY_3";
			break;	
		case APPUtils.APP_XYZB:
			key="DANGBEI_APP_KEY_4";
			break;
		case APPUtils.APP_LXZB:
			key="DANGBEI_APP_KEY_5";
			break;	
		case APPUtils.APP_BTZB:
			key="DANGBEI_APP_KEY_6";
			break;	
		default:
			break;
		}
		
		ADLog.e("DBUpdate APPKey:"+key);
		if (key == null || APPUtils.isUseDBUP<=0) {
			call.onFail("");
			return ;
		}
			Update update = new Update(APPUtils.mActivity, key);
			update.showLog(ADLog.debuglog);
			update.startUpdate(true);
			update.setUpdateLisener(new Update.UpdateCallback() {
	
				@Override
				public void whetherUpdate(boolean shouldUpdate) {
					if (shouldUpdate) {
						ADLog.e("提示更新");
					} else {
						ADLog.e("不提示更新（包括网络错误，后台设置不更新等情况）");
						call.onFail("");
					}

				}
			});
			update.setInstallLinsener(new Update.InstallCallback() {
				
				@Override
				public void installSucess() {
					ADLog.e("调起安装");
				}
				
				@Override
				public void installFail() {
					ADLog.e("安装器不存在");
				}
			});
		} catch (Exception e) {
			call.onFail("");
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}

	/*
	 * 通过当贝开放接口检查新版本，有新版本时返回下载地址
	 */
	public String checkAPP(int code) {
		// Returns null when the type has no id, the response is null, appcode is not above code,
		// or parsing throws, since JSONObject throws on a missing key. Example: code 5 and appcode
		// 7 set APPNAME to the package name followed by 7.apk and return downurl.
		try {
			int appid=0;
			switch (APPUtils.APP_TYPE) {
			case APPUtils.APP_AZB:
				appid=1961;
				break;	
			case APPUtils.APP_WLZB:
				appid=5121;
				break;	
			case APPUtils.APP_CZTV:
				appid=4050;
				break;	
			case APPUtils.APP_XYZB:
				appid=3124;
				break;	
			case APPUtils.APP_LXZB:
				appid=3220;
				break;	
			case APPUtils.APP_BTZB:
				appid=5949;
				break;	
			case APPUtils.APP_XHZB:
				appid=6710;
				break;	
			default:
				break;
			}
			if (appid==0) {
				return null;
			}
			String url = "http://api.znds.com/openapi/view.php?id="+appid;
			String result = HttpUtils.getContent(url, null);
			String downurl = null;
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				int version = jsonObject.getInt("appcode");// 版本号
				
				ADLog.e("DBUpgrade getCode:"+version);
				if (version > code) {
					UpdateApp.APPNAME=APPUtils.mActivity.getPackageName()+version+".apk";
					
					mUpInfo = jsonObject.getString("upinfo");
					downurl = jsonObject.getString("downurl");
					return downurl;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		return null;
	}
	

	public String getUPInfo() {
		return mUpInfo;
	}
}
