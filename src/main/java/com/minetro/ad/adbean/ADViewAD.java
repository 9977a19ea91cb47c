/*
 * Wraps the AdView SDK behind ADBase as a shared instance. On the first call after creation,
 * initUser picks the app, native and video ids, from stored backend configuration when present and
 * otherwise by APPUtils.APP_TYPE. It then initialises the SDK's banner, interstitial, native,
 * spread and video managers with one configuration. showLoadAD and showSplashAD both request a
 * spread ad into the base class's view group. Display, click, close and failure are reported back
 * through ADBase.
 */
package com.minetro.ad.adbean;

import android.view.View;
import android.view.ViewGroup;

import com.kyview.InitConfiguration;
import com.kyview.interfaces.AdViewSpreadListener;
import com.kyview.manager.AdViewBannerManager;
import com.kyview.manager.AdViewInstlManager;
import com.kyview.manager.AdViewNativeManager;
import com.kyview.manager.AdViewSpreadManager;
import com.kyview.manager.AdViewVideoManager;
import com.minetro.adcfg.ADBase;
import com.minetro.adcfg.ADConf;
import com.minetro.applib.R;
import com.minetro.tools.ADLog;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.utils.APPUtils;

public class ADViewAD extends ADBase {
    /**
     * Shared instance. closeAD clears it, so getAD then builds a new one.
     */
    private static ADViewAD AD = null;
    /**
     * Kept per instance, so the SDK setup runs once until closeAD replaces the instance.
     */
    private boolean isInit = false;

    public ADViewAD() {
        super("ADViewAD");
        ADLog.e("ADViewAD  getADViewAD");
    }

    /**
     * The context fields are reassigned on every call even when the instance exists, so the latest
     * APPUtils values win. initUser returns at once after its first successful run.
     */
    public static ADViewAD getAD() {
        if (AD == null) {
            AD = new ADViewAD();
        }
        AD.setActivity(APPUtils.mActivity);
        AD.setApplication(APPUtils.mApplication);
        AD.setContext(APPUtils.mContext);

        AD.initUser();
        return AD;
    }

    @Override
    public void initUser() {
        if (!isInit) {
            //如果后台配置有 使用后台广告key
            boolean mOnly_init = true;
            try {
                // The flag tells whether backend configuration has been stored. Only then is the
                // id string read.
                boolean adcfginit = SharedPreferencesTools.getAPPInstance().getBooleanValues(APPUtils.CFG_TAG_NAME, false);
                if (adcfginit) {
                    // The expected form is "appId,nativeId,videoId". The default "0,0,0" also
                    // splits into three parts, so with the flag set but no string stored, all
                    // three ids become "0". A string with fewer than three parts leaves mOnly_init
                    // true and falls through to the defaults. Parts beyond the third are ignored.
                    String adcfg = SharedPreferencesTools.getAPPInstance().getValues(APPUtils.CFG_TAG_ADVIEWCFG, "0,0,0");
                    String[] cfgarr = adcfg.split(",");
                    if (cfgarr.length > 2) {
                        ADConf.AD_ADVIEW_APPID = cfgarr[0];
                        ADConf.AD_ADVIEW_NATIVEID = cfgarr[1];
                        ADConf.AD_ADVIEW_VIDEOID = cfgarr[2];
                        mOnly_init = false;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                ADLog.e(e.getMessage());
            }
            //如果后台没有配置 按应用类型使用默认广告key
            if (mOnly_init) {
                switch (APPUtils.APP_TYPE) {
                    case APPUtils.APP_AZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_1";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_1";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_1";
                        break;
                    case APPUtils.APP_WLZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_2";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_2";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_2";
                        break;
                    case APPUtils.APP_CZTV:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_3";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_1";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_3";
                        break;
                    case APPUtils.APP_XYZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_4";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_3";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_1";
                        break;

                    case APPUtils.APP_LXZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_5";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_4";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_4";
                        break;
                    case APPUtils.APP_BTZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_6";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_5";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_5";
                        break;
                    case APPUtils.APP_MGZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_3";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_1";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_3";
                        break;
                    case APPUtils.APP_XHZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_3";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_1";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_3";
                        break;
                    case APPUtils.APP_TTZB:
                        ADConf.AD_ADVIEW_APPID = "YOUR_ADVIEW_APPID_3";
                        ADConf.AD_ADVIEW_NATIVEID = "YOUR_ADVIEW_NATIVEID_1";
                        ADConf.AD_ADVIEW_VIDEOID = "YOUR_ADVIEW_VIDEOID_3";
                        break;
                }
            }


            // Only the app id goes to the SDK managers. The native and video ids are only logged
            // in this method.
            String[] appid = new String[1];
            appid[0] = ADConf.AD_ADVIEW_APPID;
            // Update on every start, auto-fill banner size and user-controlled interstitials apply
            // to all five managers, because they share the built config.
            InitConfiguration.Builder builder = new InitConfiguration.Builder(
                    this.getContext())
                    .setUpdateMode(InitConfiguration.UpdateMode.EVERYTIME)
                    .setAdSize(InitConfiguration.AdSize.BANNER_AUTO_FILL)
                    .setInstlControlMode(InitConfiguration.InstlControlMode.USERCONTROL);
            if (ADLog.debuglog) {
                builder.setRunMode(InitConfiguration.RunMode.TEST);
            } else {
                builder.setRunMode(InitConfiguration.RunMode.NORMAL);
            }
            InitConfiguration config = builder.build();
            AdViewBannerManager.getInstance(this.getContext()).init(config,
                    appid);
            AdViewInstlManager.getInstance(this.getContext()).init(config,
                    appid);
            AdViewNativeManager.getInstance(this.getContext()).init(config,
                    appid);
            AdViewSpreadManager.getInstance(this.getContext()).init(config,
                    appid);
            AdViewVideoManager.getInstance(this.getContext()).init(config,
                    appid);
            // Set only after all five init calls return. If one throws, the exception leaves
            // initUser and getAD, isInit stays false, and the next getAD runs the whole setup
            // again.
            isInit = true;
            ADLog.e("AD_ADVIEW_APPID:" + ADConf.AD_ADVIEW_APPID);
            ADLog.e("AD_ADVIEW_NATIVEID:" + ADConf.AD_ADVIEW_NATIVEID);
            ADLog.e("AD_ADVIEW_VIDEOID:" + ADConf.AD_ADVIEW_VIDEOID);
        }
    }

    @Override
    public void showLoadAD() {
        // Old children are removed first, so the spread ad is the only content. Unlike
        // showSplashAD, this method also makes the container visible itself.
        getViewGroup().removeAllViews();
        getViewGroup().setVisibility(View.VISIBLE);

        AdViewSpreadManager.getInstance(this.getContext()).setSpreadLogo(R.drawable.spread_logo);
        AdViewSpreadManager.getInstance(this.getContext()).setSpreadBackgroudColor(-1);
        // Uses the current app id. getAD runs initUser first, so on an instance obtained through
        // it the id and managers are ready before any request. Display maps to AdShow(1) and click
        // to AdClick(1).
        AdViewSpreadManager.getInstance(this.getContext()).request(this.getContext(),
                ADConf.AD_ADVIEW_APPID, new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay(String key) {
                        AdShow(1);
                        ADLog.e("ADViewLoad  onAdDisplay:" + key);

                    }

                    @Override
                    public void onAdClose(String key) {
                        ADLog.e("ADViewLoad  onAdClose:" + key);
                        // Close and failure both end in closeView, so the container is handled the
                        // same whether the ad was shown or never arrived.
                        closeView();
                    }

                    @Override
                    public void onAdRecieved(String key) {
                        ADLog.e("ADViewLoad  onAdRecieved:" + key);
                    }

                    @Override
                    public void onAdClick(String key) {
                        AdClick(1);
                        ADLog.e("ADViewLoad  onAdClick:" + key);
                    }

                    @Override
                    public void onAdFailed(String key) {
                        ADLog.e("ADViewLoad  onAdFailed:" + key);
                        closeView();
                    }

                    @Override
                    public void onAdSpreadNotifyCallback(String key,
                                                         ViewGroup view, int a, int b) {
                        ADLog.e("ADViewLoad  onAdSpreadNotifyCallback:" + key);
                    }
                }, getViewGroup(), null);
        ADLog.e("ADViewAD  showLoadAD");
    }


    @Override
    public void showSplashAD() {
        // Visibility is not set here. ShowADManager.showAD makes the container visible before
        // calling this.
        getViewGroup().removeAllViews();
        AdViewSpreadManager.getInstance(this.getContext()).setSpreadLogo(R.drawable.spread_logo);
        AdViewSpreadManager.getInstance(this.getContext()).setSpreadBackgroudColor(-1);
        AdViewSpreadManager.getInstance(this.getContext()).request(this.getContext(),
                ADConf.AD_ADVIEW_APPID, new AdViewSpreadListener() {
                    @Override
                    public void onAdDisplay(String key) {
                        AdShow(1);
                        ADLog.e("ADViewSplash  onAdDisplay:" + key);
                    }

                    @Override
                    public void onAdClose(String key) {
                        ADLog.e("ADViewSplash  onAdClose:" + key);
                        closeView();
                    }

                    @Override
                    public void onAdRecieved(String key) {
                        ADLog.e("ADViewSplash  onAdRecieved:" + key);
                    }

                    @Override
                    public void onAdClick(String key) {
                        AdClick(1);
                        ADLog.e("ADViewSplash  onAdClick:" + key);
                    }

                    @Override
                    public void onAdFailed(String key) {
                        ADLog.e("ADViewSplash  onAdFailed:" + key);
                        // As in showLoadAD, a failed request is closed the same way as a finished
                        // ad.
                        closeView();
                    }

                    @Override
                    public void onAdSpreadNotifyCallback(String key,
                                                         ViewGroup view, int a, int b) {
                        ADLog.e("ADViewSplash  onAdSpreadNotifyCallback:" + key);
                    }
                }, getViewGroup(), null);
        ADLog.e("ADViewAD  showSplashAD");
    }


    @Override
    public void closeAD() {
        // Dropping AD makes the next getAD create a new instance whose isInit starts false, so the
        // SDK managers are initialised again.
        releasAD();
        AD = null;
        ADLog.e("ADViewAD  closeAD");
    }


}
