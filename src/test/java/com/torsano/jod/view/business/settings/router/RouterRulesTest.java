/*
 * Drives each Router settings screen the way a user would, in a Robolectric test. Each test opens
 * a screen through SettingsPath.open, fills fields, and presses buttons. It then checks either the
 * toast a validation rule shows or the value router(key) returns afterwards. Several tests reopen
 * a screen after saving to check that it reads the saved values back. The helpers hold the
 * repeated dialog, list-row and text-field steps.
 */
package com.torsano.jod.view.business.settings.router;

import static com.torsano.jod.view.business.settings.SettingsPath.router;
import static com.torsano.jod.view.business.settings.SettingsPath.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingsPath;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The Router menu's screens, reached from home through the settings menu after the admin login. */
@RunWith(RobolectricTestRunner.class)
public class RouterRulesTest {

    @Before
    public void setUp() throws Exception {
        // The tests expect the starting data this leaves behind: for example, one port-forwarding
        // rule, one static DHCP entry and UPnP enabled.
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        // JUnit runs this after each test, even a failing one, so the next test does not start on
        // top of this one's running app.
        SettingsMenuTest.stopApp();
    }

    private static void confirm() {
        // Runs the tasks queued on the main looper so that the dialog opened by the last click is
        // showing before its positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A long press on the row, then the context menu's Delete (item 0). */
    private static void deleteRow(android.app.Activity screen, ListView list, int row) {
        // Calls the long-click listener directly, passing the row index as both position and id,
        // so the screen records which row the context menu is for.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        // Must follow the long press, because the menu item carries only an item id and no row.
        screen.onContextItemSelected(new RoboMenuItem(0));
    }

    /** The screen opened again, as when the user comes back to it from the Router menu. */
    private static <T extends android.app.Activity> T reopen(Class<T> type) {
        // Starts a new instance instead of going back, so the checks that follow see what the
        // screen loads, not text typed into the old one.
        return type.cast(AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), type)));
    }

    /**
     * Throws at the cast or the call if the id is missing or is not an EditText.
     */
    private static void fill(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void upnpAndPassThroughAreKept() throws Exception {
        UPnpActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_upnp);
        RadioGroup upnp = screen.findViewById(R.id.rg_upnp);
        // Confirms that the screen shows the starting state, UPnP enabled, before anything is
        // changed.
        assertTrue(AppHarness.waitFor(() -> upnp.getCheckedRadioButtonId() == R.id.rb_upnp_enable, 10000));
        upnp.check(R.id.rb_upnp_disable);
        ((RadioGroup) screen.findViewById(R.id.rg_pptp)).check(R.id.rb_pptp_disable);
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(AppHarness.waitFor(() -> "0".equals(router("rt_upnp_enabled")), 10000));
        assertEquals("0", router("rt_pptp_pass_enable"));
        // Only UPnP and PPTP were switched off, so this checks that apply leaves the L2TP
        // pass-through value alone.
        assertEquals("1", router("rt_l2tp_pass_enable"));
    }

    @Test
    public void dmzChecksTheHostThenKeepsIt() throws Exception {
        DMZActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_dmz);
        // A fixed 1.5 second pause: the condition is never true and the result is ignored, so the
        // screen only gets time to load before its radio buttons are set.
        AppHarness.waitFor(() -> false, 1500);
        ((RadioGroup) screen.findViewById(R.id.rg_dmz)).check(R.id.rb_dmz_enable);
        ((RadioGroup) screen.findViewById(R.id.rg_source_ip_addr)).check(R.id.rb_source_ip_addr_any);
        EditText host = screen.findViewById(R.id.et_destination_ip_addr);
        // The router's own LAN address as DMZ host is refused with the invalid-source-address
        // toast.
        host.setText(router("rt_lanip"));
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs(screen.getString(R.string.dmz_alert_invalid_source_ip_adress)));
        // The second host is refused with the invalid-destination toast.
        host.setText("10.0.0.5");
        screen.findViewById(R.id.btn_apply).performClick();
        assertTrue(toastIs(screen.getString(R.string.dmz_alert_invalid_destination_ip)));
        host.setText("192.168.0.150");
        screen.findViewById(R.id.btn_apply).performClick();
        // The third host passes both checks and is saved together with the enabled flag below.
        assertTrue(AppHarness.waitFor(() -> "192.168.0.150".equals(router("rt_dmz_host")), 10000));
        assertEquals("1", router("rt_dmz_enabled"));
    }

    @Test
    public void lanChecksSecondaryDnsOnItsOwnAddress() throws Exception {
        LANActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_lan);
        EditText lanIp = screen.findViewById(R.id.alan_et_ipaddress);
        // Waits until the form shows the router's LAN address, so the edits below go onto a loaded
        // form.
        assertTrue(AppHarness.waitFor(() -> router("rt_lanip").equals(lanIp.getText().toString()), 10000));
        ((RadioGroup) screen.findViewById(R.id.lan_rg_dnsmode)).check(R.id.lan_rb_manual);
        EditText primary = screen.findViewById(R.id.lan_et_primary);
        EditText secondary = screen.findViewById(R.id.lan_et_secondary);
        primary.setText("8.8.8.8");
        // A multicast-range secondary DNS fails although the primary is valid, so the secondary is
        // checked on its own.
        secondary.setText("224.0.0.9");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        assertTrue(toastIs("IP is not in conformity with the rules"));

        ((EditText) screen.findViewById(R.id.alan_et_startip)).setText("192.168.0.1");
        // With a valid secondary DNS, the next rule reached is the DHCP pool rule: the start
        // address set above puts the LAN address inside the pool.
        secondary.setText("8.8.4.4");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        assertTrue(toastIs("Invalid start and end IP address, The LAN IP address cannot be in the DHCP address pool."));

        ((EditText) screen.findViewById(R.id.alan_et_startip)).setText("192.168.0.20");
        ((EditText) screen.findViewById(R.id.alan_et_endip)).setText("192.168.0.60");
        screen.findViewById(R.id.lan_btn_apply).performClick();
        // Apply on this screen asks for confirmation first, and the checks below wait for values
        // saved only after that.
        confirm();
        // Manual mode stores both servers as one comma-joined value, primary first, and the mode
        // itself as 0.
        assertTrue(AppHarness.waitFor(() -> "8.8.8.8,8.8.4.4".equals(router("rt_dns_list")), 10000));
        assertEquals("0", router("rt_dns_mode"));
        assertEquals("192.168.0.20", router("rt_dhcps_startip"));
        assertEquals("192.168.0.60", router("rt_dhcps_endip"));
    }

    @Test
    public void portForwardingAddsEditsAndDeletesRulesAfterChecks() throws Exception {
        PortForwardingListActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_port);
        ListView list = screen.findViewById(R.id.apf_lv_portfw);
        // The router starts with one rule, web on ports 8080 to 8090, which each new rule is
        // checked against.
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 1, 10000));
        fill(screen, R.id.apf_ed_application, "ssh");
        fill(screen, R.id.apf_ed_start, "8085");
        fill(screen, R.id.apf_ed_end, "8100");
        fill(screen, R.id.apf_ed_ipaddress, "192.168.0.150");
        screen.findViewById(R.id.apf_btn_add).performClick();
        // Ports 8085 to 8100 overlap the existing 8080 to 8090 range.
        assertTrue(toastIs("The port range is overlap."));
        // The next two attempts keep the overlapping ports, yet show the empty-address and
        // invalid-address toasts, so those address checks run before the overlap check.
        fill(screen, R.id.apf_ed_ipaddress, "");
        screen.findViewById(R.id.apf_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.portforwarding_ipaddress_empty)));
        fill(screen, R.id.apf_ed_ipaddress, "192.168.1.151");
        screen.findViewById(R.id.apf_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.invaild_ip)));
        fill(screen, R.id.apf_ed_ipaddress, "192.168.0.151");
        // 70000 is beyond 65535, the largest TCP/UDP port, and is refused as a start port.
        fill(screen, R.id.apf_ed_start, "70000");
        screen.findViewById(R.id.apf_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.portforwarding_startport_invalid)));
        // A start of 8200 against an end of 8100 trips the start-greater-than-end rule.
        fill(screen, R.id.apf_ed_start, "8200");
        screen.findViewById(R.id.apf_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.portforwarding_startend_big)));

        fill(screen, R.id.apf_ed_start, "22");
        fill(screen, R.id.apf_ed_end, "23");
        ((Spinner) screen.findViewById(R.id.apf_sp_protocol)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.apf_sp_state)).setSelection(0);
        screen.findViewById(R.id.apf_btn_add).performClick();
        // Rules are stored as one string, each ended by '>', with the fields name, start:end,
        // protocol, host and state. The new rule is appended after the existing one, and spinner
        // positions 1 and 0 appear as protocol 2 and state 0.
        String added = "web,8080:8090,1,192.168.0.150,1>ssh,22:23,2,192.168.0.151,0>";
        assertTrue(AppHarness.waitFor(() -> added.equals(router("rt_portfwd_rule")), 10000));
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 2, 10000));

        Spinner control = screen.findViewById(R.id.apf_sp_control);
        control.setSelection(0);
        // Lets whatever the spinner selection queued run before Apply reads the control setting.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.apf_btn_apply).performClick();
        // Control position 0 is stored as rt_portfwd_enabled 0.
        assertTrue(AppHarness.waitFor(() -> "0".equals(router("rt_portfwd_enabled")), 10000));

        // Deleting row 0 removes the first rule in the string, the original web rule, and leaves
        // the enabled flag unchanged.
        deleteRow(screen, list, 0);
        assertTrue(AppHarness.waitFor(() -> "ssh,22:23,2,192.168.0.151,0>".equals(router("rt_portfwd_rule")), 10000));
        assertEquals("0", router("rt_portfwd_enabled"));

        PortForwardingListActivity again = reopen(PortForwardingListActivity.class);
        ListView rows = again.findViewById(R.id.apf_lv_portfw);
        assertTrue(AppHarness.waitFor(() -> rows.getCount() == 1, 10000));
        assertEquals(0, ((Spinner) again.findViewById(R.id.apf_sp_control)).getSelectedItemPosition());
        // After reopening, the one remaining rule shows protocol 2 as UDP, and the control spinner
        // comes back at position 0.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(again).contains("UDP"), 10000));
    }

    @Test
    public void staticDhcpChecksAddsAndDeletesThenReboots() throws Exception {
        StaticDHCPActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_dhcp);
        ListView list = screen.findViewById(R.id.astaticdhcp_lv_list);
        // One static lease, printer, exists at the start, and the duplicate checks below compare
        // against it.
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 1, 10000));
        fill(screen, R.id.asdhcp_et_macaddress, "3c:5a:b4:10:22:09");
        fill(screen, R.id.asdhcp_et_ipaddress, "192.168.0.160");
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        // With no host name, the add is refused before any other check.
        assertTrue(toastIs(screen.getString(R.string.hostname_dhcp)));
        fill(screen, R.id.asdhcp_et_hostname, "nas");
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        // The MAC was typed in lower case while the existing entry holds it in upper case, so the
        // same-MAC comparison ignores case.
        assertTrue(toastIs(screen.getString(R.string.macaddress_same)));
        fill(screen, R.id.asdhcp_et_macaddress, "00:00:00:00:00:00");
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.mac_address_null)));
        fill(screen, R.id.asdhcp_et_macaddress, "3C:5A:B4:10:22:0B");
        fill(screen, R.id.asdhcp_et_ipaddress, "192.168.0.150");
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        // The existing entry's IP paired with a new MAC is refused as a duplicate IP.
        assertTrue(toastIs("Duplicate IP address."));
        fill(screen, R.id.asdhcp_et_ipaddress, "192.168.0.50");
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.ip_beyond)));

        fill(screen, R.id.asdhcp_et_ipaddress, "192.168.0.160");
        ((RadioGroup) screen.findViewById(R.id.asdhcp_rg_enable)).check(R.id.asdhcp_rb_enable);
        screen.findViewById(R.id.asdhcp_btn_add).performClick();
        // Adding asks for confirmation. The stored string shows the MAC converted to upper case
        // and the enable radio stored as the trailing 1.
        confirm();
        String added = "printer,3C:5A:B4:10:22:09,192.168.0.150,1>nas,3C:5A:B4:10:22:0B,192.168.0.160,1>";
        assertTrue(AppHarness.waitFor(() -> added.equals(router("rt_dhcps_static")), 10000));
        // After the save, the next activity started is MainActivity, and the same holds after the
        // delete below.
        assertTrue(AppHarness.next(5000) instanceof MainActivity);

        // The first screen was left when the app went home, so the list is checked on a new
        // instance.
        StaticDHCPActivity again = reopen(StaticDHCPActivity.class);
        ListView rows = again.findViewById(R.id.astaticdhcp_lv_list);
        assertTrue(AppHarness.waitFor(() -> rows.getCount() == 2, 10000));
        deleteRow(again, rows, 0);
        assertTrue(AppHarness.waitFor(() -> "nas,3C:5A:B4:10:22:0B,192.168.0.160,1>".equals(router("rt_dhcps_static")), 10000));
        assertTrue(AppHarness.next(5000) instanceof MainActivity);
    }

    @Test
    public void lanIpFilterChecksAddsAndDeletesRules() throws Exception {
        LanIPFilterActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_ip);
        ListView list = screen.findViewById(R.id.ip_filter_list);
        // A fixed one-second pause for loading; the condition is never true and the result is
        // ignored.
        AppHarness.waitFor(() -> false, 1000);
        fill(screen, R.id.ip_address_from_etx, "0.0.0.0");
        fill(screen, R.id.ip_filter_to_etx, "192.168.0.20");
        fill(screen, R.id.ip_filter_port_etx, "80");
        screen.findViewById(R.id.ip_filter_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.duplicate_ip)));
        fill(screen, R.id.ip_address_from_etx, "192.168.5.10");
        screen.findViewById(R.id.ip_filter_btn_add).performClick();
        assertTrue(toastIs(screen.getString(R.string.invaild_ip)));
        // Using the LAN address as the range start shows no toast but a dialog with the tip
        // message, read after idling so that the dialog exists.
        fill(screen, R.id.ip_address_from_etx, router("rt_lanip"));
        screen.findViewById(R.id.ip_filter_btn_add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.tip_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        fill(screen, R.id.ip_address_from_etx, "192.168.0.10");
        ((Spinner) screen.findViewById(R.id.ip_filter_protocol_spinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.ip_filter_enable_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ip_filter_btn_add).performClick();
        // A valid range is stored as from-to;port;flag followed by '>', and the spinner settings
        // come back as the trailing 1 and rt_ip_filter_control 2.
        assertTrue(AppHarness.waitFor(() -> "192.168.0.10-192.168.0.20;80;1>".equals(router("rt_ip_filter_rule")), 5000));
        assertEquals("2", router("rt_ip_filter_control"));
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 1, 10000));

        fill(screen, R.id.ip_address_from_etx, "192.168.0.15");
        fill(screen, R.id.ip_filter_to_etx, "192.168.0.30");
        fill(screen, R.id.ip_filter_port_etx, "80");
        screen.findViewById(R.id.ip_filter_btn_add).performClick();
        // A range that starts inside the saved one with the same port is refused as overlapping,
        // and the reopened list below still has one row.
        assertTrue(toastIs(screen.getString(R.string.overlap_hint)));

        LanIPFilterActivity again = reopen(LanIPFilterActivity.class);
        ListView rows = again.findViewById(R.id.ip_filter_list);
        assertTrue(AppHarness.waitFor(() -> rows.getCount() == 1, 10000));
        // The enable spinner is restored at position 1 from the saved control value.
        assertEquals(1, ((Spinner) again.findViewById(R.id.ip_filter_enable_spinner)).getSelectedItemPosition());
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(again).contains("192.168.0.10-192.168.0.20"), 10000));
        deleteRow(again, rows, 0);
        // Deleting the only rule leaves an empty rule string rather than leaving the old one.
        assertTrue(AppHarness.waitFor(() -> "".equals(router("rt_ip_filter_rule")), 10000));
        assertTrue(AppHarness.waitFor(() -> rows.getCount() == 0, 10000));
    }

    @Test
    public void urlFilterKeepsValidUrlsOnce() throws Exception {
        URLFilterActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_url);
        ListView list = screen.findViewById(R.id.auf_lv_urladdress);
        // Waits on child views rather than getCount, because the test types into each row's
        // EditText directly.
        assertTrue(AppHarness.waitFor(() -> list.getChildCount() == 10, 10000));
        ((EditText) list.getChildAt(0).findViewById(R.id.item_let_urlfilter)).setText("example.com");
        ((EditText) list.getChildAt(1).findViewById(R.id.item_let_urlfilter)).setText("bad url!");
        ((EditText) list.getChildAt(2).findViewById(R.id.item_let_urlfilter)).setText("example.com");
        ((Spinner) screen.findViewById(R.id.auf_sp_control)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.auf_btn_add).performClick();
        // Only the first entry is stored: the one with a space and '!' is dropped, and the
        // repeated entry only produces the duplicate toast.
        assertTrue(AppHarness.waitFor(() -> "example.com".equals(router("rt_url_filter_rule")), 10000));
        assertEquals("2", router("rt_url_filter_control"));
        assertEquals("Duplicate URL address.", ShadowToast.getTextOfLatestToast());

        URLFilterActivity again = reopen(URLFilterActivity.class);
        ListView rows = again.findViewById(R.id.auf_lv_urladdress);
        assertTrue(AppHarness.waitFor(() -> rows.getChildCount() == 10
                && "example.com".equals(((EditText) rows.getChildAt(0).findViewById(R.id.item_let_urlfilter)).getText().toString()), 10000));
        assertEquals(1, ((Spinner) again.findViewById(R.id.auf_sp_control)).getSelectedItemPosition());
        ((EditText) rows.getChildAt(1).findViewById(R.id.item_let_urlfilter)).setText("news.org");
        again.findViewById(R.id.auf_btn_add).performClick();
        // Several URLs are joined with '>' and have no trailing separator, unlike the
        // port-forwarding rules.
        assertTrue(AppHarness.waitFor(() -> "example.com>news.org".equals(router("rt_url_filter_rule")), 10000));
        // Lets the list settle after the save before the long press on row 0.
        shadowOf(Looper.getMainLooper()).idle();
        deleteRow(again, rows, 0);
        assertTrue(AppHarness.waitFor(() -> "news.org".equals(router("rt_url_filter_rule")), 10000));
    }

    @Test
    public void ddnsKeepsEachProvidersAccount() throws Exception {
        DDNSActivity screen = SettingsPath.open(R.id.layout_settingtest_router, R.id.layout_router_ddns);
        Spinner server = screen.findViewById(R.id.spinner);
        AppHarness.waitFor(() -> false, 1000);
        // Provider position 2 is stored as server 4, and its account goes to keys ending in 4, so
        // each provider keeps its own user name and domain.
        server.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.save).performClick();
        // With no user name, the name message comes first; the domain message follows only once a
        // name is set.
        assertTrue(toastIs(screen.getString(R.string.ddns_name)));
        fill(screen, R.id.et_user_name, "home");
        fill(screen, R.id.et_password, "pw4");
        screen.findViewById(R.id.save).performClick();
        assertTrue(toastIs(screen.getString(R.string.ddns_domian)));
        fill(screen, R.id.et_domain_name, "home.ddns.net");
        screen.findViewById(R.id.save).performClick();
        assertTrue(AppHarness.waitFor(() -> "4".equals(router("rt_ddns_server")), 10000));
        assertTrue(toastIs("save success"));
        assertEquals("home", router("rt_ddns_username4"));
        assertEquals("home.ddns.net", router("rt_ddns_domain4"));

        DDNSActivity again = reopen(DDNSActivity.class);
        EditText user = again.findViewById(R.id.et_user_name);
        assertTrue(AppHarness.waitFor(() -> "home".equals(user.getText().toString()), 10000));
        // Reopening selects provider position 2 again and fills both the user name and the
        // password from that provider's stored account.
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertEquals("pw4", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }
}
