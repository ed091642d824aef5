package net.jalmetec.hotspottricheer.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextView;

/** The older generation's SMS list and detail screens against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OlderSmsTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
		LctNetController.b_login = false;
		LctNetController.xprocessUserLogin("admin", AppHarness.router.value("sys_new_pass"));
	}

	@After
	public void tearDown() {
		AppHarness.stopRouter();
	}

	@Test
	public void simMessageListedOpenedAndDeletedFromDetail() {
		SmsListViewActivity list = (SmsListViewActivity) AppHarness.start(
				new Intent(RuntimeEnvironment.getApplication(), SmsListViewActivity.class));
		ListView rows = list.findViewById(R.id.smsList);
		assertTrue(AppHarness.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1, 3000));
		shadowOf(rows).performItemClick(0);
		Intent toDetail = shadowOf(list).getNextStartedActivityForResult().intent;
		smsDetailActivity detail = (smsDetailActivity) AppHarness.start(toDetail);
		AppHarness.waitFor(() -> false, 1000);
		assertEquals("Top-up received.", ((TextView) detail.findViewById(R.id.sms_content_t)).getText().toString());

		detail.findViewById(R.id.sms_delete_button).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		if (confirm != null) {
			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		}
		assertTrue(AppHarness.waitFor(detail::isFinishing, 4000));
		assertTrue(AppHarness.router.value("sms_sim_inbox"), AppHarness.router.value("sms_sim_inbox").contains("\"list\":[]"));
		shadowOf(list).receiveResult(toDetail, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
		assertEquals(0, rows.getAdapter().getCount());
	}
}
