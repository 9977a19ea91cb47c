/*
 * Builds a focusable popup with a confirm button and a cancel button, shows it at the left edge of
 * a parent view, and closes it on either press. Confirm also sends MSG_APP_EXIT to the handler
 * given at construction, so the handler's owner performs the exit. Cancel only closes the popup.
 * Both buttons share the one onClick.
 */
package com.minetro.ui.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.minetro.applib.R;
import com.minetro.utils.APPUtils;

/**
 * Popup with exit and cancel buttons. A confirmed exit is reported to the handler as MSG_APP_EXIT,
 * the same code ExitDialog sends.
 */
public class ExistPopWindow extends PopupWindow implements View.OnClickListener {

	private Activity mContext;
	private Handler mHandler;
	
	private ImageButton btnExit;
	private ImageButton btnCancle;
	
	public ExistPopWindow(Activity context, Handler handler) {
		if(mContext == null) {
			mContext = context;
		}
		
		if(mHandler == null) {
			mHandler = handler;
		}
		init();
	}
	
	private void init() {
		// A background together with setFocusable lets the popup take key input, so the buttons
		// can be reached with a remote or keyboard. Width wraps the content and height fills the
		// parent.
		setBackgroundDrawable(new BitmapDrawable());  
        setFocusable(true);   
        setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);  
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.exist_layout, null);
        setContentView(view);
        
        btnExit = view.findViewById(R.id.exit_yes);
        btnExit.setTag("yes");
        btnCancle = view.findViewById(R.id.exit_no);
        btnCancle.setTag("no");
        
        btnExit.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        
        // Cancel starts focused, so pressing the confirm key straight away picks cancel rather
        // than exit.
        btnCancle.requestFocus();
        btnCancle.setFocusable(true);
	}
	
	@Override  
    public void dismiss() {  
        super.dismiss();  
    }
	
	/**
	 * Does nothing while already showing, so repeated calls do not stack windows.
	 */
	public void show(View parent) {  
        if (!isShowing()) {  
        	showAtLocation(parent, Gravity.LEFT|Gravity.CENTER_VERTICAL, 0, 0);
        }
    }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.exit_yes) {
			btnCancle.requestFocus();
			// Dismiss comes before the exit is sent, so the popup is already closing when the handler
			// reacts.
			dismiss();
			mHandler.sendEmptyMessage(APPUtils.MSG_APP_EXIT);
		} else {
			btnExit.requestFocus();
			dismiss();
		}
	}
}
