/*
 * Keeps the Activity, Context, Application and ViewGroup an ad is shown through, empties or hides
 * that ViewGroup, and sends show and click events to Statistics with the ad name as a label
 * prefix. The getters return whatever the setters last stored. setViewGroup therefore has to run
 * before removeAllView or closeView can affect anything; with no ViewGroup set, both do nothing.
 * The four IADBase methods have empty bodies here.
 */
package com.minetro.adcfg;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.minetro.tools.ADLog;
import com.minetro.tools.Statistics;

public class ADBase implements IADBase{
    private Activity activity = null;
    private Context context = null;
    private Application application = null;
    private ViewGroup adView = null;
    /**
     * Prefix of every statistics channel label; an empty name yields labels such as "_Splash".
     */
    private String  adName  = "";
    /*构造函数*/
    public ADBase(String adName){
        setAdName(adName);
    }


    /*释放广告，清空view*/
    public void releasAD(){
        removeAllView();
    }

    public void removeAllView(){
        if(adView != null) {
            adView.removeAllViews();
        }
    }


    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    public void setApplication(Application app){
        application  = app;
    }
    /*设置当前需要展示的 activity*/
    public void setActivity(Activity in){
        activity = in;
    }
    /*设置当前需要展示的 context*/
    public void setContext(Context in){
        context = in;
    }
    /*用于展示广告view的viewgroup*/
    public ViewGroup getViewGroup(){
        return adView;
    }
    /*设置需要展示view*/
    public void setViewGroup(ViewGroup inadView){
        adView = inadView;
    }
    /*获取广告名称*/
    public String getAdName() {
        return adName;
    }
    /*设置广告名称*/
    public void setAdName(String adName) {
        this.adName = adName;
    }
    /*停止展示view*/
    public void closeView(){
        // Drops focus, removes the children, redraws and then hides the group; any exception is
        // printed and logged instead of reaching the caller.
        try {
            if (adView != null) {
                adView.clearFocus();
                adView.setFocusable(false);
                adView.removeAllViews();
                adView.invalidate();
                adView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }

    /*广告展示上报统计*/
    public void AdShow(int type){
        // These defaults stand when type matches no case, so type 0 reports the same as type 1.
        // With adName "x", type 2 sends event "DBFloatADShow" with label "x_Float".
        String channelName = getAdName()+"_Splash";
        String ADName = "SplashADShow";
        switch (type){
            case ADConf.SPLASH_DB:{
                channelName = getAdName()+"_Splash";
                ADName = "SplashADShow";
            }break;
            case 2:{
                channelName = getAdName()+"_Float";
                ADName = "DBFloatADShow";
            }break;
            case 3:{
                channelName = getAdName()+"_SplashAD";
                ADName = "DBSplashADShow";
            }break;
        }
        /*统计*/
        Statistics.getStatistics().sendEvent(ADName,"onShow",channelName);
    }
    /*广告点击上报统计*/
    public void AdClick(int type){
        // The switch only reassigns the same label, so every type sends "SplashADClick" with
        // "<adName>_Splash".
        String channelName = getAdName()+"_Splash";

        switch (type){
            case ADConf.SPLASH_DB:{
                channelName = getAdName()+"_Splash";
            }
        }
        ADLog.e(channelName+" Adclick");
        /*统计*/
        Statistics.getStatistics().sendEvent("SplashADClick","onClick",channelName);
    }


    @Override
    public void initUser() {

    }

    @Override
    public void closeAD() {

    }

    @Override
    public void showSplashAD() {

    }

    @Override
    public void showLoadAD() {

    }
}
