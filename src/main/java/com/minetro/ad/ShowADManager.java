/*
 * Drives one ad slot on a timer. initADView finds the slot's container and schedules the first
 * show 60 to 100 seconds later. Each show fetches the SDK wrapper for the slot's type, makes the
 * container visible and hands it over for a splash ad, then schedules the next show 30 to 50
 * minutes on. Message 1001 on the handler is the only trigger. closeAD just empties and hides the
 * container, while dinit also releases the wrapper and drops pending messages.
 */
package com.minetro.ad;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.minetro.ad.adbean.ADViewAD;
import com.minetro.ad.adbean.DBAD2;
import com.minetro.ad.adbean.GDTAD;
import com.minetro.adcfg.ADBase;
import com.minetro.adcfg.ADConf;
import com.minetro.adcfg.ADHandler;
import com.minetro.tools.ADLog;
import com.minetro.utils.RandomUntil;

public class ShowADManager {
    /**
     * Holds one of the ADConf.AD_TYPE_* values, which getAD switches on.
     */
    private int mADtype = 0;
    private ADBase mAdBase;
    private Activity mActivity;
    private ViewGroup mADView;
    /**
     * The handler is built with the looper of the thread that constructs this object, so showAD
     * runs on that thread. If showAD throws, the exception is only logged here. Rescheduling
     * happens at the end of showAD, so a throw ends the repeating cycle.
     */
    private ADHandler adHandler = new ADHandler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1001) {
                    showAD();
                }
            } catch (Exception e) {
                e.printStackTrace();
                ADLog.e(e.getMessage());
            }

        }
    };

    public ShowADManager(Activity activity, int type) {
        this.mActivity = activity;
        this.mADtype = type;

    }

    public void dinit() {
        try {
            closeAD();
            if (mAdBase != null) {
                mAdBase.closeAD();
                mAdBase = null;
            }
            if (adHandler != null) {
                // Removing every pending message stops the 1001 cycle, so no queued show fires
                // after the slot has been torn down.
                adHandler.removeCallbacksAndMessages(null);
                adHandler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }

    public void initADView(int res) {
        // -1 is the ADBean marker for a slot with no view.
        if (res == -1) return;
        try {
            mADView = mActivity.findViewById(res);
            int time = RandomUntil.getNum(60, 100);
            ADLog.e("TimeOut:" + time);
            // Here time is in seconds: 75 gives a first show after 75000 ms.
            adHandler.sendEmptyMessageDelayed(1001, time * 1000);  //中间时间随机

        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }

    }

    /**
     * Runs on every show. An unknown type leaves mAdBase as it was, which is null unless it was
     * set earlier, so showAD then does nothing.
     */
    public void getAD() {
        try {
            switch (mADtype) {

                case ADConf.AD_TYPE_GDT:
                    mAdBase = GDTAD.getAD();
                    break;
                case ADConf.AD_TYPE_ADVIEW:
                    mAdBase = ADViewAD.getAD();
                    break;
                case ADConf.AD_TYPE_DB:
                    mAdBase = DBAD2.getAD();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());

        }
    }


    public void showAD() {
        // If there is no container or no wrapper, the method returns without rescheduling. The
        // cycle then stops until initADView is called again.
        if (mADView != null) {
            getAD();
            if (mAdBase != null) {
                mADView.clearFocus();
                mADView.requestFocus();
                mADView.setFocusable(true);
                mADView.setFocusableInTouchMode(true);
                mADView.requestLayout();
                mADView.setVisibility(View.VISIBLE);
                mAdBase.setViewGroup(mADView);
                mAdBase.showSplashAD();
                int time = RandomUntil.getNum(30, 50);
                ADLog.e("TimeOut:" + time);
                // Here time is in minutes: 40 gives 40 × 60 × 1000 = 2,400,000 ms.
                adHandler.sendEmptyMessageDelayed(1001, time * 60 * 1000);  //30到50分钟后再次展示广告
            }
        }
    }


    public void closeAD() {
        try {
            if (mADView != null) {
                // Clears the background and children the previous ad left. No pending message is
                // removed, so the next timed showAD makes the container visible again.
                mADView.setBackgroundResource(0);
                mADView.clearFocus();
                mADView.setFocusable(false);
                mADView.removeAllViews();
                mADView.invalidate();
                mADView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ADLog.e(e.getMessage());
        }
    }


}
