/*
 * Lists ten advanced router and device options and sends a tap on each row to its page. onCreate
 * attaches the layout and registers the activity as the click listener of every row, and onClick
 * switches on the tapped view's id. Eight rows go straight through jumpToPage. The MAC filter and
 * WPS rows instead first show a NetTypeSelectDialog, built with a title string and the target
 * activity class.
 */
package com.torsano.jod.view.business.settings.advanced;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.router.LANActivity;
import com.torsano.jod.view.business.settings.router.LanIPFilterActivity;
import com.torsano.jod.view.business.settings.router.PortForwardingListActivity;
import com.torsano.jod.view.business.settings.router.StaticDHCPActivity;
import com.torsano.jod.view.business.settings.router.URLFilterActivity;
import com.torsano.jod.view.business.settings.system.RebootActivity;
import com.torsano.jod.view.business.settings.system.ResetActivity;
import com.torsano.jod.view.business.settings.wan.PinSettingActivity;
import com.torsano.jod.view.business.settings.wifi.MacFilterActivity;
import com.torsano.jod.view.business.settings.wifi.WPSSettingActivity;
import com.torsano.jod.view.dialog.NetTypeSelectDialog;

/**
 * Advanced settings page
 *
 */
public class AdvancedSettingActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.advanced_setting);
        initTitle(R.string.add_components_advance_setting);
        // The lookups must follow addContentView, because the row ids live in advanced_setting.
        // Before that call, findViewById returns null and the setOnClickListener calls below would
        // throw.
        LinearLayout layout_advanced_dhcp = (LinearLayout) findViewById(R.id.layout_advanced_dhcp);
        LinearLayout layout_advanced_ip_filter = (LinearLayout) findViewById(R.id.layout_advanced_ip_filter);
        LinearLayout layout_advanced_mac_filter = (LinearLayout) findViewById(R.id.layout_advanced_mac_filter);
        LinearLayout layout_advanced_pin_setting = (LinearLayout) findViewById(R.id.layout_advanced_pin_setting);
        LinearLayout layout_advanced_port_forward = (LinearLayout) findViewById(R.id.layout_advanced_port_forward);
        LinearLayout layout_advanced_url_filter = (LinearLayout) findViewById(R.id.layout_advanced_url_filter);
        LinearLayout layout_advanced_wps = (LinearLayout) findViewById(R.id.layout_advanced_wps);
        LinearLayout layout_advanced_reboot = (LinearLayout) findViewById(R.id.layout_advanced_reboot);
        LinearLayout layout_advanced_restore = (LinearLayout) findViewById(R.id.layout_advanced_restore);
        LinearLayout layout_advanced_lan = (LinearLayout) findViewById(R.id.layout_advanced_lan);
        // Registration order does not matter: each row only needs this listener before the user
        // can tap it, and onClick tells the rows apart by id alone.
        layout_advanced_dhcp.setOnClickListener(this);
        layout_advanced_wps.setOnClickListener(this);
        layout_advanced_ip_filter.setOnClickListener(this);
        layout_advanced_mac_filter.setOnClickListener(this);
        layout_advanced_pin_setting.setOnClickListener(this);
        layout_advanced_port_forward.setOnClickListener(this);
        layout_advanced_url_filter.setOnClickListener(this);
        layout_advanced_restore.setOnClickListener(this);
        layout_advanced_reboot.setOnClickListener(this);
        layout_advanced_lan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Switching on R.id values works because they are compile-time constants here. An id with
        // no case, such as a row added to the layout but not handled below, is ignored.
        switch (v.getId()) {
        case R.id.layout_advanced_lan:
            jumpToPage(LANActivity.class);
            break;
        case R.id.layout_advanced_dhcp:
            jumpToPage(StaticDHCPActivity.class);
            break;
        case R.id.layout_advanced_pin_setting:
            jumpToPage(PinSettingActivity.class);
            break;
        case R.id.layout_advanced_mac_filter:
            // Instead of opening MacFilterActivity directly, the code hands the class and a title
            // to the dialog and only shows it. The dialog is created on each tap and is not kept.
            NetTypeSelectDialog macDialog = new NetTypeSelectDialog(this, R.string.add_components_mac,
                    MacFilterActivity.class, true, null);
            macDialog.show();
            break;
        case R.id.layout_advanced_ip_filter:
            jumpToPage(LanIPFilterActivity.class);
            break;
        case R.id.layout_advanced_url_filter:
            jumpToPage(URLFilterActivity.class);
            break;
        case R.id.layout_advanced_port_forward:
            jumpToPage(PortForwardingListActivity.class);
            break;
        case R.id.layout_advanced_wps:
            // This follows the same pattern as the MAC filter row, with the WPS title and
            // WPSSettingActivity as the target.
            NetTypeSelectDialog wifiDialog = new NetTypeSelectDialog(this, R.string.wps,
                    WPSSettingActivity.class, true, null);
            wifiDialog.show();
            break;
        case R.id.layout_advanced_restore:
            // The restore row opens ResetActivity, and the reboot row below opens RebootActivity.
            jumpToPage(ResetActivity.class);
            break;
        case R.id.layout_advanced_reboot:
            jumpToPage(RebootActivity.class);
            break;
        }
    }
}
