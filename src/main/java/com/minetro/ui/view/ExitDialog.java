/*
 * Builds a DialogStyle-themed exit dialog and wires its two clickable rows. The confirm row
 * dismisses the dialog and sends MSG_APP_EXIT to the handler passed in. The cancel row only
 * dismisses. The setters replace the message and the two captions on the views found in the
 * constructor, before or after show. The window behind the dialog is dimmed to half.
 */
package com.minetro.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minetro.applib.R;
import com.minetro.utils.APPUtils;

/**
 * Styled exit dialog. Confirm dismisses the dialog and sends MSG_APP_EXIT to the given handler;
 * cancel only dismisses.
 */
public class ExitDialog extends Dialog {

	private TextView tv_exit_msg;
	private TextView tv_exit_confirm;
	private TextView tv_exit_cancle;
	private LinearLayout lv_exit_ok;
	private LinearLayout lv_exit_cancle;
	
	public ExitDialog(Context context, final Handler mHandler) {
		super(context, R.style.DialogStyle);
		LayoutInflater factory = LayoutInflater.from(context);
		View view = factory.inflate(R.layout.tv_exit_dialog_layout, null);
		tv_exit_msg = view.findViewById(R.id.tv_exit_msg);
		tv_exit_confirm = view.findViewById(R.id.tv_exit_confirm);
		tv_exit_cancle = view.findViewById(R.id.tv_exit_cancle);
		lv_exit_ok = view.findViewById(R.id.lv_exit_ok);
		lv_exit_cancle = view.findViewById(R.id.lv_exit_cancle);
		this.setContentView(view);
		lv_exit_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				mHandler.sendEmptyMessage(APPUtils.MSG_APP_EXIT);
			}
		});
		lv_exit_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Cancel starts focused, so a confirm key pressed at once picks cancel rather than exit.
		lv_exit_cancle.requestFocus();
		lv_exit_cancle.setFocusable(true);
		setScreenBrightness();
	}

	public void setMessage(String msg) {
		tv_exit_msg.setText(msg);
	}

	public void setConfirm(String strOk) {
		tv_exit_confirm.setText(strOk);
	}

	public void setCancle(String strCancle) {
		tv_exit_cancle.setText(strCancle);
	}

	@Override
	public void show() {
		super.show();
	}

	/**
	 * A dimAmount of 0.5 darkens what lies behind the dialog halfway; 0 would leave it as is and 1
	 * would make it fully dark.
	 */
	private void setScreenBrightness() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.dimAmount = 0.5f; //设置背景透明度
		window.setAttributes(lp);
	}
	
}
