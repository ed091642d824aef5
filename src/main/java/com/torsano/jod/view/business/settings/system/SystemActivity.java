/*
 * Shows the system settings menu and opens one sub-page per row, but only while the static
 * LctNetController.b_login flag is true. onCreate wires the five rows (password, restore, reboot,
 * log and time) to this activity as click listener, and onClick maps each row id to its activity.
 */
package com.torsano.jod.view.business.settings.system;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.StorageSettingActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import net.jalmetec.utility.LctNetController;

public class SystemActivity extends BaseActivity implements View.OnClickListener {
	
	private TipsDialog selectTypedialog;
	
    public static final int IS_2G_WIFISETTING = 2;

    public static final int IS_5G_WIFISETTING = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.system);
		initTitle(R.string.action_system);

		// Each row is a LinearLayout used as a large tap target; none of them is kept as a field.
		LinearLayout layout_system_password = (LinearLayout) findViewById(R.id.layout_system_password);
		LinearLayout layout_system_default = (LinearLayout) findViewById(R.id.layout_system_default);
		LinearLayout layout_system_reboot = (LinearLayout) findViewById(R.id.layout_system_reboot);
		LinearLayout layout_system_log = (LinearLayout) findViewById(R.id.layout_system_log);
		LinearLayout layout_system_time = (LinearLayout) findViewById(R.id.layout_system_time);

		layout_system_password.setOnClickListener(this);
		layout_system_default.setOnClickListener(this);
		layout_system_log.setOnClickListener(this);
		layout_system_time.setOnClickListener(this);
		layout_system_reboot.setOnClickListener(this);
		View li = (View)findViewById(R.id.li_sys);
		li.setBackgroundColor(Color.WHITE);
		// Alpha 50 out of 255 makes the white background translucent.
		li.getBackground().setAlpha(50);
	}

	@Override
	public void onClick(View v) {
		// Every case checks the login flag at the moment of the tap; when it is false a
		// judge_islogin toast is shown and the page stays, so a login made later is picked up on
		// the next tap.
		switch (v.getId()) {
		case R.id.layout_system_password:
			if(LctNetController.b_login){
				jumpToPage(ModifyPasswordActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			
			break;
		case R.id.layout_system_default:
			if(LctNetController.b_login){
				jumpToPage(ResetActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_system_reboot:
			if(LctNetController.b_login){
				jumpToPage(RebootActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_system_time:
			if(LctNetController.b_login){
				jumpToPage(TimeSettingActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_system_log:
			if(LctNetController.b_login){
				// The log row opens StorageSettingActivity rather than a page in this package.
				jumpToPage(StorageSettingActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		}
	}

}
