/*
 * Robolectric tests open the older settings screens already logged in, change values through their
 * widgets, and read back what AppHarness.router stores. setUp logs in directly through
 * LctNetController.xprocessUserLogin instead of a dialog, so every screen starts with the static
 * login flag true. The helper open waits 1.2 s after starting a screen for its first router reads,
 * and ok presses a dialog's positive button then waits 200 ms. Screens started for a result are
 * started by the test from the recorded intent, and their result is handed back to the list with
 * receiveResult, so these tests carry the result between the two screens themselves. The swipe
 * helper feeds raw touch events to a list.
 */
package net.jalmetec.hotspottricheer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.SystemMenuActivity;
import net.jalmetec.hotspottricheer.SystemSettingActivity;
import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.hotspottricheer.update.AboutActivity;
import net.jalmetec.utility.LctNetController;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation's Wi-Fi and APN settings screens, logged in the app's way, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
		LctNetController.b_login = false;
		// A return of 0 is what the test takes as a successful login; the flag check that follows
		// confirms it.
		assertEquals(0, LctNetController.xprocessUserLogin("admin", AppHarness.router.value("sys_new_pass")));
		assertTrue(LctNetController.b_login);
	}

	@After
	public void tearDown() {
		// Stopping the router after each test lets the next setUp start it afresh.
		AppHarness.stopRouter();
	}

	private static Activity open(Class<? extends Activity> screen) {
		Activity activity = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), screen));
		// waitFor with a condition that never holds only passes time: 1200 ms for the screen's
		// first router reads.
		AppHarness.waitFor(() -> false, 1200);
		return activity;
	}

	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> false, 200);
	}

	@Test
	public void ssidScreenChecksPasswordThenSavesAndRestartsWifi() {
		SettingSSIDActivity ssid = (SettingSSIDActivity) open(SettingSSIDActivity.class);
		Spinner users = ssid.findViewById(R.id.spinnermaxusercount);
		// The spinner's entry count is expected to equal the router's wifi_max_sta_support.
		assertEquals(AppHarness.router.value("wifi_max_sta_support"), String.valueOf(users.getCount()));
		EditText pass = ssid.findViewById(R.id.wifi_pass);
		// An empty password must be refused with a toast before any confirm dialog appears.
		pass.setText("");
		ssid.findViewById(R.id.submitwifi).performClick();
		assertEquals(ssid.getString(R.string.alert_wifi_security_invalid_wpa), ShadowToast.getTextOfLatestToast());

		((EditText) ssid.findViewById(R.id.ssidname)).setText("Older-SSID");
		pass.setText("secret123");
		// Position 3 is expected to reach the router as a maximum of 4, as the assertion below
		// checks.
		users.setSelection(3);
		ssid.findViewById(R.id.submitwifi).performClick();
		// Saving asks for confirmation; after OK the router fields are waited on, since the save
		// runs in the background.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(AppHarness.waitFor(() -> "Older-SSID".equals(AppHarness.router.value("wifi_ssid_2G")), 10000));
		assertEquals("secret123", AppHarness.router.value("wifi_password_2G"));
		assertEquals("4", AppHarness.router.value("wifi_max_sta_2G"));
	}

	@Test
	public void apnAddedThroughEditScreenIsKept() {
		SystemSettingActivity settings = (SystemSettingActivity) open(SystemSettingActivity.class);
		settings.findViewById(R.id.sys_set_menu_apn).performClick();
		ApnListViewActivity list = (ApnListViewActivity) AppHarness.next(2000);
		// The new-APN button starts the edit screen for a result; the test starts that screen
		// itself from the recorded intent.
		list.findViewById(R.id.newApnBtn).performClick();
		Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
		ApnEditActivity edit = (ApnEditActivity) AppHarness.start(toEdit);
		// Saving with empty fields is refused with a toast and the screen stays open.
		edit.findViewById(R.id.apn_done_button).performClick();
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());

		((EditText) edit.findViewById(R.id.apn_name_edit)).setText("work");
		((EditText) edit.findViewById(R.id.apn_apn_edit)).setText("work.apn");
		((EditText) edit.findViewById(R.id.apn_number_edit)).setText("*99#");
		((Spinner) edit.findViewById(R.id.apn_ip_type_spinner)).setSelection(1);
		((Spinner) edit.findViewById(R.id.apn_net_mode_spinner)).setSelection(1);
		edit.findViewById(R.id.apn_done_button).performClick();
		assertTrue(edit.isFinishing());
		// The list only learns of the new profile when the edit screen's result code and intent
		// are handed to it; the router list is read after a 500 ms wait.
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		AppHarness.waitFor(() -> false, 500);
		String kept = AppHarness.router.value("web_apn_list");
		// The expected fragment fixes the values stored for the fields left untouched as well as
		// for the two spinner positions chosen.
		assertTrue(kept, kept.contains("\"apn\":\"work.apn\",\"auth\":\"4\",\"telNumber\":\"*99#\",\"netMode\":\"2\",\"ipMode\":\"2\""));
	}

	@Test
	public void systemMenuRowsOpenTheirScreensAndRebootWaitsForConfirm() {
		SystemMenuActivity menu = (SystemMenuActivity) open(SystemMenuActivity.class);
		// Opens the screen's options menu before its rows are clicked.
		menu.openOptionsMenu();
		int[] rows = {R.id.sys_menu_txt_system_set, R.id.sys_menu_txt_device_info, R.id.sys_menu_txt_device_about,
				R.id.sys_menu_txt_device_list, R.id.sys_menu_txt_sms_l};
		Class<?>[] screens = {SystemSettingActivity.class, DeviceInfoActivity.class, AboutActivity.class,
				DevicesListsAvtivity.class, SmsListViewActivity.class};
		for (int i = 0; i < rows.length; i++) {
			// Rows and screens are paired by index; each click must start exactly the paired
			// screen.
			menu.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}

		// a SIM with its PIN lock on asks for the PIN again once the router has restarted
		AppHarness.router.put("sim_status_status", "pin_enable");
		AppHarness.router.put("modem_status", "pin_enable");
		menu.findViewById(R.id.sys_menu_txt_device_reboot).performClick();
		// Cancelling the reboot leaves both the router status and the login untouched.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("pin_enable", AppHarness.router.value("modem_status"));
		assertTrue(LctNetController.b_login);
		menu.findViewById(R.id.sys_menu_txt_device_reboot).performClick();
		// Confirming the reboot puts the router back to need_pin, logs the app out and leaves a
		// progress dialog showing.
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("need_pin", AppHarness.router.value("modem_status"));
		assertFalse(LctNetController.b_login);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void systemSettingsShowDefaultApnSwitchPinLockAndRememberLogin() {
		SystemSettingActivity settings = (SystemSettingActivity) open(SystemSettingActivity.class);
		settings.openOptionsMenu();
		// internet is expected as the name of the router's default APN.
		assertEquals("internet", ((TextView) settings.findViewById(R.id.sys_set_menu_txt_apn_set_c)).getText().toString());
		Switch pin = settings.findViewById(R.id.pin_switch);
		assertFalse(pin.isChecked());
		// Turning the switch on asks for the PIN; with the router's own sim_pin the lock becomes
		// enabled.
		pin.performClick();
		AlertDialog pinDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) pinDialog.findViewById(R.id.pin_code)).setText(AppHarness.router.value("sim_pin"));
		ok(pinDialog);
		assertTrue(AppHarness.waitFor(() -> "pin_enable".equals(AppHarness.router.value("modem_status")), 10000));
		// the screen reads the SIM again when the router has had time to apply it
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(AppHarness.waitFor(() -> !progress.isShowing(), 10000));
		assertTrue(pin.isChecked());

		// Turning it off with a wrong PIN keeps the lock on and leaves the router counting 2 tries
		// left.
		pin.performClick();
		pinDialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) pinDialog.findViewById(R.id.pin_code)).setText("0000");
		ok(pinDialog);
		assertTrue(AppHarness.waitFor(() -> "2".equals(AppHarness.router.value("remain_pin_num")), 10000));
		assertEquals("pin_enable", AppHarness.router.value("modem_status"));

		Switch remember = settings.findViewById(R.id.remenber_switch);
		// Remember-login is stored in the "share" preferences as "prm" when on and as an empty
		// string when off; the fallbacks "" and "x" tell those two cases apart from a missing key.
		SharedPreferences share = settings.getSharedPreferences("share", 0);
		remember.performClick();
		assertEquals("prm", share.getString("lct_remember_me", ""));
		remember.performClick();
		assertEquals("", share.getString("lct_remember_me", "x"));
	}

	@Test
	public void deviceInfoAndClientListShowWhatTheRouterReports() {
		SystemMenuActivity menu = (SystemMenuActivity) open(SystemMenuActivity.class);
		menu.findViewById(R.id.sys_menu_txt_device_info).performClick();
		Activity info = AppHarness.next(1000);
		AppHarness.waitFor(() -> false, 1000);
		ListAdapter rows = ((ListView) info.findViewById(R.id.devieinfo)).getAdapter();
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// Values are joined with '|' so that each contains check below searches the whole list
			// at once.
			values.append(((DeviceInfoActivity.RowItemDeviceInfo) rows.getItem(i)).getValue()).append('|');
		}
		String shown = values.toString();
		assertTrue(shown, shown.contains(AppHarness.router.value("sim_imei")));
		assertTrue(shown, shown.contains(info.getString(R.string.sys_device_info_auto)));
		assertTrue(shown, shown.contains(info.getString(R.string.wifi_securitymodewpa2aes)));

		menu.findViewById(R.id.sys_menu_txt_device_list).performClick();
		Activity clients = AppHarness.next(1000);
		AppHarness.waitFor(() -> false, 1000);
		ExpandableListView list = clients.findViewById(R.id.expandable_id);
		// Two groups are expected; the first is expanded to put its client rows on screen before
		// the visible texts are read.
		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		list.expandGroup(0);
		AppHarness.waitFor(() -> false, 100);
		shown = AppHarness.visibleTexts(clients).toString();
		assertTrue(shown, shown.contains("android-phone") && shown.contains("3C:5A:B4:10:22:01") && shown.contains("00:21:00"));
	}

	@Test
	public void adminPasswordChecksThenSaves() {
		SystemSettingActivity settings = (SystemSettingActivity) open(SystemSettingActivity.class);
		settings.findViewById(R.id.sys_set_menu_admin).performClick();
		ModifyPassActivity admin = (ModifyPassActivity) AppHarness.next(1000);
		AppHarness.waitFor(() -> false, 1000);
		EditText user = admin.findViewById(R.id.username);
		assertEquals("admin", user.getText().toString());
		((EditText) admin.findViewById(R.id.newpass)).setText("n3wPass");
		((EditText) admin.findViewById(R.id.confirmpass)).setText("n3wPas");
		// A confirmation that differs from the new password must be refused first.
		admin.findViewById(R.id.submitpass).performClick();
		assertEquals(admin.getString(R.string.alert_admin_password_not_equal), ShadowToast.getTextOfLatestToast());
		((EditText) admin.findViewById(R.id.confirmpass)).setText("n3wPass");
		user.setText("ad-min");
		// Then a username with a hyphen must be refused, and the router keeps its old password.
		admin.findViewById(R.id.submitpass).performClick();
		assertEquals(admin.getString(R.string.alert_admin_username_error), ShadowToast.getTextOfLatestToast());
		assertEquals("admin", AppHarness.router.value("sys_new_pass"));

		user.setText("boss");
		admin.findViewById(R.id.submitpass).performClick();
		// With valid fields the screen saves and finishes; the router then holds the new name and
		// password.
		assertTrue(AppHarness.waitFor(admin::isFinishing, 10000));
		assertEquals("boss", AppHarness.router.value("sys_new_username"));
		assertEquals("n3wPass", AppHarness.router.value("sys_new_pass"));
	}

	@Test
	public void powerSaveAndTrafficDateAreSavedAndTrafficCleared() {
		PowerSaveActivity power = (PowerSaveActivity) open(PowerSaveActivity.class);
		Spinner standby = power.findViewById(R.id.spinner_standby_time);
		// Standby time stays disabled until work mode position 1 is selected; 100 ms lets the
		// selection's listener run.
		assertFalse(standby.isEnabled());
		((Spinner) power.findViewById(R.id.spinner_work_mode)).setSelection(1);
		AppHarness.waitFor(() -> false, 100);
		assertTrue(standby.isEnabled());
		standby.setSelection(3);
		((Spinner) power.findViewById(R.id.spinner_lcd_nactive)).setSelection(3);
		power.findViewById(R.id.submittraffic).performClick();
		assertTrue(AppHarness.waitFor(power::isFinishing, 10000));
		// The router values expected for the spinner positions chosen above.
		assertEquals("1", AppHarness.router.value("system_work_mode"));
		assertEquals("1200", AppHarness.router.value("sel_sys_standby_time"));
		assertEquals("60", AppHarness.router.value("sel_lcd_inactive"));

		TrafficSetActivity traffic = (TrafficSetActivity) open(TrafficSetActivity.class);
		Spinner date = traffic.findViewById(R.id.spinner_date_list);
		assertEquals(0, date.getSelectedItemPosition());
		// Position 14 is saved as day 15, so days are counted from 1 while positions start at 0.
		date.setSelection(14);
		traffic.findViewById(R.id.submittraffic).performClick();
		assertTrue(AppHarness.waitFor(traffic::isFinishing, 10000));
		assertEquals("15", AppHarness.router.value("traffic_clear_date"));

		traffic = (TrafficSetActivity) open(TrafficSetActivity.class);
		// Reopening the screen reads the saved day back into position 14.
		assertEquals(14, ((Spinner) traffic.findViewById(R.id.spinner_date_list)).getSelectedItemPosition());
		traffic.findViewById(R.id.traffic_clear).performClick();
		// The clear button resets the router's total byte count to 0, which is waited on since the
		// request runs in the background.
		assertTrue(AppHarness.waitFor(() -> "0".equals(AppHarness.router.value("device_total_bytes")), 10000));
	}

	@Test
	public void trafficCounterShowsRouterFiguresAndZeroAfterReset() {
		TrafficActivity traffic = (TrafficActivity) open(TrafficActivity.class);
		ListView rows = traffic.findViewById(R.id.trafficList);
		// Expected values of the list's first five rows, in order; the elapsed time and start time
		// are fixed texts, the byte figures come from the router.
		rowsShow(rows, "1:0:0", AppHarness.router.value("device_recv_bytes"), AppHarness.router.value("device_sent_bytes"),
				AppHarness.router.value("device_total_bytes"), "2024-01-01 00:00:00");
		traffic.findViewById(R.id.resetButton).performClick();
		AppHarness.waitFor(() -> false, 200);
		// After a reset the time reads 0:0:0, the byte counts read zero and the start time is the
		// router's traffic_start_time.
		rowsShow(rows, "0:0:0", "0", "0", "0", AppHarness.router.value("traffic_start_time"));
	}

	/**
	 * Each row's text is a label and a value separated by a tab; only the value at index 1 is
	 * compared, so a row without a tab throws instead of failing an assertion.
	 */
	private static void rowsShow(ListView rows, String... values) {
		for (int i = 0; i < values.length; i++) {
			assertEquals(values[i], ((TextView) rows.getChildAt(i)).getText().toString().split("\t")[1]);
		}
	}

	@Test
	public void apnListSetsDefaultEditsAndDeletesBySwipeAndFromEditScreen() {
		// Reduces the router's list to exactly two profiles: the first kept with its net mode
		// blanked, and a non-default copy of it named work.
		ArrayList<HashMap<String, Object>> apns = LctNetController.getAPNList();
		apns.subList(1, apns.size()).clear();
		HashMap<String, Object> work = new HashMap<>(apns.get(0));
		apns.get(0).put("kAPN_SelectNetMode", ""); // a profile the router keeps without a net mode
		work.put("kAPN_Name", "work");
		work.put("kAPN_APN", "work.apn");
		work.put("kAPN_IsDefault", "0");
		apns.add(work);
		// The list is written to the router directly, before any screen opens, and the write must
		// report success.
		assertTrue(LctNetController.operateAPN(apns, 0, 3, -1, true));
		SystemSettingActivity settings = (SystemSettingActivity) open(SystemSettingActivity.class);
		settings.findViewById(R.id.sys_set_menu_apn).performClick();
		ApnListViewActivity list = (ApnListViewActivity) AppHarness.next(2000);
		ListView rows = list.findViewById(R.id.apnList);
		assertEquals(2, rows.getAdapter().getCount());

		// Clicking the second row makes work the default and internet not, and the list is written
		// straight away.
		shadowOf(rows).performItemClick(1);
		String kept = AppHarness.router.value("web_apn_list");
		assertTrue(kept, kept.contains("\"proFilename\":\"internet\",\"wetherDefault\":\"0\"")
				&& kept.contains("\"proFilename\":\"work\",\"wetherDefault\":\"1\""));

		AppHarness.waitFor(() -> false, 100);
		// The row's detail button opens the edit screen for that profile, again started for a
		// result.
		rows.getChildAt(0).findViewById(R.id.row_detail).performClick();
		Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
		ApnEditActivity edit = (ApnEditActivity) AppHarness.start(toEdit);
		EditText apn = edit.findViewById(R.id.apn_apn_edit);
		assertEquals("internet", apn.getText().toString());
		// An APN containing a space must be refused with the invalid-APN toast.
		apn.setText("internet new");
		edit.findViewById(R.id.apn_done_button).performClick();
		assertEquals(edit.getString(R.string.alert_wan_apn_invalid), ShadowToast.getTextOfLatestToast());
		apn.setText("internet.new");
		((Spinner) edit.findViewById(R.id.apn_auth_spinner)).setSelection(2);
		// With a valid APN and auth position 2 the screen saves and finishes; the list then stores
		// auth "2" and the new APN for index 0.
		edit.findViewById(R.id.apn_done_button).performClick();
		assertTrue(edit.isFinishing());
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		kept = AppHarness.router.value("web_apn_list");
		assertTrue(kept, kept.contains("\"proFilename\":\"internet\",\"wetherDefault\":\"0\",\"index\":\"0\",\"userName\":\"\",\"password\":\"\",\"apn\":\"internet.new\",\"auth\":\"2\""));

		AppHarness.waitFor(() -> false, 100);
		// Swiping the first row to the right asks to delete it; after OK it is gone from both the
		// router and the list.
		swipeRight(rows, rows.getChildAt(0));
		ok(ShadowAlertDialog.getLatestAlertDialog());
		kept = AppHarness.router.value("web_apn_list");
		assertFalse(kept, kept.contains("internet"));
		assertEquals(1, rows.getAdapter().getCount());

		AppHarness.waitFor(() -> false, 100);
		rows.getChildAt(0).findViewById(R.id.row_detail).performClick();
		toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
		edit = (ApnEditActivity) AppHarness.start(toEdit);
		// The edit screen's delete, once confirmed, removes the last profile; the list shows it
		// only after the result is delivered, leaving an empty apnList on the router.
		edit.findViewById(R.id.apn_delete_button).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals(0, rows.getAdapter().getCount());
		assertTrue(AppHarness.router.value("web_apn_list").contains("\"apnList\":[]"));
	}

	/** A finger dragging the row across most of the list's width. */
	private static void swipeRight(ListView list, View row) {
		// The touch runs along the row's vertical middle; events are 100 ms apart, going down at x
		// 10, moving to 40, then to 90% of the list's width, where the finger lifts.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		float[] xs = {10, 40, list.getWidth() * 0.9f, list.getWidth() * 0.9f};
		for (int i = 0; i < actions.length; i++) {
			MotionEvent event = MotionEvent.obtain(t, t + i * 100, actions[i], xs[i], y, 0);
			list.dispatchTouchEvent(event);
			// Each obtained event goes back to the pool once the list has handled it.
			event.recycle();
		}
	}
}
