/*
 * Reads four on/off digits from APPUtils.ADCONF and sets up each ad slot that both the ADBean (id
 * not -1) and its digit enable. The GDT, AdView and DB slots each get a ShowADManager, and the
 * float slot gets a DBAD2 bound to a view. getAdManager hands out one shared instance. closeAD
 * hides every live slot but keeps its driver, while dinit tears the drivers down and drops the
 * shared instance.
 */
package com.minetro.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.minetro.ad.adbean.ADBean;
import com.minetro.ad.adbean.DBAD2;
import com.minetro.adcfg.ADConf;
import com.minetro.tools.ADLog;
import com.minetro.utils.APPUtils;

public class ADManager {
    /**
     * Shared instance, created lazily by getAdManager and reset to null by dinit.
     */
    private static ADManager mAdManager;
    private ShowADManager mADVIEWAD;
    private ShowADManager mDBAD;
    private ShowADManager mGDTAD;
    private DBAD2 mFloatAD;
    private ViewGroup mFloatView;


    public static ADManager getAdManager() {
        if (mAdManager == null) {
            mAdManager = new ADManager();
        }
        return mAdManager;
    }


    public void initADView(ADBean mADBean, Activity activity) {
        try {
            // Character 0 is parsed as one digit: "1" enables the GDT slot and "0" disables it. If
            // a character is not a digit, or ADCONF has fewer than four characters, the parse
            // throws. The catch below then skips that slot and every later one.
            boolean showGDT = Integer.parseInt(String.valueOf(APPUtils.ADCONF.charAt(0))) > 0;
            if (mADBean.getGdtView() != -1 && showGDT) {
                mGDTAD = new ShowADManager(activity, ADConf.AD_TYPE_GDT);
                mGDTAD.initADView(mADBean.getGdtView());
            }

            boolean showADView = Integer.parseInt(String.valueOf(APPUtils.ADCONF.charAt(1))) > 0;
            if (mADBean.getAdView() != -1 && showADView) {
                mADVIEWAD = new ShowADManager(activity, ADConf.AD_TYPE_ADVIEW);
                mADVIEWAD.initADView(mADBean.getAdView());
            }

            boolean showDB = Integer.parseInt(String.valueOf(APPUtils.ADCONF.charAt(2))) > 0;
            if (mADBean.getDBView() != -1 && showDB) {
                mDBAD = new ShowADManager(activity, ADConf.AD_TYPE_DB);
                mDBAD.initADView(mADBean.getDBView());
            }

            boolean showFloatAD = Integer.parseInt(String.valueOf(APPUtils.ADCONF.charAt(3))) > 0;
            if (mADBean.getFloatView() != -1 && showFloatAD) {
                // The id is looked up in the activity itself, so it must be in the activity's
                // current layout. A missing id gives null, and that null is passed to
                // setFloatADView as it is.
                mFloatView = activity.findViewById(mADBean.getFloatView());
                mFloatAD = DBAD2.getAD();
                mFloatAD.setFloatADView(mFloatView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }


    public void showFloatAD() {
        if (mFloatAD != null) mFloatAD.showVideoFloatAD();
    }

    public void closeAD() {
        // This only hides the slots. The ShowADManager drivers keep their pending timed re-show,
        // so their ads come back later.
        if (mGDTAD != null) mGDTAD.closeAD();
        if (mADVIEWAD != null) mADVIEWAD.closeAD();
        if (mDBAD != null) mDBAD.closeAD();
        if (mFloatAD != null) mFloatAD.closeAD();
    }

    public void dinit() {
        try {

            if (mGDTAD != null) {
                mGDTAD.dinit();
                mGDTAD = null;
            }

            if (mADVIEWAD != null) {
                mADVIEWAD.dinit();
                mADVIEWAD = null;
            }

            if (mDBAD != null) {
                mDBAD.dinit();
                mDBAD = null;
            }

            if (mFloatAD != null) {
                mFloatAD.closeAD();
                mFloatAD = null;
            }
            // With the shared instance cleared, the next getAdManager returns a new, empty manager
            // that needs initADView again.
            mAdManager = null;
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

    }

}
