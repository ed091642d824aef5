/*
 * Shows a second settings menu with eight rows and routes each tap to a settings screen. onCreate
 * first sends an asynchronous GET to the router's LAN address asking which functions it supports.
 * It then inflates the layout and registers this activity as the listener for every row. onClick
 * maps row ids to target activities through jumpToPage. Quick setup and the SMS list open only
 * when the static flag LctNetController.b_login is true; otherwise a short toast asks the user to
 * log in.
 */
package com.torsano.jod.view.business.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.quick.LoginSettingActivity;
import com.torsano.jod.view.business.settings.router.RouterActivity;
import com.torsano.jod.view.business.settings.system.SystemActivity;
import com.torsano.jod.view.business.settings.wan.WanSettingActivity;
import com.torsano.jod.view.business.settings.wifi.WifiActivity;
import com.torsano.jod.view.dialog.TipsDialog;

import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.utility.LctNetController;

import org.json.JSONObject;

public class SettingstestActivity extends BaseActivity implements
		View.OnClickListener {
	public static final int IS_2G_WIFISETTING = 2;
	public static final int IS_5G_WIFISETTING = 5;
	private TipsDialog selectTypedialog;
	private LinearLayout layout_settingtest_quicksetup, layout_settingtest_wan,
			layout_settingtest_wifi, layout_settingtest_router,
			layout_settingtest_system, layout_settingtest_about2,
			layout_settingtest_Upgrade,layout_smslistview;
	public static SettingstestActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request starts before the layout is set. Its callback touches no views, so this
		// order does not affect the screen.
		getfotaquest();
		addContentView(R.layout.settingtest);
		initTitle(R.string.action_settings);
		layout_settingtest_quicksetup = (LinearLayout) findViewById(R.id.layout_settingtest_quicksetup);
		layout_settingtest_wan = (LinearLayout) findViewById(R.id.layout_settingtest_wan);
		layout_settingtest_wifi = (LinearLayout) findViewById(R.id.layout_settingtest_wifi);
		layout_settingtest_router = (LinearLayout) findViewById(R.id.layout_settingtest_router);
		layout_settingtest_system = (LinearLayout) findViewById(R.id.layout_settingtest_system);
		layout_settingtest_about2 = (LinearLayout) findViewById(R.id.layout_settingtest_about2);
		layout_settingtest_Upgrade = (LinearLayout) findViewById(R.id.layout_settingtest_Upgrade);
		layout_smslistview= (LinearLayout) findViewById(R.id.layout_smslistview);
		
		layout_settingtest_quicksetup.setOnClickListener(this);
		layout_settingtest_wan.setOnClickListener(this);
		layout_settingtest_wifi.setOnClickListener(this);
		layout_settingtest_router.setOnClickListener(this);
		layout_settingtest_system.setOnClickListener(this);
		layout_settingtest_about2.setOnClickListener(this);
		layout_settingtest_Upgrade.setOnClickListener(this);
		layout_smslistview.setOnClickListener(this);
		// The li_set panel is painted white and its drawable alpha is set to 50 out of 255, giving
		// a faint translucent background.
		View viewset = (View) findViewById(R.id.li_set);
		viewset.setBackgroundColor(Color.WHITE);
		viewset.getBackground().setAlpha(50);
	}

	/**
	 * Sends the query with xUtils HttpUtils to the router's LAN IP. Success and failure arrive
	 * later through the callback below.
	 */
	public void getfotaquest() {
		String path0 = "http://" + SmartfrenConfig.RT_LANIP
				+ "//cgi-bin/iapp_get_full.cgi?cmd=get_function_support";
		HttpUtils httpUtils1 = new HttpUtils();
		httpUtils1.send(HttpRequest.HttpMethod.GET, path0, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try {
					String result = arg0.result;
					JSONObject obj = new JSONObject(result);
					// The "get_function_support" field is read as a string holding nested JSON, so
					// it is parsed a second time. A missing key or malformed text throws, which
					// the catch below prints.
					String t0 = obj.getString("get_function_support");
					JSONObject obj0 = new JSONObject(t0);
					 obj0.getString("fota");
					 Log.e("Yourself and others play-------->>>", t0);
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_settingtest_quicksetup:
			// The login flag is read at tap time. When it is false, the toast judge_islogin is
			// shown and the user stays on this screen.
			if(LctNetController.b_login){
				jumpToPage(LoginSettingActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_settingtest_wan:
			jumpToPage(WanSettingActivity.class);
			break;
		case R.id.layout_settingtest_wifi:
			jumpToPage(WifiActivity.class);
			break;
		case R.id.layout_settingtest_router:
			jumpToPage(RouterActivity.class);
			break;
		case R.id.layout_settingtest_system:
			jumpToPage(SystemActivity.class);
			break;
		// The upgrade row opens FotaActivity without checking the login flag.
		case R.id.layout_settingtest_Upgrade:
			jumpToPage(FotaActivity.class);
			break;
		case R.id.layout_smslistview:
			// The SMS list uses the same login gate and toast as quick setup.
			if(LctNetController.b_login){
				jumpToPage(SmsListViewActivity.class);
			}else{
				ToastUtil.showShortToast(this, R.string.judge_islogin);
			}
			break;
		case R.id.layout_settingtest_about2:
			jumpToPage(AboutActivity.class);
			break;
		default:
			break;
		}
	}

}
