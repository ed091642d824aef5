/*
 * Builds the main settings menu and routes each tap to the right settings screen. onCreate
 * registers this activity as the click listener on eleven rows. onClick maps each row's view id to
 * a destination activity opened through jumpToPage. The Wi-Fi row works differently: it opens a
 * dialog asking for 2.4G or 5G and starts WifiSettingActivity with the chosen band code in the int
 * extra "values". The dialog is kept in a field so onResume can close it when the user comes back.
 */
package com.torsano.jod.view.business.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.advanced.AdvancedSettingActivity;
import com.torsano.jod.view.business.settings.quick.QuickSettingActivity;
import com.torsano.jod.view.business.settings.router.DDNSActivity;
import com.torsano.jod.view.business.settings.router.DMZActivity;
import com.torsano.jod.view.business.settings.router.UPnpActivity;
import com.torsano.jod.view.business.settings.wan.MobileConnection;
import com.torsano.jod.view.business.settings.wan.NetworkSetting;
import com.torsano.jod.view.business.settings.wan.ProfileManagerActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingActivity;
import com.torsano.jod.view.dialog.TipsDialog;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Band codes sent as the "values" extra to WifiSettingActivity: 2 for the 2.4G button and 5
	 * for the 5G button.
	 */
	public static final int IS_2G_WIFISETTING = 2;
	public static final int IS_5G_WIFISETTING = 5;
	/**
	 * The most recently built band dialog. It stays null until the Wi-Fi row is first tapped, and
	 * onResume reads it to close the dialog.
	 */
	private TipsDialog selectTypedialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only after the layout is added, since the row ids below belong to
		// R.layout.setting.
		addContentView(R.layout.setting);
		initTitle(R.string.action_settings);
		LinearLayout layout_setting_storage = (LinearLayout) findViewById(R.id.layout_setting_storage);
		LinearLayout layout_setting_wifi = (LinearLayout) findViewById(R.id.layout_setting_wifi);
		LinearLayout layout_setting_network = (LinearLayout) findViewById(R.id.layout_setting_network);
		LinearLayout layout_profilemanager = (LinearLayout) findViewById(R.id.layout_profilemanager);
		LinearLayout layout_mobileconnect = (LinearLayout) findViewById(R.id.layout_mobileconnect);
		LinearLayout layout_setting_quick = (LinearLayout) findViewById(R.id.layout_setting_quick);
		LinearLayout layout_setting_advanced = (LinearLayout) findViewById(R.id.layout_setting_advanced);
		LinearLayout layout_setting_upnp = (LinearLayout) findViewById(R.id.layout_setting_upnp);
		LinearLayout layout_setting_dmz = (LinearLayout) findViewById(R.id.layout_setting_dmz);
		LinearLayout layout_setting_ddns = (LinearLayout) findViewById(R.id.layout_setting_ddns);

		// All rows share one listener, this activity, and onClick tells them apart by view id.
		layout_setting_advanced.setOnClickListener(this);
		layout_setting_storage.setOnClickListener(this);
		layout_setting_wifi.setOnClickListener(this);
		layout_setting_network.setOnClickListener(this);
		layout_mobileconnect.setOnClickListener(this);
		layout_profilemanager.setOnClickListener(this);
		layout_setting_quick.setOnClickListener(this);
		layout_setting_upnp.setOnClickListener(this);
		layout_setting_dmz.setOnClickListener(this);
		layout_setting_ddns.setOnClickListener(this);
		// The About row is not kept in a local because it only needs the listener.
		findViewById(R.id.layout_about).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Closes the band dialog when the activity returns to the foreground, for example after a
		// choice started WifiSettingActivity. The null check covers the case where the dialog was
		// never shown.
		if (selectTypedialog != null) {
			selectTypedialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// An id not listed falls through to default and does nothing.
		switch (v.getId()) {
		case R.id.layout_setting_quick:
			jumpToPage(QuickSettingActivity.class);
			break;
		// Wi-Fi has no single destination, so the band must be chosen first.
		case R.id.layout_setting_wifi:
			show2GOr5GDialog();
			break;
		case R.id.layout_profilemanager:
			jumpToPage(ProfileManagerActivity.class);
			break;
		case R.id.layout_setting_network:
			jumpToPage(NetworkSetting.class);
			break;
		case R.id.layout_mobileconnect:
			jumpToPage(MobileConnection.class);
			break;
		case R.id.layout_setting_storage:
			jumpToPage(StorageSettingActivity.class);
			break;
		case R.id.layout_setting_advanced:
			jumpToPage(AdvancedSettingActivity.class);
			break;
		case R.id.layout_setting_upnp:
			jumpToPage(UPnpActivity.class);
			break;
		case R.id.layout_setting_dmz:
			jumpToPage(DMZActivity.class);
			break;
		case R.id.layout_setting_ddns:
			jumpToPage(DDNSActivity.class);
			break;
		case R.id.layout_about:
			jumpToPage(AboutActivity.class);
			break;
		default:
			break;
		}
	}

	private void show2GOr5GDialog() {
		// Both dialog buttons share one Intent. putExtra with the same "values" key overwrites, so
		// only the latest choice reaches the started activity.
		final Intent intent = new Intent(this, WifiSettingActivity.class);

		// dialog_add acts as the 2.4G button and dialog_ok as the 5G button, matching the labels
		// set below. The listener does not dismiss the dialog; onResume does that later.
		selectTypedialog = new TipsDialog(this, new TipsDialog.TipsDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_add:
					intent.putExtra("values", IS_2G_WIFISETTING);
					SettingsActivity.this.startActivity(intent);
					break;
				case R.id.dialog_ok:
					intent.putExtra("values", IS_5G_WIFISETTING);
					SettingsActivity.this.startActivity(intent);
					break;
				}
			}
		});
		// The dialog is shown first, and its text and buttons are looked up and relabelled
		// afterwards.
		selectTypedialog.show();

		((TextView) selectTypedialog.findViewById(R.id.dialog_text))
				.setText("WiFi Setting");

		Button btn2G = (Button) selectTypedialog.findViewById(R.id.dialog_add);
		// Both buttons are set visible before relabelling so that both band choices appear.
		btn2G.setVisibility(View.VISIBLE);
		btn2G.setText("2.4G");

		Button btn5G = (Button) selectTypedialog.findViewById(R.id.dialog_ok);
		btn5G.setVisibility(View.VISIBLE);
		btn5G.setText("5G");

		// Tapping outside closes the dialog without starting any activity.
		selectTypedialog.setCanceledOnTouchOutside(true);
	}
}
