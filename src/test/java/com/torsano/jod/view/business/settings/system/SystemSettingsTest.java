/*
 * Exercises the System menu's screens for account, reboot, shut down, time and reset through their
 * forms and confirmation dialogs. After each action it checks the router's values through
 * router(key) or AppHarness.router. The last test starts menus no screen links to with an Intent
 * and checks which screen each of their entries opens. Dialog buttons are pressed through
 * ShadowAlertDialog after idling the main looper, so the dialog the click opened is showing.
 */
package com.torsano.jod.view.business.settings.system;

import static com.torsano.jod.view.business.settings.SettingsPath.router;
import static com.torsano.jod.view.business.settings.SettingsPath.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.AboutActivity;
import com.torsano.jod.view.business.settings.SettingsActivity;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingsPath;
import com.torsano.jod.view.business.settings.StorageSettingActivity;
import com.torsano.jod.view.business.settings.admin.AdminActivity;
import com.torsano.jod.view.business.settings.admin.AdminSettingActivity;
import com.torsano.jod.view.business.settings.advanced.AdvancedSettingActivity;
import com.torsano.jod.view.business.settings.quick.ApnQuickSettingActivity;
import com.torsano.jod.view.business.settings.quick.QuickSettingActivity;
import com.torsano.jod.view.business.settings.router.DDNSActivity;
import com.torsano.jod.view.business.settings.router.DMZActivity;
import com.torsano.jod.view.business.settings.router.LANActivity;
import com.torsano.jod.view.business.settings.router.UPnpActivity;
import com.torsano.jod.view.business.settings.wan.MobileConnection;
import com.torsano.jod.view.business.settings.wan.NetworkSetting;
import com.torsano.jod.view.business.settings.wan.ProfileManagerActivity;
import com.torsano.jod.view.business.settings.wifi.WifiSettingActivity;

import net.jalmetec.hotspottricheer.share.ShareActivity;

import java.io.IOException;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The System menu's screens, and the menus no screen links to, started the way Android starts them. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    @Test
    public void adminAccountAndPowerOptionsAreKept() throws Exception {
        ModifyPasswordActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_password);
        EditText user = screen.findViewById(R.id.ed_new_username);
        EditText password = screen.findViewById(R.id.ed_new_password);
        EditText confirm = screen.findViewById(R.id.ed_confirm_password);
        // Waits for the current user name to load, so the edits below are not overwritten.
        assertTrue(AppHarness.waitFor(() -> router("sys_new_username").equals(user.getText().toString()), 10000));

        user.setText("");
        screen.findViewById(R.id.but_reset).performClick();
        // An empty user name is refused before the passwords are compared.
        assertTrue(toastIs(screen.getString(R.string.username_connot_empty)));
        user.setText("owner");
        password.setText("secret1");
        confirm.setText("secret2");
        screen.findViewById(R.id.but_reset).performClick();
        assertTrue(toastIs(screen.getString(R.string.password_not_same)));

        confirm.setText("secret1");
        ((Spinner) screen.findViewById(R.id.change_settings_mode)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.standby_timer_mode)).setSelection(2);
        ((Spinner) screen.findViewById(R.id.turn_off_backlight)).setSelection(3);
        // Lets the three spinner selections take effect before the save reads them.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.but_reset).performClick();
        assertTrue(AppHarness.waitFor(() -> "owner".equals(router("sys_new_username")), 10000));
        assertEquals("secret1", router("sys_new_pass"));
        assertEquals("1", router("system_work_mode"));
        // Spinner positions are stored as values, not indices: standby position 2 gives 600,
        // backlight position 3 gives 60, and mode position 1 gives 1.
        assertEquals("600", router("sel_sys_standby_time"));
        assertEquals("60", router("sel_lcd_inactive"));
    }

    @Test
    public void rebootAfterConfirmGoesHome() throws Exception {
        RebootActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_reboot);
        // The router clock before the reboot. The check below only needs it not to grow
        // afterwards.
        long before = Long.parseLong(router("real_time"));
        screen.findViewById(R.id.btn_restart).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity home = AppHarness.next(5000);
        assertTrue(home instanceof MainActivity);
        assertTrue(Long.parseLong(router("real_time")) <= before);
    }

    @Test
    public void timeAutomaticThenManualAfterDateChecks() throws Exception {
        TimeSettingActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_time);
        EditText ntp = screen.findViewById(R.id.ntp_server);
        Spinner zone = screen.findViewById(R.id.zone_spinner);
        assertTrue(AppHarness.waitFor(() -> router("sys_ntp_server").equals(ntp.getText().toString()), 10000));
        // Position 19 is the zone the router starts with; choosing 7 is saved as the string
        // checked below.
        assertEquals(19, zone.getSelectedItemPosition());
        ntp.setText("time.example.org");
        zone.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.button_save).performClick();
        // Clearing the field right after Save makes the later wait prove the screen put the
        // router's value back, not the typed text.
        ntp.setText("");
        assertTrue(toastIs(screen.getString(R.string.save_sucess)));
        assertEquals("-050001", router("sys_time_zone"));
        // Saving from automatic mode stores time mode 0.
        assertEquals("0", router("sys_time_mode"));
        assertTrue(AppHarness.waitFor(() -> "time.example.org".equals(ntp.getText().toString()), 10000)); // read again
        assertEquals("time.example.org", router("sys_ntp_server"));

        ((Spinner) screen.findViewById(R.id.mode_spinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Switching the mode spinner to manual shows the date and time fields.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_time_setting).getVisibility());
        EditText year = screen.findViewById(R.id.ed_year);
        EditText day = screen.findViewById(R.id.ed_day);
        year.setText("1969");
        ((EditText) screen.findViewById(R.id.ed_month)).setText("2");
        day.setText("30");
        ((EditText) screen.findViewById(R.id.ed_hour)).setText("10");
        ((EditText) screen.findViewById(R.id.ed_minute)).setText("5");
        screen.findViewById(R.id.button_save).performClick();
        // 1969 is below the 1970 to 2037 range, and the year is checked before the day.
        assertTrue(toastIs("The year must between 1970 and 2037."));
        year.setText("2025");
        day.setText("0");
        screen.findViewById(R.id.button_save).performClick();
        assertTrue(toastIs("The day must between 1 and 31."));
        day.setText("30");
        screen.findViewById(R.id.button_save).performClick();
        // Day 30 lies within 1 to 31, but February 2025 has 28 days, so the date-validity check
        // fails.
        assertTrue(toastIs("The Date is not valid."));
        day.setText("28");
        screen.findViewById(R.id.button_save).performClick();
        assertTrue(AppHarness.waitFor(() -> "1".equals(router("sys_time_mode")), 10000));
        // A valid manual date stores mode 1 and sets the device time to that day.
        assertTrue(router("device_current_time").startsWith("2025-02-28 "));
        TextView clock = screen.findViewById(R.id.current_time);
        assertTrue(AppHarness.waitFor(() -> clock.getText().toString().startsWith("2025-02-28 "), 10000));
    }

    @Test
    public void resetAfterConfirmRestoresTheDeviceAndGoesHome() throws Exception {
        ResetActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_default);
        // Puts a non-default value straight into the router, so Cancel must leave it and OK must
        // bring back 1.
        AppHarness.router.put("rt_upnp_enabled", "0");
        screen.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A short pause so that a reset, had Cancel started one, would already show in the value.
        AppHarness.waitFor(() -> false, 300);
        assertEquals("0", router("rt_upnp_enabled"));
        screen.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.next(5000) instanceof MainActivity);
        assertEquals("1", router("rt_upnp_enabled"));
    }

    @Test
    public void shutDownAfterConfirmGoesHome() throws Exception {
        RebootActivity screen = SettingsPath.open(R.id.layout_settingtest_system, R.id.layout_system_reboot);
        // The router's host, probed below to see whether the device went off.
        String gateway = AppHarness.router.getHost();
        screen.findViewById(R.id.btn_turnoff).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.next(5000) instanceof MainActivity);
        // Shutdown counts as done once a TCP connection to port 80 fails within 3 seconds; a
        // successful connect returns false and the waiting goes on.
        assertTrue(AppHarness.waitFor(() -> {
            try (Socket probe = new Socket(gateway, 80)) {
                return false;
            } catch (IOException off) {
                return true;
            }
        }, 3000));
    }

    @Test
    public void menusNothingLinksToOpenTheirScreens() throws Exception {
        // MainActivity is started first; the menus below are then started directly by Intent.
        AppHarness.launch(MainActivity.class, 20000);
        Activity advanced = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AdvancedSettingActivity.class));
        advanced.findViewById(R.id.layout_advanced_lan).performClick();
        assertTrue(AppHarness.next(5000) instanceof LANActivity);
        Activity admin = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AdminActivity.class));
        admin.findViewById(R.id.layout_admin_password).performClick();
        assertTrue(AppHarness.next(5000) instanceof ModifyPasswordActivity);
        Activity quick = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), QuickSettingActivity.class));
        quick.findViewById(R.id.layout_quick_time).performClick();
        assertTrue(AppHarness.next(5000) instanceof TimeSettingActivity);

        // Each SettingsMenuTest.opens call checks that one entry starts the given screen.
        Activity settings = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), SettingsActivity.class));
        SettingsMenuTest.opens(settings, R.id.layout_setting_quick, QuickSettingActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_profilemanager, ProfileManagerActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_network, NetworkSetting.class);
        SettingsMenuTest.opens(settings, R.id.layout_mobileconnect, MobileConnection.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_storage, StorageSettingActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_advanced, AdvancedSettingActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_upnp, UPnpActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_dmz, DMZActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_setting_ddns, DDNSActivity.class);
        SettingsMenuTest.opens(settings, R.id.layout_about, AboutActivity.class);
        settings.findViewById(R.id.layout_setting_wifi).performClick();
        // The Wi-Fi entry first shows a dialog, and its OK button opens the Wi-Fi screen for the
        // 5G band passed in the values extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        Activity wifi5 = AppHarness.next(5000);
        assertTrue(wifi5 instanceof WifiSettingActivity);
        assertEquals(SettingsActivity.IS_5G_WIFISETTING, wifi5.getIntent().getIntExtra("values", 0));

        Activity adminSettings = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AdminSettingActivity.class));
        SettingsMenuTest.opens(adminSettings, R.id.tv_apply, AboutActivity.class);
        SettingsMenuTest.opens(adminSettings, R.id.tv_default, ShareActivity.class);

        // The connection status is set before the APN screen starts.
        AppHarness.router.put("network_connect_status", "disconnected");
        Activity apn = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), ApnQuickSettingActivity.class));
        Spinner profiles = apn.findViewById(R.id.spinner_apn);
        // the router's two profiles after the spinner's two fixed rows, its default selected
        assertTrue(AppHarness.waitFor(() -> profiles.getCount() == 4 && profiles.getSelectedItemPosition() == 2, 10000));
        // The selected default profile fills the APN field on load.
        assertEquals("internet", ((EditText) apn.findViewById(R.id.et_apn)).getText().toString());
        profiles.setSelection(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0, a fixed row, hides the switch layout.
        assertEquals(View.GONE, apn.findViewById(R.id.layout_switch).getVisibility());
        apn.findViewById(R.id.bt_button_save).performClick();
        // Saving rewrites the APN list, and at least one profile now has wetherDefault 0.
        assertTrue(AppHarness.waitFor(() -> router("web_apn_list").contains("\"wetherDefault\":\"0\""), 10000));

        // admin Reset reboots the router: its settings stay
        AppHarness.router.put("wifi_ssid_2G", "Kept");
        adminSettings.findViewById(R.id.tv_reset).performClick();
        assertTrue(toastIs("success"));
        // This is read right after the toast, unlike the System reset above, which brought
        // rt_upnp_enabled back to 1.
        assertEquals("Kept", router("wifi_ssid_2G"));
    }
}
