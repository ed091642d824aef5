package net.jalmetec.hotspottricheer.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.SystemSettingActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older generation's Wi-Fi and APN settings screens, logged in the app's way, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderSettingsTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
		LctNetController.b_login = false;
		assertEquals(0, LctNetController.xprocessUserLogin("admin", AppHarness.router.value("sys_new_pass")));
		assertTrue(LctNetController.b_login);
	}

	@After
	public void tearDown() {
		LctConst.stopHomeStatusGet = true;
		AppHarness.stopRouter();
	}

	private static Activity open(Class<? extends Activity> screen) {
		Activity activity = AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), screen));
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
		assertEquals(AppHarness.router.value("wifi_max_sta_support"), String.valueOf(users.getCount()));
		EditText pass = ssid.findViewById(R.id.wifi_pass);
		pass.setText("");
		ssid.findViewById(R.id.submitwifi).performClick();
		assertEquals(ssid.getString(R.string.alert_wifi_security_invalid_wpa), ShadowToast.getTextOfLatestToast());

		((EditText) ssid.findViewById(R.id.ssidname)).setText("Older-SSID");
		pass.setText("secret123");
		users.setSelection(3);
		ssid.findViewById(R.id.submitwifi).performClick();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(AppHarness.waitFor(() -> "Older-SSID".equals(AppHarness.router.value("wifi_ssid_2G")), 4000));
		assertEquals("secret123", AppHarness.router.value("wifi_password_2G"));
		assertEquals("4", AppHarness.router.value("wifi_max_sta_2G"));
	}

	@Test
	public void apnAddedThroughEditScreenIsKept() {
		SystemSettingActivity settings = (SystemSettingActivity) open(SystemSettingActivity.class);
		settings.findViewById(R.id.sys_set_menu_apn).performClick();
		ApnListViewActivity list = (ApnListViewActivity) AppHarness.next(2000);
		list.findViewById(R.id.newApnBtn).performClick();
		Intent toEdit = shadowOf(list).getNextStartedActivityForResult().intent;
		ApnEditActivity edit = (ApnEditActivity) AppHarness.start(toEdit);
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
		shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		AppHarness.waitFor(() -> false, 500);
		String kept = AppHarness.router.value("web_apn_list");
		assertTrue(kept, kept.contains("\"apn\":\"work.apn\",\"auth\":\"4\",\"telNumber\":\"*99#\",\"netMode\":\"2\",\"ipMode\":\"2\""));
	}
}
