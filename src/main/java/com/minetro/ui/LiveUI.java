/*
 * Live TV screen: it inflates its layout and passes the view ids it needs, packed into a UIBean
 * and an ADBean, to initUI in BaseLiveActivityThree. It also holds helpers that XOR-transform
 * strings and log the details of a package's signing certificate.
 */
package com.minetro.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;

import com.minetro.ad.adbean.ADBean;
import com.minetro.jslive.R;
import com.minetro.tools.ADLog;
import com.minetro.ui.bean.UIBean;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class LiveUI extends BaseLiveActivityThree{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.live_ui);

			UIBean mUIBean = new UIBean();

			mUIBean.setId_cata(R.layout.list_item_live_category);
			mUIBean.setId_cata_name(R.id.cata_name);
			mUIBean.setId_channel(R.id.channel_list);
			mUIBean.setId_channel_bar(R.id.channel_bar);
			mUIBean.setId_channel_list(R.layout.list_item_live_channel);
			mUIBean.setId_channel_list_name(R.id.channelName);
			mUIBean.setId_channel_list_num(R.id.channelNum);
			mUIBean.setId_channelcata(R.id.lv_category);
			mUIBean.setId_channellist(R.id.lv_channel);
			mUIBean.setId_channel_name(R.id.channel_name);
			mUIBean.setId_channel_num(R.id.channel_num);
			mUIBean.setId_next_channel(R.id.next_channel_info);
			mUIBean.setId_pro_channel(R.id.pre_channel_info);
			// -1 is given in place of a view id for the program name and system time slots.
			mUIBean.setId_progam_name(-1);
			mUIBean.setId_source(R.id.source);
			mUIBean.setId_systemtime(-1);
			mUIBean.setId_tips(R.id.tips);
			mUIBean.setId_video(R.id.vv_main);
			mUIBean.setId_shop(R.id.shopid);
			mUIBean.setId_splashimagead(R.id.splashid);
			mUIBean.setId_limit(R.id.limitid);
			mUIBean.setId_tvspeed(R.id.tvspeed);

			ADBean mADBean = new ADBean();
			// All three ad slots are given the same view id.
			mADBean.setAdView(R.id.adview);
			mADBean.setGdtView(R.id.adview);
			mADBean.setDBView(R.id.adview);

			initUI(mUIBean,mADBean);
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}

	public void printKK(){
		xorDecode("");
	}
	
	
	/**
	 * Walks from the last character back two at a time, XORing positions len-1, len-3 and so on
	 * with 100 and the character before each with 57. A length-4 string therefore uses 57, 100,
	 * 57, 100 from index 0. The result is logged and returned, and applying it twice restores the
	 * input.
	 */
	public String xorDecodeAlt(String text) {
		int len = text.length();
		char[] chs = new char[len];
		for (int i = len - 1; i >= 0; i-=2) {
			int j = i - 1;
			if (i >= 0) {
				chs[i] = (char) (text.charAt(i) ^ 100);
			}
			if (j >= 0) {
				chs[j] = (char) (text.charAt(j) ^ 57);
			}
		}
		String text1 = new String(chs);
		ADLog.e(text1+"");
		
		return text1;
	}
	
	/**
	 * Uses the same pairing as xorDecodeAlt with keys 39 and 0x74. For an odd length the first
	 * character also gets 39; for example, length 3 uses 39, 0x74, 39 from index 0.
	 */
	public static String xorDecode(String text) {
		int len = text.length();
		char[] chs = new char[len];
		for(int i = len - 1; i >= 0; i-=2) {
			int j = i - 1;
			if(i >= 0) {
				chs[i] = (char) (text.charAt(i) ^ 39);
			}
			if(j >= 0) {
				chs[j] = (char) (text.charAt(j) ^ 0x74);
			}
		}
		String text1 = new String(chs);
		ADLog.e(text1+"");
		return text1;
	}
	
	/**
	 * Takes the first signature from the package info, logs it as characters, and passes its bytes
	 * to parseSignature; any failure is caught and logged.
	 */
	public void getSingInfo(){
		try {
			PackageInfo pkgInfo = getPackageManager().getPackageInfo("", PackageManager.GET_SIGNATURES);
		    Signature[] signatures = pkgInfo.signatures;
		    Signature sign = signatures[0];
		    ADLog.e(sign.toCharsString());
		    ADLog.e("sign end");
		    parseSignature(sign.toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}
	/**
	 * Builds an X509 certificate from the encoded bytes and logs its algorithm name, public key,
	 * serial number and subject; exceptions are logged rather than thrown.
	 */
	public void parseSignature(byte[] signature) {
		try {
			String signName = "";
			CertificateFactory certFactory = CertificateFactory.getInstance(signName);
			X509Certificate cert = (X509Certificate) certFactory.generateCertificate(new ByteArrayInputStream(signature));
			String publicKey = cert.getPublicKey().toString();
			String signNumber = cert.getSerialNumber().toString();
			
			ADLog.e("signName:"+ cert.getSigAlgName());
			ADLog.e(""+ publicKey);
			ADLog.e("signNumber:" + signNumber);
			ADLog.e("subjectDN:" + cert.getSubjectDN().toString());
		} catch (Exception e) {
			e.printStackTrace();
			ADLog.e(e.getMessage());
		}
	}
}
