package com.torsano.jod.view.business.settings.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.business.settings.SettingsPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Router menu's screens, reached from home through the settings menu after the admin login. */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startRouter();
        AppHarness.wifiUp();
    }

    @After
    public void tearDown() {
        AppHarness.stopRouter();
    }

    private static String router(String key) {
        return AppHarness.router.value(key);
    }

    private static boolean toastIs(String text) {
        return AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 3000);
    }

    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void upnpAndPassThroughAreKept() throws Exception {
        UPnpActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_upnp);
        RadioGroup upnp = screen.findViewById(R.id.rg_upnp);
        assertTrue(AppHarness.waitFor(() -> upnp.getCheckedRadioButtonId() == R.id.rb_upnp_enable, 5000));
        upnp.check(R.id.rb_upnp_disable);
        ((RadioGroup) screen.findViewById(R.id.rg_pptp)).check(R.id.rb_pptp_disable);
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppHarness.waitFor(() -> "0".equals(router("rt_upnp_enabled")), 5000));
        assertEquals("0", router("rt_pptp_pass_enable"));
        assertEquals("1", router("rt_l2tp_pass_enable"));
    }

    @Test
    public void dmzChecksTheHostThenKeepsIt() throws Exception {
        DMZActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_dmz);
        AppHarness.waitFor(() -> false, 1500);
        ((RadioGroup) screen.findViewById(R.id.rg_dmz)).check(R.id.rb_dmz_enable);
        ((RadioGroup) screen.findViewById(R.id.rg_source_ip_addr)).check(R.id.rb_source_ip_addr_any);
        EditText host = screen.findViewById(R.id.et_destination_ip_addr);
        host.setText(router("rt_lanip"));
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs(screen.getString(R.string.dmz_alert_invalid_source_ip_adress)));
        host.setText("10.0.0.5");
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs(screen.getString(R.string.dmz_alert_invalid_destination_ip)));
        host.setText("192.168.0.150");
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppHarness.waitFor(() -> "192.168.0.150".equals(router("rt_dmz_host")), 5000));
        assertEquals("1", router("rt_dmz_enabled"));
    }

    @Test
    public void lanChecksSecondaryDnsOnItsOwnAddress() throws Exception {
        LANActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_lan);
        EditText lanIp = screen.findViewById(R.id.alan_et_ipaddress);
        assertTrue(AppHarness.waitFor(() -> router("rt_lanip").equals(lanIp.getText().toString()), 5000));
        ((RadioGroup) screen.findViewById(R.id.lan_rg_dnsmode)).check(R.id.lan_rb_manual);
        EditText primary = screen.findViewById(R.id.lan_et_primary);
        EditText secondary = screen.findViewById(R.id.lan_et_secondary);
        primary.setText("8.8.8.8");
        secondary.setText("224.0.0.9");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        assertTrue(toastIs("IP is not in conformity with the rules"));

        ((EditText) screen.findViewById(R.id.alan_et_startip)).setText("192.168.0.1");
        secondary.setText("8.8.4.4");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        assertTrue(toastIs("Invalid start and end IP address, The LAN IP address cannot be in the DHCP address pool."));

        ((EditText) screen.findViewById(R.id.alan_et_startip)).setText("192.168.0.20");
        ((EditText) screen.findViewById(R.id.alan_et_endip)).setText("192.168.0.60");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        confirm();
        assertTrue(AppHarness.waitFor(() -> "8.8.8.8,8.8.4.4".equals(router("rt_dns_list")), 5000));
        assertEquals("0", router("rt_dns_mode"));
        assertEquals("192.168.0.20", router("rt_dhcps_startip"));
        assertEquals("192.168.0.60", router("rt_dhcps_endip"));
    }
}
