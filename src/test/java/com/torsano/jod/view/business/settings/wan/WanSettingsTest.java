/*
 * Drives the WAN settings screens from the settings menu and checks both what each screen shows
 * and the values it writes into AppHarness.router. setUp starts the app, opens settings, taps the
 * WAN row and keeps the activity that opens in wan. Each test then calls open for one row and
 * waits for that screen's loading dialog to close before touching it. The small helpers wrap the
 * polling waits for toasts, spinner selections, save round trips and PIN status. Tests that edit
 * settings first put network_connect_status to "disconnected", because while connected the screens
 * only show the CONNECTED notice.
 */
package com.torsano.jod.view.business.settings.wan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingstestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The WAN menu's screens against the router stand-in: APN profiles, network selection, mobile connection, SIM PIN. */
@RunWith(RobolectricTestRunner.class)
public class WanSettingsTest {

    /**
     * Compared with an exact equals, so the wording must match the screen's text character for
     * character.
     */
    private static final String CONNECTED = "Unable to progress this page due to your device has connected to network.";

    /**
     * The WAN menu activity opened in setUp; open clicks its rows, so every test relies on it
     * still being the screen that opens them.
     */
    private WanSettingActivity wan;

    @Before
    public void setUp() throws Exception {
        // The app must be running before the settings menu can open; tearDown stops it again so
        // each test starts fresh.
        SettingsMenuTest.startApp();
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        settings.findViewById(R.id.layout_settingtest_wan).performClick();
        // The cast fails if the WAN row starts some other activity within the 3000 ms wait.
        wan = (WanSettingActivity) AppHarness.next(3000);
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    /** Opens a row of the WAN menu and waits until the screen has read the router (its loading dialog closed). */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(int row) {
        // the splash's second jump home (it answers twice) may still wait in the started list
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // The body is empty on purpose: each getNextStartedActivity call takes one entry off
            // Robolectric's started list, so the loop ends when the list is empty and the row's
            // own activity is the next one started.
            continue;
        }
        wan.findViewById(row).performClick();
        Activity screen = AppHarness.next(3000);
        // Requires that every opened screen shows a loading dialog; without one getLatestDialog
        // returns null and the lambda throws.
        assertTrue(AppHarness.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // Unchecked cast to whatever type the caller assigns, e.g. ProfileManagerActivity for the
        // profile row.
        return (T) screen;
    }

    private static void toast(String text) {
        // The expected text doubles as the failure message, so a timeout after 5 s shows which
        // toast never came.
        assertTrue(text, AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Clearing the latest toast stops a second call with the same text, such as two success
        // toasts in a row, from matching the old one.
        ShadowToast.reset();
    }

    /** Selects a profile in the list; the form shows it once the list has been laid out again. */
    private static void choose(Spinner profiles, int position, EditText name, String shown) {
        profiles.setSelection(position);
        // The condition never holds, so this only lets 300 ms pass for the selection listener to
        // fill the form.
        AppHarness.waitFor(() -> false, 300);
        assertEquals(shown, name.getText().toString());
    }

    /** Saves and waits until the screen has read the list back from the router. */
    private static void saved(ProfileManagerActivity screen, Spinner profiles) {
        // The read-back installs a new adapter, so a change in adapter identity is the sign that
        // the list came back from the router.
        SpinnerAdapter before = profiles.getAdapter();
        screen.findViewById(R.id.bt_button_save).performClick();
        toast(screen.getString(R.string.profile_manager_alert_success));
        assertTrue(AppHarness.waitFor(() -> profiles.getAdapter() != before, 10000));
    }

    @Test
    public void apnProfilesEditCreateReadOnlyAndAutoMatch() {
        // Disconnected, so the profile form is editable rather than showing the connected notice.
        AppHarness.router.put("network_connect_status", "disconnected");
        ProfileManagerActivity screen = open(R.id.layout_profilemanage);
        Spinner profiles = screen.findViewById(R.id.spinner_apn);
        EditText name = screen.findViewById(R.id.et_profile_name);
        EditText apn = screen.findViewById(R.id.et_apn);
        // the router's default profile is selected and shown
        assertTrue(AppHarness.waitFor(() -> "internet".contentEquals(name.getText()), 10000));
        // Spinner positions are router index plus 2. Position 0 is the entry that clears the
        // default and position 1 is an empty new profile, so the router's profile at index 0 sits
        // at position 2.
        assertEquals(2, profiles.getSelectedItemPosition());

        apn.setText("internet.op");
        saved(screen, profiles);
        // The whole stored JSON is the failure message. The check is that profile index 0 kept its
        // default flag and took the new APN.
        assertTrue(AppHarness.router.value("web_apn_list"),
                AppHarness.router.value("web_apn_list").contains("\"proFilename\":\"internet\",\"wetherDefault\":\"1\",\"index\":\"0\",\"userName\":\"\",\"password\":\"\",\"apn\":\"internet.op\""));

        // the operator's own profile (the router's second) is shown read-only
        String operatorProfile = JsonParser.parseString(AppHarness.router.value("web_apn_list")).getAsJsonObject()
                .getAsJsonArray("apnList").get(1).getAsJsonObject().get("proFilename").getAsString();
        // The router's profile at index 1 sits at spinner position 1 + 2 = 3. Its name is read
        // from the router JSON instead of being written into the test.
        choose(profiles, 3, name, operatorProfile);
        assertFalse(name.isEnabled());
        assertFalse(apn.isEnabled());

        // Position 1 is a blank form for a new profile, so the name field shows an empty string.
        choose(profiles, 1, name, "");
        screen.findViewById(R.id.bt_button_save).performClick();
        // The empty name is rejected first, before the APN text is checked.
        toast("Input a profile name please!");
        name.setText("work");
        apn.setText("work apn");
        screen.findViewById(R.id.bt_button_save).performClick();
        // The space in "work apn" is rejected. Only the APN is retyped next, since the name field
        // keeps "work".
        toast("apn settings contains illegal characters");
        apn.setText("work.apn");
        ((Spinner) screen.findViewById(R.id.spinner_auth)).setSelection(1);
        ((Spinner) screen.findViewById(R.id.spinner_ip)).setSelection(2);
        // Gives the two spinner listeners time to run before save reads their values.
        AppHarness.waitFor(() -> false, 300);
        saved(screen, profiles);
        String kept = AppHarness.router.value("web_apn_list");
        // The new profile gets index 2 after the existing 0 and 1. The stored auth "2" and ipMode
        // "3" are one above the chosen spinner positions 1 and 2.
        assertTrue(kept, kept.contains("\"proFilename\":\"work\",\"wetherDefault\":\"1\",\"index\":\"2\",\"userName\":\"\",\"password\":\"\",\"apn\":\"work.apn\",\"auth\":\"2\",\"telNumber\":\"\",\"ipMode\":\"3\""));
        // Only one profile keeps the default flag: "internet" drops to "0" once "work" becomes the
        // default.
        assertTrue(kept, kept.contains("\"proFilename\":\"internet\",\"wetherDefault\":\"0\""));
        // the new default is selected after the list is read back
        assertTrue(AppHarness.waitFor(() -> "work".contentEquals(name.getText()), 10000));
        // The new default has router index 2, so it sits at 2 + 2 = 4.
        assertEquals(4, profiles.getSelectedItemPosition());

        profiles.setSelection(0);
        // Choosing position 0 hides the profile switch layout but keeps Save visible, so the
        // choice can still be saved.
        assertTrue(AppHarness.waitFor(() -> screen.findViewById(R.id.layout_switch).getVisibility() == View.GONE, 10000));
        assertTrue(screen.findViewById(R.id.bt_button_save).isShown());
        saved(screen, profiles);
        // Saving position 0 leaves no profile with default flag "1".
        assertFalse(AppHarness.router.value("web_apn_list"), AppHarness.router.value("web_apn_list").contains("\"wetherDefault\":\"1\""));
        assertTrue(AppHarness.waitFor(() -> profiles.getSelectedItemPosition() == 0, 10000));
    }

    @Test
    public void networkSearchManualAndAutoSelection() {
        // Disconnected, so the network choice can be changed.
        AppHarness.router.put("network_connect_status", "disconnected");
        NetworkSetting screen = open(R.id.layout_networksetting);
        RadioGroup mode = screen.findViewById(R.id.radiogroup_connect_mode);
        assertEquals(R.id.radiobutton_sauto, mode.getCheckedRadioButtonId());
        mode.check(R.id.radiobutton_smanual);
        // Switching to manual reveals the operator search section.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.linear_manual).getVisibility());
        screen.findViewById(R.id.bt_button_save).performClick();
        // Manual mode cannot be saved until an operator is picked from the list.
        toast("You must select network in network list.");

        screen.findViewById(R.id.bt_button_search).performClick();
        ListView operators = screen.findViewById(R.id.lv_operate);
        // The search is done once the adapter holds exactly the two operators returned for this
        // state.
        assertTrue(AppHarness.waitFor(() -> operators.getAdapter() != null && operators.getAdapter().getCount() == 2, 10000));
        // A short pause so the list rows are laid out; getChildAt below returns null until they
        // are.
        AppHarness.waitFor(() -> false, 100);
        assertTrue(AppHarness.visibleTexts(screen).toString(), AppHarness.visibleTexts(screen).contains("Kepulauan Net"));
        // Picks the second operator, at position 1.
        operators.performItemClick(operators.getChildAt(1), 1, 1);
        screen.findViewById(R.id.bt_button_save).performClick();
        // saved: the screen opens itself afresh, showing the manual choice the router now keeps
        NetworkSetting again = (NetworkSetting) AppHarness.next(5000);
        // "1" is the value the router holds for manual selection. The next three values are what
        // the chosen operator row saves.
        assertEquals("1", AppHarness.router.value("net_work_select"));
        assertEquals("51010", AppHarness.router.value("net_search_selected_id_1"));
        assertEquals("2", AppHarness.router.value("net_search_selected_id_2"));
        assertEquals("3G", AppHarness.router.value("net_search_selected_type"));
        RadioGroup modeAgain = again.findViewById(R.id.radiogroup_connect_mode);
        // The restarted screen reads the router again and so comes up in manual mode.
        assertTrue(AppHarness.waitFor(() -> modeAgain.getCheckedRadioButtonId() == R.id.radiobutton_smanual, 10000));

        modeAgain.check(R.id.radiobutton_sauto);
        // Auto mode has its own save button, bt_button_asave, which writes "0" back.
        again.findViewById(R.id.bt_button_asave).performClick();
        assertTrue(AppHarness.waitFor(() -> "0".equals(AppHarness.router.value("net_work_select")), 10000));
    }

    @Test
    public void mobileConnectionModeRoamingAndConnectModeSaved() {
        // while the link is up the screen only says so
        MobileConnection up = open(R.id.layout_mobile_connection);
        // The router's default status is connected, so only the notice shows and the form stays
        // hidden.
        assertEquals(View.GONE, up.findViewById(R.id.connection_alter).getVisibility());
        assertEquals(CONNECTED, ((TextView) up.findViewById(R.id.tv_show)).getText().toString());
        // Finished so that the next open creates a fresh screen that reads the changed status.
        up.finish();

        AppHarness.router.put("network_connect_status", "disconnected");
        MobileConnection screen = open(R.id.layout_mobile_connection);
        RadioGroup connect = screen.findViewById(R.id.radiogroup_connect_mode);
        RadioGroup roaming = screen.findViewById(R.id.radiogroup_roaming);
        // These radio choices are what the screen shows for the router's starting values.
        assertEquals(R.id.radiobutton_manual, connect.getCheckedRadioButtonId());
        assertEquals(R.id.radiobutton_rmanual, roaming.getCheckedRadioButtonId());
        ((Spinner) screen.findViewById(R.id.wan_setting_selectmode_spinner)).setSelection(2);
        // Spinner position 2 is saved as net_work_mode "3" (position plus one). Auto connect is
        // saved as "0" and auto roaming as "1".
        connect.check(R.id.radiobutton_auto);
        roaming.check(R.id.radiobutton_rauto);
        screen.findViewById(R.id.bt_button_save).performClick();
        toast(screen.getString(R.string.profile_manager_alert_success));
        assertEquals("3", AppHarness.router.value("net_work_mode"));
        assertEquals("0", AppHarness.router.value("net_connect_mode"));
        assertEquals("1", AppHarness.router.value("net_roaming_switch"));
        // the save's own read-back, already asked, ends with its loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        // The dialog reference is taken before waiting, so a later dialog cannot satisfy the check
        // by mistake.
        assertTrue(AppHarness.waitFor(() -> !loading.isShowing(), 10000));

        // read back on Cancel: 3G only is shown as such
        AppHarness.router.put("net_work_mode", "2");
        // Cancel reads the router again. The "2" set just above maps back to position 2 - 1 = 1,
        // matching the save mapping.
        screen.findViewById(R.id.bt_button_cancel).performClick();
        Spinner mode = screen.findViewById(R.id.wan_setting_selectmode_spinner);
        assertTrue(AppHarness.waitFor(() -> mode.getSelectedItemPosition() == 1, 10000));
        assertEquals("3G only", mode.getSelectedItem());
    }

    /** Types into the PIN screen's fields (id, text pairs) and taps Apply. */
    private static void apply(PinSettingActivity screen, Object... fields) {
        // Arguments come in pairs of an Integer view id and a String text. An odd count throws
        // ArrayIndexOutOfBoundsException, and swapped types throw ClassCastException.
        for (int i = 0; i < fields.length; i += 2) {
            ((EditText) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
        // Fields not named in this call keep their earlier text, so a retry only needs to pass the
        // fields that change.
        screen.findViewById(R.id.aps_bt_apply).performClick();
    }

    /** Waits until the PIN screen has read the SIM state back and shows it. */
    private static void shows(PinSettingActivity screen, String status) {
        TextView shown = screen.findViewById(R.id.aps_tv_status);
        // Waits for the status text and also for Apply to become clickable again, which here marks
        // the end of the screen's read-back.
        assertTrue(status, AppHarness.waitFor(() -> status.contentEquals(shown.getText())
                && screen.findViewById(R.id.aps_bt_apply).isClickable(), 5000));
    }

    @Test
    public void simPinEnableChangeDisableAndUnlock() {
        // Connected: the reminder shows the notice and the Apply button is hidden.
        PinSettingActivity up = open(R.id.layout_pin_setting);
        TextView reminder = up.findViewById(R.id.aps_tv_reminder);
        assertEquals(CONNECTED, reminder.getText().toString());
        assertTrue(reminder.isShown());
        assertFalse(up.findViewById(R.id.aps_bt_apply).isShown());
        up.finish();

        AppHarness.router.put("network_connect_status", "disconnected");
        PinSettingActivity screen = open(R.id.layout_pin_setting);
        shows(screen, "PIN disabled");
        // Uses the router's current PIN so the test does not depend on its value.
        String pin = AppHarness.router.value("sim_pin");
        // "123" has too few digits and is rejected with the pin_length message.
        apply(screen, R.id.aps_ed_pincode, "123");
        toast(screen.getString(R.string.pin_length));
        apply(screen, R.id.aps_ed_pincode, pin);
        shows(screen, "PIN enabled");
        // Enabling the PIN moves the router's SIM status to pin_enable.
        assertEquals("pin_enable", AppHarness.router.value("sim_status_status"));

        RadioGroup operation = screen.findViewById(R.id.aps_rg_operation);
        operation.check(R.id.aps_rb_modify);
        // The confirmation "5679" differs from "5678", so the pin_same message is expected. Only
        // the confirmation is retyped next.
        apply(screen, R.id.aps_ed_oldpincode, pin, R.id.aps_ed_newpin, "5678", R.id.aps_ed_confirmpin, "5679");
        toast(screen.getString(R.string.pin_same));
        apply(screen, R.id.aps_ed_confirmpin, "5678");
        toast("Success!");
        assertEquals("5678", AppHarness.router.value("sim_pin"));

        operation.check(R.id.aps_rb_unlock);
        // Switching the operation reads the state again; waiting here keeps Apply from being
        // tapped mid-read.
        shows(screen, "PIN enabled");
        apply(screen, R.id.aps_ed_pincode, "0000");
        // The expected text has a leading space and must match exactly. One wrong try leaves the
        // remaining-attempts field at "2".
        toast(" Invalid Pin!");
        assertTrue(AppHarness.waitFor(() -> "2".contentEquals(((TextView) screen.findViewById(R.id.aps_tv_pinremain)).getText()), 10000));
        // The correct new PIN in unlock mode turns the PIN off.
        apply(screen, R.id.aps_ed_pincode, "5678");
        shows(screen, "PIN disabled");
        assertEquals("pin_disable", AppHarness.router.value("sim_status_status"));
        screen.finish();

        // the SIM asks for its PIN, then for its PUK
        AppHarness.router.put("sim_status_status", "need_pin");
        PinSettingActivity locked = open(R.id.layout_pin_setting);
        shows(locked, "(U)SIM Card has been locked, need PIN code to unlock.");
        apply(locked, R.id.aps_ed_pincode, "5678");
        shows(locked, "PIN enabled");
        locked.finish();

        AppHarness.router.put("sim_status_status", "need_puk");
        PinSettingActivity puk = open(R.id.layout_pin_setting);
        shows(puk, "(U)SIM Card has been locked, need PUK code to unlock.");
        // A seven-digit PUK is rejected with the puk_length message before the router is asked.
        apply(puk, R.id.aps_ed_puk, "1234567", R.id.aps_ed_newpin, "4321", R.id.aps_ed_confirmpin, "4321");
        toast(puk.getString(R.string.puk_length));
        // The router's own PUK is entered while the new PIN fields still hold "4321", which then
        // becomes the stored PIN.
        apply(puk, R.id.aps_ed_puk, AppHarness.router.value("sim_puk"));
        shows(puk, "PIN enabled");
        assertEquals("4321", AppHarness.router.value("sim_pin"));
    }
}
