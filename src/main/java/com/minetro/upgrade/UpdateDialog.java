/*
 * Full-screen dialog that shows an update message and lets the user install the APK at the given
 * path or dismiss it. The constructor calls init, which inflates the layout, fills the text and
 * wires the buttons before show is called.
 */
package com.minetro.upgrade;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.minetro.applib.R;
import com.minetro.tools.CommonTools;

public class UpdateDialog extends Dialog {

	private TextView msgTxt;
	private Button comfire,cancle;
	private Context context;
	private String msg,path;

	public UpdateDialog(Context context,String msg,String path) {
		super(context,R.style.Dialog_Fullscreen);
		this.context=context;
		this.path=path;
		this.msg=msg;
		init();
	}
	
	private void init(){
		View view=LayoutInflater.from(context).inflate(R.layout.itv_update_dialog, null);
		msgTxt=view.findViewById(R.id.tv_msg);
		msgTxt.setText(msg);
		comfire=view.findViewById(R.id.btn_ok);
		cancle=view.findViewById(R.id.btn_cance);
		
		comfire.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the stored path to CommonTools.installApk and then closes the dialog; the
				// cancel button only closes it.
				CommonTools.getInstance().installApk(context, path);
				dismiss();
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(view);
		
	}

	

	@Override
	public void dismiss() {
		super.dismiss();
	}

	
}
