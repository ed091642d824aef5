package net.jalmetec.hotspottricheer.update;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The app-update check of the About screen, its fixed server reached through the JVM's proxy settings (the harness's). */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void setUp() throws Exception {
		AppHarness.startRouter();
	}

	@After
	public void tearDown() {
		AppHarness.stopRouter();
	}

	private AboutActivity checkForUpdate() {
		AboutActivity about = (AboutActivity) AppHarness.start(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
		AppHarness.waitFor(() -> false, 800);
		about.findViewById(R.id.myUpdateButtomCheckNewVersion).performClick();
		return about;
	}

	@Test
	public void equalServerVersionSaysLatest() {
		AboutActivity about = checkForUpdate();
		String latest = about.getString(R.string.is_latest_version);
		assertTrue(AppHarness.waitFor(() -> latest.equals(ShadowToast.getTextOfLatestToast()), 10000));
	}

	@Test
	public void newerServerVersionOffersUpdateAndDownloadsIt() throws Exception {
		PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		installed.versionCode = 0;
		AboutActivity about = checkForUpdate();
		String offerText = about.getString(R.string.find_latest_version);
		assertTrue(AppHarness.waitFor(() -> offerText.equals(String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())), 10000));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHarness.waitFor(() -> false, 200);
		Intent download = shadowOf(about).getNextStartedService();
		assertNotNull(download);
		assertTrue(download.getStringExtra("Key_Down_Url").endsWith("/share/jod.apk"));
	}
}
