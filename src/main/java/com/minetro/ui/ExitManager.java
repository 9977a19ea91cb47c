/*
 * Decides how the user leaves the app. Based on APPUtils.APP_TYPE it shows a confirmation dialog,
 * uses a press-back-twice toast, opens a popup window, or exits at once, and every path that exits
 * sends MSG_APP_EXIT to the given handler. One shared instance is kept, and each getExitManager
 * call rebinds it to the activity and handler passed in, so the latest caller's values are used.
 */
package com.minetro.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minetro.applib.R;
import com.minetro.manager.PushManager;
import com.minetro.tools.ADLog;
import com.minetro.ui.view.ExistPopWindow;
import com.minetro.ui.view.ExitFullDialog;
import com.minetro.utils.APPUtils;

public class ExitManager {
	private static ExitManager mExitManager = null;
	private Activity mActivity;
	private Handler mHandler;
	private long firstTime=0;
	private Toast mExitToast = null;

	public static ExitManager getExitManager(Activity mActivity,Handler mHandler) {
		if(mExitManager == null) {
			mExitManager = new ExitManager();
		}
		mExitManager.mActivity = mActivity;
		mExitManager.mHandler = mHandler;
		return mExitManager;
	}
	
	public void showExitUI(View v){
		// When PushManager's exit() returns false, nothing is shown and no exit message is sent.
		if(!PushManager.getAppManager().exit()) return;
		switch(APPUtils.APP_TYPE){
			case APPUtils.APP_AZB:
			case APPUtils.APP_BTZB:
				showExitDialog(R.layout.exit_app_view_new);
				break;
			case APPUtils.APP_WLZB:
			case APPUtils.APP_CZTV:
			case APPUtils.APP_MGZB:
			case APPUtils.APP_XHZB:
				showExitToast();
				break;
			case APPUtils.APP_XYZB:
			case APPUtils.APP_TTZB:
				showExitDialog(R.layout.exit_app_view);
				break;
			case APPUtils.APP_LXZB:
				new ExistPopWindow(mActivity,mHandler).show(v);
				break;
			default:
				mHandler.sendEmptyMessage(APPUtils.MSG_APP_EXIT);
				break;
		}
	}
	
	/**
	 * The back button only dismisses the dialog, while the out button dismisses it and then asks
	 * the handler to exit. The back key can cancel it, but a touch outside does not.
	 */
	protected void showExitDialog(int resId){
		ExitFullDialog.Builder builder = new ExitFullDialog.Builder(mActivity);  
        builder.setNeutralButton(R.string.exitdialog_back, new android.content.DialogInterface.OnClickListener() {  
            public void onClick(
                    DialogInterface dialog, int which) {  
                dialog.dismiss();  
            }  
        });  
        builder.setPositiveButton(R.string.exitdialog_out, new android.content.DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) { 
            	dialog.dismiss();
            	mHandler.sendEmptyMessage(APPUtils.MSG_APP_EXIT);
            }  
        });
        ExitFullDialog noticeDialog = builder.create(resId);
        noticeDialog.setCancelable(true);  
        noticeDialog.setCanceledOnTouchOutside(false);  
        noticeDialog.show();
	}
	
	/**
	 * A press more than 3000 ms after the last toast shows the toast again and records the time; a
	 * press within 3000 ms exits. For example, presses at 10000 and 12500 ms exit, while a second
	 * press at 13500 ms shows the toast again and restarts the window.
	 */
	protected void showExitToast(){
		long secondTime=System.currentTimeMillis();
		if(secondTime-firstTime > 3000){
			ADLog.i("");
			View mView = null;
			// The toast and its inflated view are built once and then reused on later presses.
			if(mExitToast == null){
				mExitToast = new Toast(mActivity);
				mView = LayoutInflater.from(mActivity).inflate(R.layout.tv_toast, null);
			}else {
				mView = mExitToast.getView();
			}

			TextView mTextViewInfo = mView.findViewById(R.id.tv_smtv_toast);
			ImageView mImageViewInfo = mView.findViewById(R.id.iv_smtv_toast);

			mTextViewInfo.setText(R.string.onbackpressed);
			mImageViewInfo.setBackgroundResource(R.drawable.toast_err);
			
			mExitToast.setView(mView);
			mExitToast.setDuration(Toast.LENGTH_SHORT);
			
			mExitToast.show();
			firstTime=secondTime;
		}
		else {  ADLog.i("finish()...");
			if(mExitToast != null){
				mExitToast.cancel();
			}
			mHandler.sendEmptyMessage(APPUtils.MSG_APP_EXIT);
		}
	}
}
