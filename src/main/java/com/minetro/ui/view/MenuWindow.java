/*
 * Builds a settings popup for the player. It reads each setting into a label in initData and
 * changes a setting when its row is clicked or stepped with the left, right or center key. Each
 * setting method writes the new value first and then calls initData, so the labels show what was
 * stored. The source position comes from ChannelTools, boot start from shared preferences, decode
 * and scale from Settings, and the favourite state from the current channel. Source and decode
 * changes also go to the handler, while scale is applied to the player directly. Clicks on the
 * menu row are counted toward setMenu instead.
 */
package com.minetro.ui.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.minetro.applib.R;
import com.minetro.channel.ChannelTools;
import com.minetro.player.PlayerManager;
import com.minetro.player.media.Settings;
import com.minetro.player.media.VideoView;
import com.minetro.tools.ADLog;
import com.minetro.tools.SharedPreferencesTools;
import com.minetro.utils.APPUtils;

/**
 * Settings popup. Each row toggles or cycles one setting, then redraws all labels through
 * initData().
 */
public class MenuWindow extends PopupWindow implements View.OnKeyListener, View.OnClickListener {

	private Context mContext;
	private Handler mHandler;
	private ChannelTools mChannelTools;
	private SharedPreferencesTools mSP;
	
	private TextView mMenu;
	private TextView mSource;
	private TextView mFav;
	private TextView mBoot;
	private TextView mDecode;
	private TextView mScale;
	
	/**
	 * Counts menu-row clicks for setMenu; init resets it to 0, and init runs once per instance.
	 */
	private int posTime = 0;
	
	/**
	 * The context comes from APPUtils.mContext, not from the caller, so that field must be set
	 * before a MenuWindow is built.
	 */
	public MenuWindow(Handler handler) {
		mContext = APPUtils.mContext;
		mHandler = handler;
		init();
	}
	
	private void init() {
		// Any exception here is logged and swallowed, leaving the popup with only the views found
		// before the failure.
		try {
			setBackgroundDrawable(new BitmapDrawable());  
	        setFocusable(true);   
	        setWindowLayoutMode(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);  
	        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.win_menu_setting, null);
	        setContentView(view);
	        mChannelTools = ChannelTools.getInstance();
	        mSP = SharedPreferencesTools.getAPPInstance();
	        posTime = 0;
	        mMenu = view.findViewById(R.id.tv_menu);
	        mMenu.setOnKeyListener(this);
	        mMenu.setOnClickListener(this);
	        mSource = view.findViewById(R.id.tv_source);
	        mSource.setOnKeyListener(this);
	        mSource.setOnClickListener(this);
	        mFav = view.findViewById(R.id.tv_fav);
	        mFav.setOnKeyListener(this);
	        mFav.setOnClickListener(this);
	        mBoot = view.findViewById(R.id.tv_boot_start);
	        mBoot.setOnKeyListener(this);
	        mBoot.setOnClickListener(this);
	        mDecode = view.findViewById(R.id.tv_decode);
	        mDecode.setOnKeyListener(this);
	        mDecode.setOnClickListener(this);
	        mScale = view.findViewById(R.id.tv_scale);
	        mScale.setOnKeyListener(this);
	        mScale.setOnClickListener(this);
	        TextView tv_version = view.findViewById(R.id.tv_version);
	        tv_version.setText(getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		
	}
	
	public void initData() {
		try {
			// Shows a 1-based position over the link count; for example, link index 0 of 3 links
			// gives 源:(1/3).
			String source = String.format("源:(%d/%d)", mChannelTools.getPlayLinkPos()+1, mChannelTools.getPlayLinks().size());
			mSource.setText(source);
			if(mChannelTools.getCurrChannelInfo().isFav()) {
				mFav.setText(R.string.menu_add_fav);
			} else {
				mFav.setText(R.string.menu_cancle_fav);
			}
			
			if(mSP.getBooleanValues("setting_BootStart", false)) {
				mBoot.setText(R.string.menu_bootstart_on);
			} else {
				mBoot.setText(R.string.menu_bootstart_off);
			}
			
			// Mode 0 picks the hardware label; any other value picks the software label.
			if(Settings.getSeting().getDecodeMod() == 0) {
				mDecode.setText(R.string.menu_decode_hw);
			} else {
				mDecode.setText(R.string.menu_decode_sw);
			}
			
			// Values other than these four modes leave the label as it was.
			switch (Settings.getSeting().getVideoScale()) {
			case VideoView.MODE_WRAP_CONTENT:
				mScale.setText(R.string.menu_ar_aspect_wrap_content);
				break;
			case VideoView.MODE_4_3:
				mScale.setText(R.string.menu_ar_4_3_fit_parent);
				break;
			case VideoView.MODE_16_9:
				mScale.setText(R.string.menu_ar_16_9_fit_parent);
				break;
			case VideoView.MODE_MATCH_PARENT:
				mScale.setText(R.string.menu_ar_match_parent);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}
	
	@Override  
    public void dismiss() {  
        super.dismiss();  
    }
	
	/**
	 * Acts as a toggle, so a second call while showing closes the popup. Labels are refreshed
	 * before showing, so they match settings changed elsewhere.
	 */
	public void show(View parent, int gravity) {  
        if (!isShowing()) {
        	initData();
        	showAtLocation(parent, gravity, 0, 0);
        } else {
        	dismiss();
        }
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.tv_menu) {
			setMenu();
		} else if(id == R.id.tv_source) {
			setSource(true);
		} else if(id == R.id.tv_boot_start) {
			setBoot();
		} else if(id == R.id.tv_decode) {
			setDecode();
		} else if(id == R.id.tv_fav) {
			setFav();
		} else if(id == R.id.tv_scale) {
			setVideoScale();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		try {
			// Only key-down is handled, and a center press on a row it steps is consumed, so the
			// row's click on key-up does not step it again: one press acts once.
			if(event.getAction() == KeyEvent.ACTION_DOWN) {
				int id = v.getId();
				switch (keyCode) {
				// Back and Menu close the popup but still return false.
				case KeyEvent.KEYCODE_BACK:
				case KeyEvent.KEYCODE_MENU:
					dismiss();
					break;
				case KeyEvent.KEYCODE_DPAD_CENTER:
					if(id == R.id.tv_source) {
						setSource(true);
					} else if(id == R.id.tv_boot_start) {
						setBoot();
					} else if(id == R.id.tv_decode) {
						setDecode();
					} else if(id == R.id.tv_fav) {
						setFav();
					} else if(id == R.id.tv_scale) {
						setVideoScale();
					} else {
						// The menu row falls through here unconsumed, so its click on key-up still
						// reaches setMenu and counts toward posTime.
						break;
					}
					return true;
				// Left steps the source back. Every other row is a toggle or a cycle, so left and
				// right do the same thing on it.
				case KeyEvent.KEYCODE_DPAD_LEFT:
					if(id == R.id.tv_source) {
						setSource(false);
					} else if(id == R.id.tv_boot_start) {
						setBoot();
					} else if(id == R.id.tv_decode) {
						setDecode();
					} else if(id == R.id.tv_fav) {
						setFav();
					} else if(id == R.id.tv_scale) {
						setVideoScale();
					}
					break;
				case KeyEvent.KEYCODE_DPAD_RIGHT:
					if(id == R.id.tv_source) {
						setSource(true);
					} else if(id == R.id.tv_boot_start) {
						setBoot();
					} else if(id == R.id.tv_decode) {
						setDecode();
					} else if(id == R.id.tv_fav) {
						setFav();
					} else if(id == R.id.tv_scale) {
						setVideoScale();
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
		// Other keys return false, so they still reach the view's normal handling, such as focus
		// moves.
		return false;
	}
	
	/**
	 * 福利隐藏点击
	 */
	private void setMenu() {
		// Nothing happens while gtLimit or the channel flag is true. Otherwise five clicks raise
		// posTime from 0 to 5 and the sixth click starts the worker. posTime is not reset, so each
		// further click reaches the worker branch again until the check above turns true.
		if(APPUtils.gtLimit() || mChannelTools.getGTFlag()) {
			
		} else {
			if(posTime == 5) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Set first on the worker thread, so quick repeat clicks soon hit the
						// check above. The list refresh stays off the UI thread, and the list
						// update is sent only after it.
						mChannelTools.setGTFlag(true);
						mChannelTools.upGTChannelList();
						mHandler.sendEmptyMessage(APPUtils.MSG_UPDATE_CHANNELLIST);
					}
				}).start();
				
				// Shown at once, before the worker finishes.
				Toast.makeText(mContext, "福利开启", Toast.LENGTH_SHORT).show();
			} else {
				posTime += 1;
			}
		}
	}
	
	/**
	 * 切换源
	 */
	private void setSource(boolean isnext) {
		if(isnext) {
			// The handler steps to the next or the previous link at once, so initData below
			// shows the new position.
			mHandler.dispatchMessage(mHandler.obtainMessage(APPUtils.MSG_LINK_ADD));
		} else {
			mHandler.dispatchMessage(mHandler.obtainMessage(APPUtils.MSG_LINK_CUTS));
		}
		initData();
	}
	
	/**
	 * 开机自启动
	 */
	private void setBoot() {
		// Flips the stored boolean. A missing key reads as false, so the first press turns boot
		// start on.
		if(mSP.getBooleanValues("setting_BootStart", false)) {
			mSP.saveBooleanValues("setting_BootStart", false);
		} else {
			mSP.saveBooleanValues("setting_BootStart", true);
		}
		initData();
	}
	
	/**
	 * 收藏频道
	 */
	private void setFav() {
		// Flips the flag on the current channel's info object; initData then reads that same
		// object, so the label follows at once.
		if(mChannelTools.getCurrChannelInfo().isFav()) {
			mChannelTools.getCurrChannelInfo().setFav(false);
		} else {
			mChannelTools.getCurrChannelInfo().setFav(true);
		}
		initData();
	}
	
	/**
	 * 设置解码方式
	 */
	private void setDecode() {
		// Toggles between 0 and 1, and any non-zero mode goes to 0. MSG_PLAY is queued only after
		// the label update, unlike the immediate dispatch in setSource.
		if(Settings.getSeting().getDecodeMod() == 0) {
			Settings.getSeting().setDecodeMod(1);
		} else {
			Settings.getSeting().setDecodeMod(0);
		}
		initData();
		mHandler.sendEmptyMessage(APPUtils.MSG_PLAY);
	}
	
	/**
	 * 切换画面比例
	 */
	private void setVideoScale() {
		// Cycles wrap content, 16:9, 4:3, match parent and back to wrap content. Any other value
		// stays unchanged but is still applied below.
		switch (Settings.getSeting().getVideoScale()) {
		case VideoView.MODE_WRAP_CONTENT:
			Settings.getSeting().setVideoScale(VideoView.MODE_16_9);
			break;
		case VideoView.MODE_4_3:
			Settings.getSeting().setVideoScale(VideoView.MODE_MATCH_PARENT);
			break;
		case VideoView.MODE_16_9:
			Settings.getSeting().setVideoScale(VideoView.MODE_4_3);
			break;
		case VideoView.MODE_MATCH_PARENT:
			Settings.getSeting().setVideoScale(VideoView.MODE_WRAP_CONTENT);
			break;
		default:
			break;
		}
		// The scale goes straight to the current player's content view rather than through the
		// handler.
		PlayerManager.getInstance().mPlayContent.setVideoScalingMode(Settings.getSeting().getVideoScale());
		initData();
	}
	
	/**
	 * Reads the app's label resource and returns a fixed text if the lookup fails.
	 */
	private String getAppName() {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo package_info = pm.getPackageInfo(mContext.getPackageName(), 0);
			int appNameRes = package_info.applicationInfo.labelRes;
			return mContext.getResources().getString(appNameRes);
		} catch (Exception e) {
			e.printStackTrace();
			return "软件版本";
		}
	}
	
	/**
	 * Falls back to a fixed version text if the package lookup throws.
	 */
	private String getVersionName() {
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo package_info = pm.getPackageInfo(mContext.getPackageName(), 0);
			return package_info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "1.0.01";
		}
	}
}
