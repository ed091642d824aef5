/*
 * Tests the storage screens: the cached photo list with its open, delete and upload-all actions,
 * and the SD-card share mode. It also checks that the HTTP share address is kept. setUp writes two
 * .jpg files and a .txt file into the app's camera cache directory, and the file manager is
 * expected to list only the two images. Uploaded files are checked by downloading them back from
 * the router's share path over HTTP.
 */
package com.torsano.jod.view.business.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.model.bean.FileManagerListData;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingstestActivity;
import com.torsano.jod.view.business.settings.StorageSettingActivity;

import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** Storage: SD-card share mode, the HTTP-share URL, and the local photo cache (list, open, delete, upload all). */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * The camera cache directory that setUp fills and the photo test checks.
     */
    private File cache;

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
        cache = new File(SmartfrenConfig.getCamaraCache());
        // mkdirs returns false when the directory already exists, which is harmless here.
        cache.mkdirs();
        Files.write(new File(cache, "a.jpg").toPath(), new byte[] {1, 2, 3});
        Files.write(new File(cache, "b.jpg").toPath(), new byte[] {4, 5, 6, 7});
        // The .txt file sits next to the images; the list count of 2 below shows it is left out.
        Files.write(new File(cache, "notes.txt").toPath(), new byte[] {8});
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    private static byte[] routerFile(String path) throws Exception {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL("http://" + AppHarness.router.getHost() + "/share" + path).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void photoCacheListsOpensDeletesAndUploads() throws Exception {
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        // Logs in from the home screen before the file manager is started directly by intent.
        SettingsMenuTest.login(home);
        FileManagerActivity manager = (FileManagerActivity) AppHarness.start(new Intent(home, FileManagerActivity.class));
        ListView files = manager.findViewById(R.id.fileListView);
        assertEquals(2, files.getAdapter().getCount());

        // getView builds a row for position 1 to pass as the clicked view. The detail gallery then
        // opens with that same position selected.
        files.performItemClick(files.getAdapter().getView(1, null, files), 1, 1);
        Activity detail = AppHarness.next(3000);
        assertEquals(FileManagerDetailActivity.class, detail.getClass());
        assertEquals(1, ((android.widget.AdapterView<?>) detail.findViewById(R.id.gallery)).getSelectedItemPosition());

        String deleted = ((FileManagerListData) files.getAdapter().getItem(0)).getName();
        // The list order is not assumed: row 0's name decides which file is deleted, and the other
        // one is kept.
        String kept = deleted.equals("a.jpg") ? "b.jpg" : "a.jpg";
        files.setItemChecked(0, true);
        manager.findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Deleting asks for confirmation; afterwards the list shrinks to one row and the file is
        // gone from disk.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> files.getAdapter().getCount() == 1, 10000));
        assertFalse(new File(cache, deleted).exists());

        manager.findViewById(R.id.updateall).performClick();
        // The bytes are read before waiting, because the upload removes the file from the cache.
        byte[] content = Files.readAllBytes(new File(cache, kept).toPath());
        assertTrue(AppHarness.waitFor(() -> !new File(cache, kept).exists(), 10000));
        // The copy fetched from the router must equal the local bytes read above, byte for byte.
        assertArrayEquals(content, routerFile("/smartfren/" + kept));
    }

    @Test
    public void shareModeSwitchIsConfirmedSavedThenRebootsAndHttpShareUrlIsKept() {
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        settings.findViewById(R.id.layout_settingtest_system).performClick();
        Activity system = AppHarness.next(3000);
        // This row opens StorageSettingActivity, as the class check below confirms.
        system.findViewById(R.id.layout_system_log).performClick();
        Activity storage = AppHarness.next(3000);
        assertEquals(StorageSettingActivity.class, storage.getClass());
        TextView address = storage.findViewById(R.id.sAddress_text);
        // The address fills in after opening; it must show the router's IPv4 WAN address.
        assertTrue(AppHarness.waitFor(() -> address.getText().length() > 0, 10000));
        assertEquals(AppHarness.router.value("wan_ip_addr_ipv4"), address.getText().toString());
        Spinner mode = storage.findViewById(R.id.spinner_storage);
        assertEquals(0, mode.getSelectedItemPosition());

        mode.setSelection(1);
        storage.findViewById(R.id.apply).performClick();
        // Declines the confirmation; after a 300 ms pause the router still holds share mode "3".
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHarness.waitFor(() -> false, 300);
        assertEquals("3", AppHarness.router.value("system_sdcard_share_mode"));
        storage.findViewById(R.id.apply).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting stores share mode "5".
        assertTrue(AppHarness.waitFor(() -> "5".equals(AppHarness.router.value("system_sdcard_share_mode")), 10000));
        // The test treats the static login flag going false as the reboot that follows the save.
        assertTrue(AppHarness.waitFor(() -> !LctNetController.b_login, 10000));

        HttpShareActivity share = (HttpShareActivity) AppHarness.start(new Intent(storage, HttpShareActivity.class));
        share.findViewById(R.id.login).performClick();
        // An empty URL field is rejected with this toast.
        assertEquals("URL can't be null", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.editURL)).setText("http://share.local/files");
        share.findViewById(R.id.login).performClick();
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        // A new instance shows the URL saved by the previous one.
        HttpShareActivity again = (HttpShareActivity) AppHarness.start(new Intent(storage, HttpShareActivity.class));
        assertEquals("http://share.local/files", ((EditText) again.findViewById(R.id.editURL)).getText().toString());
    }
}
