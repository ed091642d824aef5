/*
 * Checks the Wi-Fi settings screens: 2.4 GHz and 5 GHz radio settings, the MAC filter and WPS.
 * Each screen is reached through SettingsPath.open, which takes the settings menu row and then the
 * Wi-Fi row. Each test waits until the screen shows the values that SettingsPath.router reads
 * back, tries bad input and checks the rejection toast with toastIs, then applies valid input. It
 * then polls the router until the new values appear. setUp and tearDown start and stop the app, so
 * every test begins from the router's initial values.
 */
package com.torsano.jod.view.business.settings.wifi;

import static com.torsano.jod.view.business.settings.SettingsPath.router;
import static com.torsano.jod.view.business.settings.SettingsPath.toastIs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingsPath;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Wi-Fi menu's screens, reached from home through the settings menu after the admin login. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingsTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    @Test
    public void wifi24AppliesNewSettingsAfterChecks() throws Exception {
        // The first id is the Wi-Fi row in the settings menu and the second is the 2.4 GHz row
        // inside it.
        WifiSettingActivity screen = SettingsPath.open(R.id.layout_settingtest_wifi, R.id.layout_wifi_24gwifi);
        EditText name = screen.findViewById(R.id.wifi_setting_name_edittext);
        EditText key = screen.findViewById(R.id.wifi_setting_wifi_key_edittext);
        // The form fills in after opening, so the test polls on the key field and checks the SSID
        // only once the key has arrived.
        assertTrue(AppHarness.waitFor(() -> router("wifi_wpa_password_2G").equals(key.getText().toString()), 10000));
        assertEquals(router("wifi_ssid_2G"), name.getText().toString());
        Button apply = screen.findViewById(R.id.wifi_setting_apply_btn);

        name.setText("home net");
        // The space in "home net" fails the SSID character check.
        apply.performClick();
        assertTrue(toastIs("The SSID valid characters: 'a'-'z', 'A'-'Z', '0'-'9', '-' and '_', must in 32 characters."));
        name.setText("Home_Net-1");
        key.setText("short");
        apply.performClick();
        // "short" has 5 characters, below the 8-character minimum.
        assertTrue(toastIs("WIFI password should be between 8 and 63 characters"));

        ((Spinner) screen.findViewById(R.id.wifi_setting_security_mode_spinner)).setSelection(9);
        ((Spinner) screen.findViewById(R.id.wifi_setting_channel_spinner)).setSelection(6);
        ((Spinner) screen.findViewById(R.id.wifi_setting_wpa_option_spinner)).setSelection(2);
        // 11 characters, inside the allowed 8 to 63.
        key.setText("newkey12345");
        apply.performClick();
        // WPA/WPA2 mixed asks to confirm that WPS stops working
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // The SSID appearing shows the apply reached the router, so the other values are read at
        // once without waiting.
        assertTrue(AppHarness.waitFor(() -> "Home_Net-1".equals(router("wifi_ssid_2G")), 10000));
        // These stored values are the ones written for the spinner positions chosen above.
        assertEquals("4012,10", router("wifi_securitymode_2G"));
        assertEquals("newkey12345", router("wifi_wpa_password_2G"));
        assertEquals("6", router("wifi_channel_2G"));
        assertEquals("2", router("wifi_bandwidth_2G"));
        assertEquals("bgn", router("wifi_interface_2G"));
    }

    @Test
    public void wifi5AppliesAndRestarts() throws Exception {
        // Set before opening so that the screen's initial channel selection reflects it.
        AppHarness.router.put("wifi_channel_5G", "149");
        WifiSettingActivity screen = SettingsPath.open(R.id.layout_settingtest_wifi, R.id.layout_wifi_5gwifi);
        EditText name = screen.findViewById(R.id.wifi_setting_name_edittext);
        EditText key = screen.findViewById(R.id.wifi_setting_wifi_key_edittext);
        assertTrue(AppHarness.waitFor(() -> router("wifi_wpa_password_5G").equals(key.getText().toString()), 10000));
        assertEquals(router("wifi_ssid_5G"), name.getText().toString());
        Spinner channel = screen.findViewById(R.id.wifi_setting_channel_spinner);
        // The spinner items are the channel numbers as text, so the selected item equals the
        // router value.
        assertEquals("149", channel.getSelectedItem());
        name.setText("Office5");
        ((Spinner) screen.findViewById(R.id.wireless_spinner)).setSelection(1);
        ((RadioGroup) screen.findViewById(R.id.ssid_broadcast_radiogroup)).check(R.id.ssid_broadcast_disable);
        screen.findViewById(R.id.wifi_setting_apply_btn).performClick();
        // a hidden SSID asks once more
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> "Office5".equals(router("wifi_ssid_5G")), 10000));
        assertEquals("0", router("wifi_ssidbroadcast_5G"));
        assertEquals("n", router("wifi_interface_5G"));
        assertEquals("3208,8", router("wifi_securitymode_5G"));
        // The channel is still "149" because only the SSID, mode and broadcast were changed.
        assertEquals("149", router("wifi_channel_5G"));
        assertTrue(toastIs("success"));

        // Channel position 3 is stored as "44". Broadcast is still off, so the confirmation
        // appears again.
        channel.setSelection(3);
        screen.findViewById(R.id.wifi_setting_apply_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> "44".equals(router("wifi_channel_5G")), 10000));
    }

    @Test
    public void macFilterAddsChecksAndDeletes() throws Exception {
        MacFilterActivity screen = SettingsPath.open(R.id.layout_settingtest_wifi, R.id.layout_wifi_24gmac);
        // The condition never holds; this gives the filter screen 500 ms to finish loading.
        AppHarness.waitFor(() -> false, 500);
        EditText mac = screen.findViewById(R.id.mac_address_etx);
        EditText name = screen.findViewById(R.id.name_etx);
        Button add = screen.findViewById(R.id.btn_add);
        ListView list = screen.findViewById(R.id.mac_filter_list);

        // Only five groups, so the address is rejected as invalid.
        mac.setText("3C:5A:B4:10:22");
        name.setText("tv");
        add.performClick();
        assertTrue(toastIs(screen.getString(R.string.mac_address_invaild)));
        mac.setText("3C:5A:B4:10:22:0A");
        // With a valid address the empty name is the next thing rejected.
        name.setText("");
        add.performClick();
        assertTrue(toastIs(screen.getString(R.string.name_invaild)));
        name.setText("tv");

        ((Spinner) screen.findViewById(R.id.filter_enable_spinner)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.mac_mode_spinner)).setSelection(1);
        add.performClick();
        // Adding with the filter turned on asks for confirmation; the positive button proceeds.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each rule is stored as "MAC,name" followed by '>', so one rule ends with a trailing '>'.
        assertTrue(AppHarness.waitFor(() -> "3C:5A:B4:10:22:0A,tv>".equals(router("wifi_macfilter_rule_string_2G")), 10000));
        assertEquals("1", router("wifi_macfilter_enable_2G"));
        assertEquals("2", router("mac_filter_control_2G"));
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 1, 10000));

        // The same address in lower case is still rejected, so the duplicate check ignores letter
        // case.
        mac.setText("3c:5a:b4:10:22:0a");
        add.performClick();
        assertTrue(toastIs("Duplicate MAC adress."));

        // Calls the long-click listener directly for row 0; this shows a first confirmation
        // dialog.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-thread work so the second dialog exists before getLatestAlertDialog
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting the only rule leaves an empty rule string.
        assertTrue(AppHarness.waitFor(() -> "".equals(router("wifi_macfilter_rule_string_2G")), 10000));
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 0, 10000));
    }

    @Test
    public void macFilterHoldsAtMostTen() throws Exception {
        StringBuilder rules = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Builds ten rules whose last octet runs from 10 to 19, e.g. i = 3 gives
            // "3C:5A:B4:10:22:13,pc3>".
            rules.append("3C:5A:B4:10:22:1").append(i).append(",pc").append(i).append('>');
        }
        AppHarness.router.put("wifi_macfilter_rule_string_2G", rules.toString());
        MacFilterActivity screen = SettingsPath.open(R.id.layout_settingtest_wifi, R.id.layout_wifi_24gmac);
        ListView list = screen.findViewById(R.id.mac_filter_list);
        assertTrue(AppHarness.waitFor(() -> list.getCount() == 10, 10000));
        ((EditText) screen.findViewById(R.id.mac_address_etx)).setText("3C:5A:B4:10:22:2A");
        ((EditText) screen.findViewById(R.id.name_etx)).setText("tv");
        screen.findViewById(R.id.btn_add).performClick();
        // Ten rules fill the list, so an eleventh is refused before any dialog.
        assertTrue(toastIs("The list is full, please delete some to add."));
    }

    @Test
    public void wpsPushButtonPinAndDisable() throws Exception {
        WPSSettingActivity screen = SettingsPath.open(R.id.layout_settingtest_wifi, R.id.layout_wifi_24gwps);
        Button pbc = screen.findViewById(R.id.btn_pbc_start);
        Button pin = screen.findViewById(R.id.btn_pin_start);
        RadioGroup enable = screen.findViewById(R.id.wps_radiogroup);
        // WPS starts enabled; waiting for the radio shows the screen has read the router.
        assertTrue(AppHarness.waitFor(() -> enable.getCheckedRadioButtonId() == R.id.rb_enable, 10000));

        pbc.performClick();
        // Push-button mode puts the router's WPS status to PROCESSING.
        assertTrue(AppHarness.waitFor(() -> "PROCESSING".equals(router("get_wps_status")), 10000));
        TextView wait = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text);
        // The wait dialog shows a countdown that starts with "Remain:".
        assertTrue(AppHarness.waitFor(() -> wait.getText().toString().startsWith("Remain:"), 10000));
        // Pressing OK in the wait dialog stops the session, and the status returns to INACTIVE.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> "INACTIVE".equals(router("get_wps_status")), 10000));

        EditText pinText = screen.findViewById(R.id.etx_pin);
        pinText.setText("1234567");
        // The PIN button stays disabled with 7 digits and becomes enabled at 8.
        assertFalse(pin.isEnabled());
        pinText.setText("12345670");
        assertTrue(pin.isEnabled());
        pin.performClick();
        assertTrue(AppHarness.waitFor(() -> "PROCESSING".equals(router("get_wps_status")), 10000));
        // Starting the PIN session clears the PIN field.
        assertTrue(AppHarness.waitFor(() -> pinText.getText().length() == 0, 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> "INACTIVE".equals(router("get_wps_status")), 10000));

        // leaving during the wait ends its countdown
        ActivityController<WPSSettingActivity> again = Robolectric.buildActivity(WPSSettingActivity.class).setup();
        RadioGroup enableAgain = again.get().findViewById(R.id.wps_radiogroup);
        assertTrue(AppHarness.waitFor(() -> enableAgain.getCheckedRadioButtonId() == R.id.rb_enable, 10000));
        again.get().findViewById(R.id.btn_pbc_start).performClick();
        assertTrue(AppHarness.waitFor(() -> "PROCESSING".equals(router("get_wps_status")), 10000));
        again.get().onBackPressed();
        again.pause().stop().destroy();
        // Moves the main looper clock 121 seconds ahead, so any countdown left posted by the
        // destroyed screen would run out and show its toast now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        // No timeout toast means leaving the screen ended that countdown.
        assertFalse("WPS Connection has not been established.".equals(ShadowToast.getTextOfLatestToast()));

        enable.check(R.id.rb_disable);
        // Choosing disable turns off the push-button control at once, before Apply.
        assertFalse(pbc.isEnabled());
        screen.findViewById(R.id.wps_btn_apply).performClick();
        assertTrue(AppHarness.waitFor(() -> "0".equals(router("wifi_wps_enable_2G")), 10000));
    }
}
