/*
 * Runs quick setup from the settings menu through its admin account screen, Wi-Fi screen and
 * summary, then checks what the router stored. Each screen is first given bad input to draw its
 * validation toast, then valid input, which opens the next screen fetched with AppHarness.next.
 * With 5 GHz disabled on the router beforehand, the Wi-Fi screen leads straight to the summary.
 * The final checks confirm that 5 GHz stays off while 2.4 GHz is enabled.
 */
package com.torsano.jod.view.business.settings.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingstestActivity;

import net.jalmetec.hotspottricheer.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Quick setup from the settings menu: admin account, both Wi-Fi bands, summary, one Wi-Fi restart, home. */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    private static void set(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void quickSetupSavesAccountAndBandsThenRestartsOnceAndGoesHome() {
        // 5 GHz is disabled before the menu opens; the last assert checks that quick setup left it
        // at "0".
        AppHarness.router.put("wifi_enable_5G", "0");
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        settings.findViewById(R.id.layout_settingtest_quicksetup).performClick();
        Activity login = AppHarness.next(3000);
        EditText name = login.findViewById(R.id.ed_new_username);
        // The name field is filled from the router, so the wait confirms that the current account
        // "admin" was loaded before it is overwritten.
        assertTrue(AppHarness.waitFor(() -> "admin".equals(name.getText().toString()), 10000));

        set(login, R.id.ed_new_username, "");
        // Each invalid case is refused with its own toast before anything is saved: empty name,
        // empty password, then a confirmation that differs.
        login.findViewById(R.id.bt_setting).performClick();
        assertEquals(login.getString(R.string.alert_admin_username_error), ShadowToast.getTextOfLatestToast());
        set(login, R.id.ed_new_username, "boss");
        set(login, R.id.ed_new_password, "");
        login.findViewById(R.id.bt_setting).performClick();
        assertEquals(login.getString(R.string.alert_admin_password_error), ShadowToast.getTextOfLatestToast());
        set(login, R.id.ed_new_password, "secret1");
        set(login, R.id.ed_confirm_password, "secret2");
        login.findViewById(R.id.bt_setting).performClick();
        assertEquals(login.getString(R.string.alert_admin_password_not_equal), ShadowToast.getTextOfLatestToast());
        set(login, R.id.ed_confirm_password, "secret1");
        // With all three fields valid, the click moves on to the Wi-Fi screen.
        login.findViewById(R.id.bt_setting).performClick();

        Activity wifi = AppHarness.next(3000);
        assertEquals(QuickSettingWifiActivity.class, wifi.getClass());
        EditText ssid = wifi.findViewById(R.id.et_ssid);
        // The SSID is filled from the router before any editing starts.
        assertTrue(AppHarness.waitFor(() -> ssid.getText().length() > 0, 10000));
        set(wifi, R.id.et_ssid, " Quick");
        wifi.findViewById(R.id.bt_wifi_quick_setting).performClick();
        // An SSID beginning with a space is refused; only the start of the message is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("ASCII character 32(space)"));
        set(wifi, R.id.et_ssid, "Quick-2G");
        set(wifi, R.id.et_wifi_key, "short");
        wifi.findViewById(R.id.bt_wifi_quick_setting).performClick();
        // A 5-character key falls below the 8 to 63 range.
        assertEquals("WIFI password should be between 8 and 63 characters", ShadowToast.getTextOfLatestToast());
        set(wifi, R.id.et_wifi_key, "quick2g-key");
        wifi.findViewById(R.id.bt_wifi_quick_setting).performClick();

        Activity summary = AppHarness.next(3000);
        assertEquals(ShowAllActivity.class, summary.getClass());
        // The condition never holds, so this is a plain 500 ms pause before pressing OK.
        AppHarness.waitFor(() -> false, 500);
        summary.findViewById(R.id.ok).performClick();
        int[] homes = new int[1];
        // This condition is always false, so the poll runs the full 4 seconds and counts every
        // HomeActivity start recorded meanwhile; exactly one shows the restart leads home once and
        // not repeatedly.
        AppHarness.waitFor(() -> {
            Intent started = shadowOf(summary).getNextStartedActivity();
            if (started != null && HomeActivity.class.getName().equals(started.getComponent().getClassName())) {
                homes[0]++;
            }
            return false;
        }, 4000);
        assertEquals(1, homes[0]);
        // The router now holds the new admin account and the 2.4 GHz name and key, with 2.4 GHz
        // enabled.
        assertEquals("boss", AppHarness.router.value("sys_new_username"));
        assertEquals("secret1", AppHarness.router.value("sys_new_pass"));
        assertEquals("Quick-2G", AppHarness.router.value("wifi_ssid_2G"));
        assertEquals("quick2g-key", AppHarness.router.value("wifi_wpa_password_2G"));
        assertEquals("1", AppHarness.router.value("wifi_enable_2G"));
        assertEquals("0", AppHarness.router.value("wifi_enable_5G"));
    }
}
