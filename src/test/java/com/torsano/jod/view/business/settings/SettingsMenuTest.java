/*
 * Holds the shared setup that the settings tests here use, and checks that each menu row launches
 * the expected screen. startApp and stopApp bracket every test. They reset the static login flag
 * and start or stop the harness's router, and on stop they also cancel every queued Volley
 * request. openSettings and login drive the home screen the way a user does. opens verifies one
 * row by reading the start its click recorded rather than running the screen. Submenus are entered
 * for real with AppHarness.next so their rows can be clicked, while leaf screens are checked only
 * by class name.
 */
package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.quick.LoginSettingActivity;
import com.torsano.jod.view.business.settings.router.DDNSActivity;
import com.torsano.jod.view.business.settings.router.DMZActivity;
import com.torsano.jod.view.business.settings.router.LANActivity;
import com.torsano.jod.view.business.settings.router.LanIPFilterActivity;
import com.torsano.jod.view.business.settings.router.PortForwardingListActivity;
import com.torsano.jod.view.business.settings.router.RouterActivity;
import com.torsano.jod.view.business.settings.router.StaticDHCPActivity;
import com.torsano.jod.view.business.settings.router.UPnpActivity;
import com.torsano.jod.view.business.settings.router.URLFilterActivity;
import com.torsano.jod.view.business.settings.system.ModifyPasswordActivity;
import com.torsano.jod.view.business.settings.system.RebootActivity;
import com.torsano.jod.view.business.settings.system.ResetActivity;
import com.torsano.jod.view.business.settings.system.SystemActivity;
import com.torsano.jod.view.business.settings.system.TimeSettingActivity;
import com.torsano.jod.view.business.settings.wan.MobileConnection;
import com.torsano.jod.view.business.settings.wan.NetworkSetting;
import com.torsano.jod.view.business.settings.wan.PinSettingActivity;
import com.torsano.jod.view.business.settings.wan.ProfileManagerActivity;
import com.torsano.jod.view.business.settings.wan.WanSettingActivity;
import com.torsano.jod.view.business.settings.wifi.MacFilterActivity;
import com.torsano.jod.view.business.settings.wifi.WPSSettingActivity;
import com.torsano.jod.view.business.settings.wifi.WifiActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingActivity;
import com.torsano.jod.view.business.status.StatusActivity;
import com.torsano.jod.view.business.status.StatusInfoActivity;
import com.torsano.jod.view.business.status.TrafficStatisticsActivity;

import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings and status menus, reached from the home screen after the admin login, open each of their screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    @Before
    public void setUp() throws Exception {
        startApp();
    }

    @After
    public void tearDown() {
        stopApp();
    }

    /** The router stand-in up, Wi-Fi joined, logged out. */
    public static void startApp() throws Exception {
        // The login flag is static, so it is cleared before the router starts; otherwise a login
        // from an earlier test would carry over into this one.
        LctNetController.b_login = false;
        AppHarness.startRouter();
        AppHarness.wifiUp();
    }

    public static void stopApp() {
        // Cleared again on the way out so the next test does not begin logged in.
        LctNetController.b_login = false;
        // The predicate accepts every request, emptying the shared queue before the router stops
        // so that no reply from this test lands in the next.
        VolleySingleton.getVolleySingleton(RuntimeEnvironment.getApplication()).getRequestQueue().cancelAll(request -> true);
        AppHarness.stopRouter();
    }

    /** From the home screen: the settings entry asks for the admin login, then opens the settings menu. */
    public static SettingstestActivity openSettings() {
        // The home screen gets up to 20 seconds, far longer than the other waits here.
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        login(home);
        // The first click on li_settings, inside login, only raises the dialog; this second click,
        // made once logged in, opens the menu that AppHarness.next returns.
        home.findViewById(R.id.li_settings).performClick();
        return (SettingstestActivity) AppHarness.next(3000);
    }

    /** Logs in the way the app does: the settings entry shows the login dialog, filled with the router's admin account. */
    public static void login(MainActivity home) {
        home.findViewById(R.id.li_settings).performClick();
        // The dialog is the latest one shown by that click; null here means the click opened none.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ((EditText) dialog.findViewById(R.id.et_username)).setText(String.valueOf(AppHarness.router.value("sys_new_username")));
        ((EditText) dialog.findViewById(R.id.et_pwd)).setText(String.valueOf(AppHarness.router.value("sys_new_pass")));
        // The account typed is whatever the router holds at that moment, so a test that changes
        // sys_new_username or sys_new_pass changes this login too.
        dialog.findViewById(R.id.bt_login).performClick();
        // Success means the dialog closes within 10 seconds and the static flag is then set.
        assertTrue(AppHarness.waitFor(() -> !dialog.isShowing(), 10000));
        assertTrue(LctNetController.b_login);
    }

    /** A row starts its screen (the screens themselves are brought up by their own tests). */
    public static void opens(Activity menu, int row, Class<?> screen) {
        menu.findViewById(row).performClick();
        // Each call removes the next recorded start, so it matches this row's click only if
        // earlier starts have already been taken off.
        Intent started = shadowOf(menu).getNextStartedActivity();
        // On failure the message names the row by its resource entry name, for example
        // layout_router_dmz.
        assertNotNull("row " + menu.getResources().getResourceEntryName(row), started);
        // Only the target class is compared; any extras on the intent are not checked.
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menusOpenTheirScreens() {
        SettingstestActivity settings = openSettings();
        assertNotNull(settings);
        opens(settings, R.id.layout_settingtest_quicksetup, LoginSettingActivity.class);
        opens(settings, R.id.layout_smslistview, SmsListViewActivity.class);
        opens(settings, R.id.layout_settingtest_Upgrade, FotaActivity.class);
        opens(settings, R.id.layout_settingtest_about2, AboutActivity.class);

        // Submenus are actually started and fetched with AppHarness.next, because their rows must
        // exist on a live screen to be clicked.
        settings.findViewById(R.id.layout_settingtest_wan).performClick();
        Activity wan = AppHarness.next(3000);
        assertEquals(WanSettingActivity.class, wan.getClass());
        opens(wan, R.id.layout_profilemanage, ProfileManagerActivity.class);
        opens(wan, R.id.layout_networksetting, NetworkSetting.class);
        opens(wan, R.id.layout_mobile_connection, MobileConnection.class);
        opens(wan, R.id.layout_pin_setting, PinSettingActivity.class);

        settings.findViewById(R.id.layout_settingtest_wifi).performClick();
        Activity wifi = AppHarness.next(3000);
        assertEquals(WifiActivity.class, wifi.getClass());
        // The 2.4 GHz and 5 GHz rows of each pair are expected to open the same screen class.
        opens(wifi, R.id.layout_wifi_24gwifi, WifiSettingActivity.class);
        opens(wifi, R.id.layout_wifi_5gwifi, WifiSettingActivity.class);
        opens(wifi, R.id.layout_wifi_24gmac, MacFilterActivity.class);
        opens(wifi, R.id.layout_wifi_5gmac, MacFilterActivity.class);
        opens(wifi, R.id.layout_wifi_24gwps, WPSSettingActivity.class);
        opens(wifi, R.id.layout_wifi_5gwps, WPSSettingActivity.class);

        settings.findViewById(R.id.layout_settingtest_router).performClick();
        Activity router = AppHarness.next(3000);
        assertEquals(RouterActivity.class, router.getClass());
        opens(router, R.id.layout_router_upnp, UPnpActivity.class);
        opens(router, R.id.layout_router_lan, LANActivity.class);
        opens(router, R.id.layout_router_dhcp, StaticDHCPActivity.class);
        opens(router, R.id.layout_router_ddns, DDNSActivity.class);
        opens(router, R.id.layout_router_ip, LanIPFilterActivity.class);
        opens(router, R.id.layout_router_url, URLFilterActivity.class);
        opens(router, R.id.layout_router_port, PortForwardingListActivity.class);
        opens(router, R.id.layout_router_dmz, DMZActivity.class);

        settings.findViewById(R.id.layout_settingtest_system).performClick();
        Activity system = AppHarness.next(3000);
        assertEquals(SystemActivity.class, system.getClass());
        opens(system, R.id.layout_system_password, ModifyPasswordActivity.class);
        opens(system, R.id.layout_system_default, ResetActivity.class);
        opens(system, R.id.layout_system_reboot, RebootActivity.class);
        opens(system, R.id.layout_system_time, TimeSettingActivity.class);
        opens(system, R.id.layout_system_log, StorageSettingActivity.class);
    }

    @Test
    public void statusMenuOpensItsScreens() {
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        // No login comes first: the person button is expected to open the status menu without it.
        home.findViewById(R.id.img_btn_person).performClick();
        Activity status = AppHarness.next(3000);
        assertEquals(StatusActivity.class, status.getClass());
        opens(status, R.id.layout_status_traffic, TrafficStatisticsActivity.class);
        opens(status, R.id.layout_status_device, DeviceListActivity.class);
        opens(status, R.id.layout_status_info, StatusInfoActivity.class);
    }

    @Test
    public void quickSetupAndSmsNeedTheLogin() {
        SettingstestActivity settings = openSettings();
        // The flag is cleared only after the menu is open, so the menu is on screen but its rows
        // see a logged-out app.
        LctNetController.b_login = false;
        settings.findViewById(R.id.layout_settingtest_quicksetup).performClick();
        // Quick setup answers a logged-out user with the judge_islogin toast.
        assertEquals(settings.getString(R.string.judge_islogin), ShadowToast.getTextOfLatestToast());
        // Any starts recorded so far are drained so that the null check below sees only what the
        // SMS row's click started.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            continue;
        }
        settings.findViewById(R.id.layout_smslistview).performClick();
        // Null means the SMS row started nothing while logged out.
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
