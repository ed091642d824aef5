/*
 * Exercises the firmware update screen against the harness's router by changing router values
 * between clicks on one main button. That button's label moves through check, download, pause,
 * resume and done. openFota is the only way in, and it first confirms the screen shows the
 * router's current version. waitForText polls a label for up to 8 seconds and names the expected
 * text on failure. The test first shows that a check finds nothing to update when the running
 * version equals the offered one, then runs a download through pause, cancel and completion.
 */
package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The firmware update screen from the settings menu: check for a new version, download it, pause, cancel. */
@RunWith(RobolectricTestRunner.class)
public class FotaTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    /** Opens the firmware update screen from the settings menu; it shows the version the router runs. */
    private static FotaActivity openFota(SettingstestActivity settings) {
        settings.findViewById(R.id.layout_settingtest_Upgrade).performClick();
        FotaActivity fota = (FotaActivity) AppHarness.next(3000);
        TextView current = fota.findViewById(R.id.current_version_value);
        assertTrue(AppHarness.waitFor(() -> current.getText().length() > 0, 10000));
        // The text must equal the router's value exactly, so any change to current_webui_version
        // has to be made before this call.
        assertEquals(AppHarness.router.value("current_webui_version"), current.getText().toString());
        return fota;
    }

    private static void waitForText(TextView view, String text) {
        assertTrue(text, AppHarness.waitFor(() -> text.contentEquals(view.getText()), 8000));
    }

    @Test
    public void checkDownloadPauseCancelAndDone() {
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        // The offered version is the part of fota_new_version_jod before its first '>'; for a
        // value "A>B" it is "A".
        String offered = AppHarness.router.value("fota_new_version_jod").split(">")[0];
        String running = AppHarness.router.value("current_webui_version");
        // Reporting the offered version as already running makes the first check find nothing
        // newer.
        AppHarness.router.put("current_webui_version", offered);
        FotaActivity fota = openFota(settings);
        fota.findViewById(R.id.fotamyUpdateButtomCheckNewVersion).performClick();
        // The outcome of a check with nothing newer is a toast, and the new-version field stays
        // hidden.
        assertTrue(AppHarness.waitFor(() -> fota.getString(R.string.no_need_update_version).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals(View.GONE, fota.findViewById(R.id.String_release_notes_value_update).getVisibility());
        // a version the router finds after the screen opened is reported by the next check
        AppHarness.router.put("current_webui_version", running);
        fota.findViewById(R.id.fotamyUpdateButtomCheckNewVersion).performClick();
        waitForText(fota.findViewById(R.id.fotamyUpdateButtomCheckNewVersion), fota.getString(R.string.download_version_to_update));
        fota.finish();

        AppHarness.router.put("current_webui_version", running);
        FotaActivity update = openFota(settings);
        Button main = update.findViewById(R.id.fotamyUpdateButtomCheckNewVersion);
        Button cancel = update.findViewById(R.id.fotamyUpdateButtomCancle);
        TextView newVersion = update.findViewById(R.id.String_release_notes_value_update);
        TextView progress = update.findViewById(R.id.download_progress_value);
        main.performClick();
        // The first click only checks; the label then offers the download, and the new version and
        // release notes are filled in.
        waitForText(main, update.getString(R.string.download_version_to_update));
        assertEquals("New Version:" + offered, newVersion.getText().toString());
        assertEquals("1.Fixes Wi-Fi reconnection",
                ((TextView) update.findViewById(R.id.String_release_notes_value)).getText().toString());

        main.performClick();
        // A second click starts the download: the label offers pause and the router's
        // web_fota_download_status reads "1".
        waitForText(main, update.getString(R.string.download_version_to_update_pause));
        assertEquals("1", AppHarness.router.value("web_fota_download_status"));
        // Progress must be two digits and a percent sign, 10% to 99%, which shows a download that
        // has started but not finished.
        assertTrue(AppHarness.waitFor(() -> progress.getVisibility() == View.VISIBLE
                && progress.getText().toString().matches("[1-9]\\d%"), 10000));

        // a pause keeps what was downloaded; cancel drops it and the screen offers the check again
        main.performClick();
        waitForText(main, update.getString(R.string.download_version_to_update_resume));
        // After the pause, web status reads "3" and fota_download_status still holds a two-digit
        // value, so the partial download is kept.
        assertEquals("3", AppHarness.router.value("web_fota_download_status"));
        assertTrue(AppHarness.router.value("fota_download_status").matches("[1-9]\\d"));
        cancel.performClick();
        // Cancel puts the label back to the check text, sets web status "2" and
        // fota_download_status "101", and hides the version and cancel button.
        waitForText(main, update.getString(R.string.fota_check_new_version));
        assertEquals("2", AppHarness.router.value("web_fota_download_status"));
        assertEquals("101", AppHarness.router.value("fota_download_status"));
        assertEquals(View.GONE, newVersion.getVisibility());
        assertEquals(View.GONE, cancel.getVisibility());

        // From the reset state the same two clicks check again and restart the download.
        main.performClick();
        waitForText(main, update.getString(R.string.download_version_to_update));
        main.performClick();
        waitForText(main, update.getString(R.string.download_version_to_update_pause));
        // Writing "90" as the router's progress is expected to lead to the done label, "100%"
        // shown and the cancel button hidden.
        AppHarness.router.put("fota_download_status", "90");
        waitForText(main, update.getString(R.string.down_complete));
        assertEquals("100%", progress.getText().toString());
        assertEquals(View.GONE, cancel.getVisibility());
    }
}
