/*
 * Shows the WAN settings menu as four rows and opens the matching settings screen when one is
 * tapped, but only while LctNetController.b_login is true; otherwise it shows a short toast with
 * the judge_islogin string. onCreate makes this activity the click listener of every row, so all
 * taps go through onClick's switch on the view id.
 */
package com.torsano.jod.view.business.settings.wan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import net.jalmetec.utility.LctNetController;

public class WanSettingActivity extends BaseActivity implements OnClickListener {
	private LinearLayout layout_profile_management;
	private LinearLayout layout_network_setting;
	private LinearLayout layout_mobile_connection;
	private LinearLayout layout_pin_management;
	public static final int IS_2G_WIFISETTING = 0x00000002;
	public static final int IS_5G_WIFISETTING = 0x00000005;
	
	private TipsDialog selectTypedialog;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.wansetting);
		initTitle(R.string.action_wan);
		layout_profile_management = (LinearLayout)findViewById(R.id.layout_profilemanage);
		layout_network_setting = (LinearLayout)findViewById(R.id.layout_networksetting);
		layout_mobile_connection = (LinearLayout) findViewById(R.id.layout_mobile_connection);
		layout_pin_management = (LinearLayout) findViewById(R.id.layout_pin_setting);
		layout_profile_management.setOnClickListener(this);
		layout_network_setting.setOnClickListener(this);
		layout_mobile_connection.setOnClickListener(this);
		layout_pin_management.setOnClickListener(this);
		// Tints the li_wan container white with its alpha set to 50 out of 255, so the white shows
		// only faintly over what lies behind it.
		View v = findViewById(R.id.li_wan);
		v.setBackgroundColor(Color.WHITE);
		v.getBackground().setAlpha(50);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_profilemanage:
			// Each branch reads the static login flag at tap time, so a login that finishes while
			// this screen is open takes effect on the next tap without recreating the activity.
			if(LctNetController.b_login == true) {
				jumpToPage(ProfileManagerActivity.class);
			} else {
				ToastUtil.showShortToast(WanSettingActivity.this, R.string.judge_islogin);
			}	
			break;
		case R.id.layout_networksetting:
			if(LctNetController.b_login == true) {
				jumpToPage(NetworkSetting.class);
			} else {
				ToastUtil.showShortToast(WanSettingActivity.this, R.string.judge_islogin);
			}	
			break;
		case R.id.layout_mobile_connection:
			if(LctNetController.b_login == true) {
				jumpToPage(MobileConnection.class);
			} else {
				ToastUtil.showShortToast(WanSettingActivity.this, R.string.judge_islogin);
			}	
			break;
		case R.id.layout_pin_setting:
			if(LctNetController.b_login == true) {
				jumpToPage(PinSettingActivity.class);
			} else {
				ToastUtil.showShortToast(WanSettingActivity.this, R.string.judge_islogin);
			}	
			break;
		default:
			break;
		}
		
	}

}
