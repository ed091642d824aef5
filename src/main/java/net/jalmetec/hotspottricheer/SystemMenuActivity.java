/*
 * Shows a menu screen whose rows each open another screen (system settings, device info, about,
 * device list, SMS list). The reboot row instead asks for confirmation before sending a reboot
 * request to the router. getViews binds the layout and a listener per row. onCreate then sets the
 * SMS unread marker from the shared LctConst.smsUnreadStatus, starts Threadinit and installs a
 * handler in LctConst.gohomeHandler. A GUIGOHOME message posted to that handler sends the user to
 * MainActivity and closes this screen, and onActivityResult refreshes the SMS marker again.
 */
package net.jalmetec.hotspottricheer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.settings.DeviceInfoActivity;
import net.jalmetec.hotspottricheer.settings.DevicesListsAvtivity;
import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.hotspottricheer.update.AboutActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

/**********************************
 * 系统菜单主窗体 - 系统设置 - 设备信息 - 系统重启 - 关于 - 设备列表 - 短信
 **********************************/
public class SystemMenuActivity extends TemplateActivity {

	// 窗体Tag
	private static final String TAG = "SystemMenuActivity";
	// Resource
	TextView commontitle_name;
	Button commontitle_back;
	// 短信图标显示
	TextView sys_menu_txt_sms_txt;

	/**
	 * Binds the title bar and the six menu rows, giving each row its own listener class from
	 * below.
	 */
	@Override
	protected void getViews() {

		// 基础设置
		setContentView(R.layout.system_menu_activity);
		// 初始化Title
		commontitle_name = (TextView) findViewById(R.id.title_name);
		commontitle_back = (Button) findViewById(R.id.title_back);
		commontitle_name.setText(R.string.sys_menu_txt_title);
		commontitle_back.setOnClickListener(new ClickListenr_back());

		// 获得布局
		LinearLayout linearLayout_systemset = (LinearLayout) findViewById(R.id.sys_menu_txt_system_set); // 系统设置
		LinearLayout linearLayout_deviceinfo = (LinearLayout) findViewById(R.id.sys_menu_txt_device_info); // 设备信息
		LinearLayout linearLayout_reboot = (LinearLayout) findViewById(R.id.sys_menu_txt_device_reboot); // 系统重启
		LinearLayout linearLayout_about = (LinearLayout) findViewById(R.id.sys_menu_txt_device_about); // 关于
		LinearLayout linearLayout_devicelist = (LinearLayout) findViewById(R.id.sys_menu_txt_device_list); // 设备列表
		LinearLayout sys_menu_txt_sms_l = (LinearLayout) findViewById(R.id.sys_menu_txt_sms_l);
		// Kept in a field because intSmsStatus later changes this label's right-hand drawable.
		sys_menu_txt_sms_txt = (TextView) findViewById(R.id.sys_menu_txt_sms_txt);

		// 设置各监听器
		linearLayout_systemset.setOnClickListener(new ClickListenr_systemSet());
		linearLayout_deviceinfo.setOnClickListener(new ClickListenr_deviceInfo());
		linearLayout_reboot.setOnClickListener(new ClickListenr_reboot());
		linearLayout_about.setOnClickListener(new ClickListenr_about());
		linearLayout_devicelist.setOnClickListener(new ClickListenr_devicelist());
		sys_menu_txt_sms_l.setOnClickListener(new ClickListenr_sms());

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Comes after super.onCreate because intSmsStatus dereferences sys_menu_txt_sms_txt, which
		// is assigned in getViews.
		intSmsStatus();
		Threadinit.start();
		// Overwrites the shared static LctConst.gohomeHandler, so GUIGOHOME messages posted there
		// reach this activity until another screen replaces the handler.
		initGoMain_hand();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**********************************
	 * 返回按钮 事件
	 **********************************/
	class ClickListenr_back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			onBackPressed();
		}
	}

	/**********************************
	 * 跳转到系统设置 事件
	 **********************************/
	class ClickListenr_systemSet implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// 弹出设置菜单
			Intent intent_admin = new Intent(SystemMenuActivity.this, SystemSettingActivity.class);
			startActivity(intent_admin);

		}
	}

	/**********************************
	 * 跳转到设备信息 事件
	 **********************************/
	class ClickListenr_deviceInfo implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentwifi = new Intent(SystemMenuActivity.this, DeviceInfoActivity.class);
			startActivity(intentwifi);
		}
	}

	/**********************************
	 * 跳转到系统重启 事件
	 **********************************/
	class ClickListenr_reboot implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The reboot request is sent only from the positive button; the negative button does
			// nothing beyond closing the dialog.
			Dialog alertDialog = new AlertDialog.Builder(SystemMenuActivity.this)
					.setTitle(getString(R.string.alert_title_t))
					.setMessage(getString(R.string.sys_reboot_t))
					.setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 请求重启设备
							LctNetController.ReBootRouter();
							// Runs on the UI thread right after ReBootRouter returns.
							showProgressDialog();
						}
					}).setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			alertDialog.show();

		}
	}

	/**********************************
	 * 跳转到关于 事件
	 **********************************/
	class ClickListenr_about implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentwifi = new Intent(SystemMenuActivity.this, AboutActivity.class);
			startActivity(intentwifi);
		}
	}

	/**********************************
	 * 跳转到设备列表 事件
	 **********************************/
	class ClickListenr_devicelist implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentwifi = new Intent(SystemMenuActivity.this, DevicesListsAvtivity.class);
			startActivity(intentwifi);
		}
	}

	/**********************************
	 * 跳转到短信列表 事件
	 **********************************/
	class ClickListenr_sms implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intentwifi = new Intent(SystemMenuActivity.this, SmsListViewActivity.class);
			startActivity(intentwifi);

		}
	}

	@SuppressLint("HandlerLeak")
	@Override
	public void initGoMain_hand() {

		// Created with no Looper argument during onCreate, so it is bound to the UI thread and
		// handleMessage may start activities and finish this one.
		LctConst.gohomeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) { // handle message

				switch (msg.what) {
				case LctConst.GUIGOHOME:

					// 跳转到登录页面
					Intent intn = new Intent(SystemMenuActivity.this, MainActivity.class);
					startActivity(intn);
					// Finishing after starting MainActivity removes this menu from the back stack.
					SystemMenuActivity.this.finish();

					break;
				}

				// Messages other than GUIGOHOME are passed on to the default Handler handling
				// unchanged.
				super.handleMessage(msg);
			}
		};

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		intSmsStatus();

	}

	/**
	 * Shows the unreadmenu drawable to the right of the SMS label when the shared status equals
	 * "unread" in any letter case, clears all four drawables for any other value, and leaves the
	 * label untouched when the status is null.
	 */
	public void intSmsStatus() {
		if (LctConst.smsUnreadStatus != null) {
			if (LctConst.smsUnreadStatus.equalsIgnoreCase("unread")) {
				sys_menu_txt_sms_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unreadmenu, 0);
			} else {
				sys_menu_txt_sms_txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}

}
