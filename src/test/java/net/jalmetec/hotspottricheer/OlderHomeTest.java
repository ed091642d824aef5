/*
 * Robolectric tests drive the older app screens: the splash with its three guide pages and device
 * probe, and the home dashboard with its login-gated tiles, SIM PIN prompt and connect button.
 * Each test starts the AppHarness router and Wi-Fi and resets the static session flags in
 * LctNetController and LctConst; teardown raises the pollers' stop flags, interrupts their threads
 * and stops the router. The helpers stopApp, resetSession, loginThroughDialog, startHome and
 * quickSetupToHome are public or package static, so other tests can reuse them in the same order.
 * Values read from AppHarness.router serve both as inputs and as the text expected on screen.
 */
package net.jalmetec.hotspottricheer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingstestActivity;

import net.jalmetec.hotspottricheer.settings.DevicesListsAvtivity;
import net.jalmetec.hotspottricheer.settings.PowerSaveActivity;
import net.jalmetec.hotspottricheer.settings.SettingSSIDActivity;
import net.jalmetec.hotspottricheer.settings.TrafficSetActivity;
import net.jalmetec.hotspottricheer.share.ShareActivity;
import net.jalmetec.hotspottricheer.sms.SmsListViewActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation's splash, router probe and home dashboard, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderHomeTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
		AppHarness.wifiUp();
		// Static fields survive from one test to the next in the same JVM, so a login or stop flag
		// left by an earlier test would otherwise carry over.
		resetSession();
	}

	@After
	public void tearDown() {
		stopApp();
	}

	/** Stops the older screens' pollers and the stand-in. */
	public static void stopApp() {
		LctConst.stopMainChec = true;
		LctConst.stopHomeStatusGet = true;
		// the next test clears those flags before a poller sleeping here would see them
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().startsWith(MainActivity.class.getName())
						|| frame.getClassName().startsWith(HomeActivity.class.getName())) {
					thread.interrupt();
					break;
				}
			}
		}
		// The router goes down only after the pollers have been signalled.
		AppHarness.stopRouter();
	}

	/**
	 * Puts the static session back to logged out, no dialog showing and splash checks allowed;
	 * stopHomeStatusGet is left as it is.
	 */
	public static void resetSession() {
		LctNetController.b_login = false;
		LctNetController.dialogIsShowing = false;
		LctConst.stopMainChec = false;
	}

	/** Logs in through the login dialog the app shows; returns the dialog shown after OK, if any. */
	public static Dialog loginThroughDialog(String user, String pass) {
		// Takes the latest alert dialog as the login dialog, so this must be called right after
		// the click that opened it.
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(login);
		((EditText) login.findViewById(R.id.logname)).setText(user);
		((EditText) login.findViewById(R.id.logpass)).setText(pass);
		synchronized (AppHarness.router) { // holds the router's answers: OK must not wait for them on the main thread
			login.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// While the router is held its answers cannot come, so the flag must still be false
			// here; this shows OK returned without waiting on the request.
			assertFalse(LctNetController.b_login);
		}
		// Waits up to 10 s for either a new dialog, such as a refusal, or the login flag turning
		// true.
		AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() != login || LctNetController.b_login, 10000);
		// A condition that never holds just lets 300 ms pass, giving a late dialog time to appear.
		AppHarness.waitFor(() -> false, 300);
		Dialog latest = ShadowDialog.getLatestDialog();
		// null means no dialog replaced the login one, the success case; otherwise the caller gets
		// the new dialog, e.g. the refusal alert.
		return latest == login ? null : latest;
	}

	/**
	 * Starts the splash and steps through its three guide pages, waiting up to 10 s for each to
	 * show and then clicking the welcome layout to move on.
	 */
	private MainActivity splashThroughGuide() {
		MainActivity splash = (MainActivity) AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		View welcome = splash.findViewById(R.id.welcome_layout);
		int[] guides = {R.id.guide_g1, R.id.guide_g2, R.id.guide_g3};
		for (int i = 0; i < guides.length; i++) {
			View guide = splash.findViewById(guides[i]);
			assertTrue(AppHarness.waitFor(() -> guide.getVisibility() == View.VISIBLE, 10000));
			welcome.performClick();
		}
		return splash;
	}

	@Test
	public void firstRunGuideThenProbeLeadsToDashboard() {
		MainActivity splash = splashThroughGuide();
		// The activity the splash starts after the probe is expected within 5000 ms.
		Activity home = AppHarness.next(5000);
		assertTrue(home instanceof HomeActivity);
		assertTrue(splash.isFinishing());
		TextView operator = home.findViewById(R.id.serviceProvider);
		assertTrue(AppHarness.waitFor(() -> operator.getText().length() > 0, 10000));
		assertEquals(AppHarness.router.value("operator_name"), operator.getText().toString());
		assertEquals(AppHarness.router.value("wifi_ssid_2G"), ((TextView) home.findViewById(R.id.wifi_ssid_t)).getText().toString());
	}

	@Test
	public void probeOfAnotherDeviceShowsNotSupportedPanel() {
		// A device name other than the router's usual one must stop the probe on the splash, with
		// the not-supported panel and no activity started.
		AppHarness.router.put("get_device_name", "othermifi");
		MainActivity splash = splashThroughGuide();
		View panel = splash.findViewById(R.id.wifi_connect_status_li);
		assertTrue(AppHarness.waitFor(() -> panel.getVisibility() == View.VISIBLE, 10000));
		assertEquals(splash.getString(R.string.mian_device_not_jalmetec),
				((TextView) splash.findViewById(R.id.wifi_connect_status_t)).getText().toString());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static HomeActivity startHome() {
		return (HomeActivity) AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
	}

	@Test
	public void tilePromptsLoginWrongPasswordRefusedThenTileOpensItsScreen() {
		HomeActivity home = startHome();
		home.findViewById(R.id.li_sys_menu).performClick();
		// A wrong password yields a second dialog and no login, and the tile's screen is not
		// opened.
		Dialog refused = loginThroughDialog("admin", "wrong");
		assertFalse(LctNetController.b_login);
		assertNotNull(refused);
		assertNull(shadowOf(home).getNextStartedActivity());
		((AlertDialog) refused).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the main looper so the refusal's OK is handled before the next click.
		shadowOf(Looper.getMainLooper()).idle();

		// While logged out this tile opens the login dialog; the same tile pressed at the end logs
		// out.
		home.findViewById(R.id.li_sys_login).performClick();
		assertNull(loginThroughDialog("admin", AppHarness.router.value("sys_new_pass")));
		assertTrue(LctNetController.b_login);
		home.findViewById(R.id.li_sys_menu).performClick();
		int[] tiles = {R.id.li_sys_menu, R.id.li_sys_power, R.id.li_sys_traffic, R.id.li_sys_usernum, R.id.li_sys_info,
				R.id.li_sys_sms, R.id.li_share};
		Class<?>[] screens = {SystemMenuActivity.class, PowerSaveActivity.class, TrafficSetActivity.class,
				DevicesListsAvtivity.class, SettingSSIDActivity.class, SmsListViewActivity.class, ShareActivity.class};
		// Tiles and screens are paired by index, and each click must start exactly the paired
		// screen, read from the recorded intent.
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			Intent opened = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), opened.getComponent().getClassName());
		}

		home.findViewById(R.id.li_sys_login).performClick();
		assertFalse(LctNetController.b_login);
	}

	@Test
	public void simNeedingPinAsksForItAndUnlocks() {
		// Both modem and SIM report need_pin, so the connect button asks for the PIN instead of
		// dialing.
		AppHarness.router.put("modem_status", "need_pin");
		AppHarness.router.put("sim_status_status", "need_pin");
		HomeActivity home = startHome();
		home.findViewById(R.id.li_sys_login).performClick();
		loginThroughDialog("admin", AppHarness.router.value("sys_new_pass"));
		home.findViewById(R.id.connectBtn).performClick();
		AlertDialog pin = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.pin_input_title), shadowOf(pin).getTitle().toString());
		((EditText) pin.findViewById(R.id.pin_code)).setText(AppHarness.router.value("sim_pin"));
		pin.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// 300 ms for the PIN request to reach the router, which then reports pin_enable.
		AppHarness.waitFor(() -> false, 300);
		assertEquals("pin_enable", AppHarness.router.value("modem_status"));
	}

	/** From the launcher: settings (logged in), quick setup and its summary's OK bring up the older home. */
	public static HomeActivity quickSetupToHome() {
		// Relies on SettingsMenuTest.openSettings leaving the app logged in on the settings
		// screen.
		SettingstestActivity settings = SettingsMenuTest.openSettings();
		settings.findViewById(R.id.layout_settingtest_quicksetup).performClick();
		Activity account = AppHarness.next(3000);
		EditText name = account.findViewById(R.id.ed_new_username);
		// The fields are filled from router answers in the background; waiting for non-empty text
		// keeps the button press from coming before they load.
		assertTrue(AppHarness.waitFor(() -> name.getText().length() > 0, 10000));
		account.findViewById(R.id.bt_setting).performClick();
		Activity wifi = AppHarness.next(3000);
		EditText ssid = wifi.findViewById(R.id.et_ssid);
		assertTrue(AppHarness.waitFor(() -> ssid.getText().length() > 0, 10000));
		wifi.findViewById(R.id.bt_wifi_quick_setting).performClick();
		Activity summary = AppHarness.next(3000);
		// Gives the summary's background answers 500 ms to arrive, so the extra home start they
		// cause is already recorded when it is cleared below.
		AppHarness.waitFor(() -> false, 500);
		// the launcher's second start of the (singleTask) home, made on the domain's answer after the name's, is not this path's
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		summary.findViewById(R.id.ok).performClick();
		return (HomeActivity) AppHarness.next(10000);
	}

	/** From the launcher: settings, quick setup, its summary's OK, then the dashboard following the router. */
	@Test
	public void quickSetupLeadsToDashboardThatFollowsTheRouter() {
		HomeActivity home = quickSetupToHome();

		TextView operator = home.findViewById(R.id.serviceProvider);
		TextView battery = home.findViewById(R.id.battery_t);
		TextView users = home.findViewById(R.id.user_number_t);
		TextView traffic = home.findViewById(R.id.connecttrafic);
		// Once the operator name shows, the first poll has filled the other fields checked right
		// after it.
		assertTrue(AppHarness.waitFor(() -> operator.getText().length() > 0, 10000));
		assertEquals(AppHarness.router.value("operator_name"), operator.getText().toString());
		assertEquals(home.getString(R.string.alert_battery_level_3), battery.getText().toString());
		assertEquals(AppHarness.router.value("wifi_user_num"), users.getText().toString());
		assertTrue(traffic.getText().toString().endsWith(AppHarness.router.value("device_total_bytes")));
		// Four values change at once; waiting only on the traffic text and then reading the rest
		// assumes one poll updates all of them.
		AppHarness.router.put("operator_name", "Kepulauan Net");
		AppHarness.router.put("battery_status", "full");
		AppHarness.router.put("wifi_user_num", "5");
		AppHarness.router.put("device_total_bytes", "8192");
		assertTrue(AppHarness.waitFor(() -> traffic.getText().toString().endsWith("8192"), 10000));
		assertEquals("Kepulauan Net", operator.getText().toString());
		assertEquals(home.getString(R.string.alert_battery_level_full), battery.getText().toString());
		assertEquals("5", users.getText().toString());

		// the connect button asks for the login; the first press after it checks the SIM (unless the poll did), the next dials
		TextView status = home.findViewById(R.id.sim_status);
		home.findViewById(R.id.connectBtn).performClick();
		assertNull(loginThroughDialog("admin", AppHarness.router.value("sys_new_pass")));
		// The router's status has changed as soon as the click returns; only the status text,
		// updated by a later poll, needs a wait.
		home.findViewById(R.id.connectBtn).performClick();
		home.findViewById(R.id.connectBtn).performClick();
		assertEquals("disconnected", AppHarness.router.value("network_connect_status"));
		assertTrue(AppHarness.waitFor(() -> home.getString(R.string.alert_disconnected_txt).equals(status.getText().toString()), 10000));
		// A further press toggles the connection back on.
		home.findViewById(R.id.connectBtn).performClick();
		assertEquals("connected", AppHarness.router.value("network_connect_status"));
		assertTrue(AppHarness.waitFor(() -> home.getString(R.string.alert_connected_txt).equals(status.getText().toString()), 10000));

		// With the router gone the dashboard's poll fails and a check-Wi-Fi toast is expected
		// within 15 s.
		AppHarness.stopRouter();
		assertTrue(AppHarness.waitFor(() -> ShadowToast.showedToast(home.getString(R.string.check_wifi_hit)), 15000));
	}
}
