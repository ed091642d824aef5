/*
 * Drives the older generation's SMS list and detail screens with Robolectric against router data
 * served by AppHarness. openList goes through quick setup, logs in and waits for the expected
 * number of rows. The tests open rows into the detail screen, mark an unread message read, and
 * delete single and multiple selections, checking the router's stored inbox JSON after each step.
 * Results from the detail screen are passed back to the list by hand with receiveResult, since
 * Robolectric does not deliver them.
 */
package net.jalmetec.hotspottricheer.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.HomeActivity;
import net.jalmetec.hotspottricheer.OlderHomeTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextView;

/** The older generation's SMS list and detail screens, reached from the launcher, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderSmsTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
		AppHarness.wifiUp();
		// Resets the older home session so the login and SIM check happen again in each test.
		OlderHomeTest.resetSession();
	}

	@After
	public void tearDown() {
		OlderHomeTest.stopApp();
	}

	/**
	 * Opens the list the app's way, once both boxes have answered: from the launcher (which takes the router's address
	 * from the Wi-Fi gateway) through quick setup to the older home, logged in there, then its SMS tile.
	 */
	private static SmsListViewActivity openList(int expected) {
		HomeActivity home = OlderHomeTest.quickSetupToHome();
		home.findViewById(R.id.li_sys_sms).performClick();
		// Logs in with the router's current password; the helper is expected to return null here.
		assertNull(OlderHomeTest.loginThroughDialog("admin", AppHarness.router.value("sys_new_pass")));
		// the first press after the login checks the SIM (unless the home's poll did), the next opens the list
		home.findViewById(R.id.li_sys_sms).performClick();
		// A null after 500 ms means the press went to the SIM check, so one more press opens the
		// list.
		Activity opened = AppHarness.next(500);
		if (opened == null) {
			home.findViewById(R.id.li_sys_sms).performClick();
			opened = AppHarness.next(3000);
		}
		SmsListViewActivity list = (SmsListViewActivity) opened;
		ListView rows = list.findViewById(R.id.smsList);
		// Polls up to 10 s until the adapter has the rows of both boxes, which is three with the
		// default inboxes.
		assertTrue(AppHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == expected, 10000));
		return list;
	}

	@Test
	public void simMessageListedOpenedAndDeletedFromDetail() {
		SmsListViewActivity list = openList(3);
		ListView rows = list.findViewById(R.id.smsList);
		// Row 0 is the SIM message; the list starts the detail screen for a result.
		shadowOf(rows).performItemClick(0);
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		smsDetailActivity detail = (smsDetailActivity) AppHarness.start(toDetail);
		// The condition never holds, so this is a plain one-second wait for the detail screen to
		// load the message.
		AppHarness.waitFor(() -> false, 1000);
		assertEquals("Top-up received.", ((TextView) detail.findViewById(R.id.sms_content_t)).getText().toString());

		detail.findViewById(R.id.sms_delete_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// The confirmation is clicked only if one was shown.
		if (confirm != null) {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertTrue(AppHarness.waitFor(detail::isFinishing, 10000));
		assertTrue(AppHarness.router.value("sms_sim_inbox"), AppHarness.router.value("sms_sim_inbox").contains("\"list\":[]"));
		// Once the detail result is handed back, the list drops the deleted row, going from three
		// rows to two.
		shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(2, rows.getAdapter().getCount());
	}

	@Test
	public void deviceMessagesListedUnreadOneMarkedReadSelectedOnesDeletedFromEitherBox() {
		SmsListViewActivity list = openList(3);
		ListView rows = list.findViewById(R.id.smsList);
		SimpleSmsArrayAdapter adapter = (SimpleSmsArrayAdapter) rows.getAdapter();
		assertEquals("See you at eight.", adapter.getRowItem(2).getContent());
		RowItemSms unread = adapter.getRowItem(1);
		// Row 1 is the unread device message, and row 2 is a read one.
		assertEquals("unread", unread.getState());
		shadowOf(rows).performItemClick(1);
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		smsDetailActivity detail = (smsDetailActivity) AppHarness.start(toDetail);
		// Opening the unread message writes its state back to the router as read.
		assertTrue(AppHarness.waitFor(() -> AppHarness.router.value("sms_device_inbox")
				.contains("\"content\":\"Your data package is active.\",\"name\":\"Operator\",\"state\":\"read\""), 10000));
		assertTrue(AppHarness.waitFor(() -> detail.state_chante == 1, 10000));
		detail.findViewById(R.id.title_back).performClick();
		shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		// After the result comes back, the same row object reads as read.
		assertEquals("read", unread.getState());

		// a device message alone, then the SIM one
		deleteSelected(list, rows, 2);
		assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getCount() == 2, 10000));
		assertFalse(AppHarness.router.value("sms_device_inbox").contains("See you at eight."));
		assertTrue(AppHarness.router.value("sms_device_inbox").contains("Your data package is active."));
		deleteSelected(list, rows, 0);
		assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getCount() == 1, 10000));
		assertTrue(AppHarness.router.value("sms_sim_inbox"), AppHarness.router.value("sms_sim_inbox").contains("\"list\":[]"));
		// The unread message, now read, is the row left, as the same object.
		assertEquals(unread, adapter.getRowItem(0));
	}

	@Test
	public void selectedRowsOfALongListAreTheOnesRemoved() {
		// Builds 19 read device messages as inbox JSON; with the one SIM message the list shows 20
		// rows.
		StringBuilder inbox = new StringBuilder("{\"max\": \"100\", \"list\": [");
		for (int i = 1; i <= 19; i++) {
			inbox.append(i > 1 ? "," : "").append(String.format("{\"index\": \"%d\", \"number\": \"+62811%06d\","
					+ " \"time\": \"2024-05-%02d 09:00:00\", \"content\": \"Message %d\", \"name\": \"\", \"state\": \"read\"}", i, i, i, i));
		}
		AppHarness.router.putJson("sms_device_inbox", inbox.append("]}").toString());
		SmsListViewActivity list = openList(20);
		ListView rows = list.findViewById(R.id.smsList);
		SimpleSmsArrayAdapter adapter = (SimpleSmsArrayAdapter) rows.getAdapter();
		List<String> expected = new ArrayList<>();
		// The row contents are recorded before the delete so the surviving order can be compared.
		for (int i = 0; i < 20; i++) {
			expected.add(adapter.getRowItem(i).getContent());
		}
		// positions past the map's first 16 come before small ones in a HashMap
		for (int position : new int[] {2, 17}) {
			adapter.getView(position, null, rows).findViewById(R.id.sms_delselect).performClick();
		}
		// Index 17 is removed first so that index 2 still refers to the original row 2.
		expected.remove(17);
		expected.remove(2);
		list.findViewById(R.id.smsmenu_d).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(AppHarness.waitFor(() -> rows.getAdapter().getCount() == 18, 10000));
		// The 18 remaining rows keep their original order, without the two ticked ones.
		for (int i = 0; i < 18; i++) {
			assertEquals(expected.get(i), adapter.getRowItem(i).getContent());
		}
	}

	/** Ticks the row's box, which starts the selection, and deletes the selection from the menu. */
	private static void deleteSelected(SmsListViewActivity list, ListView rows, int position) {
		// Short fixed waits let the list and the menu settle between steps.
		AppHarness.waitFor(() -> false, 100);
		View box = rows.getChildAt(position).findViewById(R.id.sms_delselect);
		assertEquals(View.VISIBLE, box.getVisibility());
		box.performClick();
		AppHarness.waitFor(() -> false, 100);
		assertEquals(View.VISIBLE, list.findViewById(R.id.smsmenu).getVisibility());
		// The delete label carries the count of ticked rows, here "(1)".
		assertEquals(list.getString(R.string.apn_delete_button) + "(1)",
				((TextView) list.findViewById(R.id.sms_del_op_txt)).getText().toString());
		list.findViewById(R.id.smsmenu_d).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}
}
