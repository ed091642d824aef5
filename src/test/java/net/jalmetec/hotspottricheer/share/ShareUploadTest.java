/*
 * Drives the share screens through Robolectric to copy phone files onto the router's share
 * directory, then checks the copied files on disk. setUp starts the router and brings Wi-Fi up
 * around each test. tearDown stops them, ends the phone process and clears the upload model, so
 * upload rows from one test are not counted in the next. The helpers open an upload type from the
 * share screen's dialog and find the transfer list's upload ListView by its adapter type. They
 * also lay out lists and views at fixed sizes so the rows and the drawn text can be read back. One
 * test covers albums, a failed upload retried from the transfer list and a refused path; the other
 * covers the type lists, a chosen target folder and the phone folder browser.
 */
package net.jalmetec.hotspottricheer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadListAdapter;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.upload.ShareBucketActivity;
import net.jalmetec.hotspottricheer.share.upload.ShareSelectFolderActivity;
import net.jalmetec.hotspottricheer.share.upload.ShareUploadTypeFileListActivity;
import net.jalmetec.hotspottricheer.share.upload.ShareUploadImageFileListActivity;
import net.jalmetec.hotspottricheer.share.utility.ShareBucketInfo;
import net.jalmetec.hotspottricheer.share.utility.ShareFileInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Uploads from the phone to the stand-in's SD card: images by album, other files by type, the target folder. */
@RunWith(RobolectricTestRunner.class)
public class ShareUploadTest {

    /**
     * The router's share directory on the local file system; every upload is checked by reading
     * files under it.
     */
    private File sd;
    /**
     * External storage root under Robolectric, where the tests write the source files and register
     * them with the media provider.
     */
    private File phone;

    @Before
    public void setUp() throws Exception {
        // The router has to be started before Wi-Fi comes up, and its share directory is kept for
        // the disk checks.
        sd = AppHarness.startRouter().getShareDir();
        SharePhone.wifiUp();
        phone = Environment.getExternalStorageDirectory();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.stopRouter();
        SharePhone.endProcess();
        // Clears the upload model so the row counts in the next test start from the rows that test
        // adds.
        UploadModelInstance.clear();
    }

    /**
     * Reads the whole file as UTF-8, which is enough for the short text bodies these tests upload.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** The share screen's upload button, then the row of the upload type dialog. */
    private static Activity pickUploadType(ShareActivity share, int index) {
        share.findViewById(R.id.share_navigation_bar_upload).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_upload_file_gridview);
        // performItemClick needs a row view, so one is built from the adapter; the indexes the
        // tests use are 0 for albums, 1 documents, 2 audio, 3 video and 4 the phone's folders.
        grid.performItemClick(grid.getAdapter().getView(index, null, grid), index, index);
        return AppHarness.next(5000);
    }

    /** The upload page's list (both pages of the transfer list use the same list id). */
    private static ListView uploadList(Activity transfers) {
        // Both transfer pages share one list id, so every ListView in the window is collected and
        // the one with an UploadListAdapter is kept.
        List<ListView> lists = new ArrayList<>();
        collect(transfers.getWindow().getDecorView(), lists);
        for (ListView list : lists) {
            if (list.getAdapter() instanceof UploadListAdapter) {
                return list;
            }
        }
        throw new AssertionError("no upload list");
    }

    /**
     * Depth-first walk that stops at a ListView, so rows inside a list are never searched for
     * nested lists.
     */
    private static void collect(View view, List<ListView> lists) {
        if (view instanceof ListView) {
            lists.add((ListView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The status texts of the list's rows, in order. */
    private static List<String> statuses(ListView list) {
        // A ListView only creates row children once measured and laid out, and only the rows that
        // fit in 2000 px become children, so this reads the visible rows only.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_status)).getText().toString());
        }
        return out;
    }

    /** The text the view draws (the storage bar draws its own). */
    private static String drawnText(View view) {
        // The bar draws its text itself, so the view is drawn onto a Canvas whose drawText(String,
        // float, float, Paint) records the strings instead of pixels; text drawn through other
        // overloads is not captured.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, 40);
        StringBuilder drawn = new StringBuilder();
        view.draw(new Canvas(Bitmap.createBitmap(720, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        return drawn.toString();
    }

    @Test
    public void uploadImagesFromAnAlbumThenRetryAFailedOne() throws Exception {
        // Two images go in Camera and one in a folder with a Chinese name, so the album grid shows
        // two buckets.
        File a = new File(phone, "DCIM/Camera/a.jpg");
        File b = new File(phone, "DCIM/Camera/b.jpg");
        File chinese = new File(phone, "\u56fe\u7247/c.jpg");
        ShareBrowseTest.write(a, "image a");
        ShareBrowseTest.write(b, "image b");
        ShareBrowseTest.write(chinese, "image c");
        PhoneMediaProvider.install(a, b, chinese);
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share);

        ShareBucketActivity buckets = (ShareBucketActivity) pickUploadType(share, 0);
        GridView albums = buckets.findViewById(R.id.share_layout_pic_grid);
        assertTrue(AppHarness.waitFor(() -> albums.getAdapter().getCount() == 2, 10000));
        // Camera is the first album and counts both of its images.
        ShareBucketInfo camera = (ShareBucketInfo) albums.getAdapter().getItem(0);
        assertEquals("Camera", camera.bucketDisplayName);
        assertEquals(2, camera.count);
        albums.performItemClick(null, 0, 0);
        ShareUploadImageFileListActivity images = (ShareUploadImageFileListActivity) AppHarness.next(5000);
        GridView grid = images.findViewById(R.id.share_folder_grid);
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getCount() == 2, 10000));
        // Within the album, b.jpg is listed before a.jpg.
        assertEquals("b.jpg", ((ShareFileInfo) grid.getAdapter().getItem(0)).fileName);
        String free = drawnText(images.findViewById(R.id.share_colorfull_progress_view));
        // "Free space: " is 12 characters, so substring(12) is the number. It is compared with
        // usable space shifted right by 20 (bytes to MiB, e.g. 5368709120 >> 20 = 5120), allowing
        // a drift below 200 between the two reads.
        assertTrue(free, free.matches("Free space: \\d+"));
        assertTrue(free, Math.abs(Long.parseLong(free.substring(12)) - (sd.getUsableSpace() >> 20)) < 200);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // Ticking both images makes the button read the upload label followed by the selected
        // count, here "(2)".
        assertEquals(images.getString(R.string.share_upload_type_upload) + "(2)",
                ((TextView) images.findViewById(R.id.share_button_select_ok)).getText().toString());
        // the router's card is out while the first upload runs: it fails, and is retried from the transfer list
        AppHarness.router.put("sdcard_status", "s_notdetected");
        images.findViewById(R.id.share_button_select_ok).performClick();
        share.findViewById(R.id.share_navigation_bar_transferlist).performClick();
        TransferActivity transfers = (TransferActivity) AppHarness.next(5000);
        transfers.findViewById(R.id.rb_upload).performClick();
        ListView uploads = uploadList(transfers);
        String failed = transfers.getString(R.string.share_transfer_upload_fail);
        // Polls up to 10 s until the list has both rows and both show the failure text.
        assertTrue(AppHarness.waitFor(() -> uploads.getAdapter().getCount() == 2
                && statuses(uploads).equals(List.of(failed, failed)), 10000));
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
        assertFalse(new File(sd, "b.jpg").exists());

        AppHarness.router.put("sdcard_status", "s_s_enabled");
        // Row 1 is the a.jpg upload, as the file checks below show; only that row is restarted, so
        // b.jpg stays absent.
        uploads.getChildAt(1).findViewById(R.id.img_start).performClick();
        String done = transfers.getString(R.string.share_transfer_upload_success);
        assertTrue(AppHarness.waitFor(() -> statuses(uploads).equals(List.of(failed, done)), 10000));
        assertEquals("image a", read(new File(sd, "a.jpg")));
        assertFalse(new File(sd, "b.jpg").exists());

        ShareBucketActivity again = (ShareBucketActivity) pickUploadType(share, 0);
        GridView albums2 = again.findViewById(R.id.share_layout_pic_grid);
        assertTrue(AppHarness.waitFor(() -> albums2.getAdapter().getCount() == 2, 10000));
        // Album 1 is the Chinese-named folder; selecting its image and uploading is refused with a
        // toast.
        albums2.performItemClick(null, 1, 1);
        ShareUploadImageFileListActivity chineseAlbum = (ShareUploadImageFileListActivity) AppHarness.next(5000);
        GridView grid2 = chineseAlbum.findViewById(R.id.share_folder_grid);
        assertTrue(AppHarness.waitFor(() -> grid2.getAdapter().getCount() == 1, 10000));
        grid2.performItemClick(null, 0, 0);
        chineseAlbum.findViewById(R.id.share_button_select_ok).performClick();
        assertEquals("Can't upload path in Chinese.", ShadowToast.getTextOfLatestToast());
        // The condition never holds, so this is a plain 500 ms wait that gives a wrongly queued
        // upload time to appear; the list stays at two rows.
        AppHarness.waitFor(() -> false, 500);
        assertEquals(2, uploads.getAdapter().getCount());
        assertFalse(new File(sd, "c.jpg").exists());
    }

    /**
     * Polls up to 5 s until the adapter's file names equal the given names in order. It then
     * asserts again with the screen's visible texts as the message, so a timeout shows what was
     * listed, and it returns the list so the caller can click a row.
     */
    private static ListView filesOf(Activity screen, int listId, String... names) {
        ListView list = screen.findViewById(listId);
        List<String> shown = new ArrayList<>();
        AppHarness.waitFor(() -> {
            shown.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                shown.add(((ShareFileInfo) list.getAdapter().getItem(i)).fileName);
            }
            return shown.equals(List.of(names));
        }, 5000);
        assertEquals(AppHarness.visibleTexts(screen).toString(), List.of(names), shown);
        return list;
    }

    @Test
    public void uploadDocumentsAudioVideoAndFolderFilesIntoAChosenFolder() throws Exception {
        // One file each under Documents, Music and Movies; each type list below should show only
        // its own file.
        File notes = new File(phone, "Documents/notes.txt");
        File song = new File(phone, "Music/song.mp3");
        File film = new File(phone, "Movies/film.mp4");
        ShareBrowseTest.write(notes, "notes");
        ShareBrowseTest.write(song, "song");
        ShareBrowseTest.write(film, "film");
        PhoneMediaProvider.install(notes, song, film);
        // The backup folder exists on the router before the share screen opens, so the first
        // listing includes it.
        new File(sd, "backup").mkdir();
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share, "backup");

        filesOf(pickUploadType(share, 2), R.id.share_upload_type_file_list_view, "song.mp3");
        filesOf(pickUploadType(share, 3), R.id.share_upload_type_file_list_view, "film.mp4");
        ShareUploadTypeFileListActivity documents = (ShareUploadTypeFileListActivity) pickUploadType(share, 1);
        ListView docs = filesOf(documents, R.id.share_upload_type_file_list_view, "notes.txt");

        String getting = documents.getString(R.string.share_getting_storage);
        // Waits until the storage bar no longer draws the "getting storage" text, meaning the free
        // space has been loaded.
        assertTrue(AppHarness.waitFor(() -> !getting.equals(drawnText(documents.findViewById(R.id.share_colorfull_progress_view))), 10000));
        // the target folder: into "backup" on the router, a new folder there, then chosen
        documents.findViewById(R.id.share_button_upload_path).performClick();
        ShareSelectFolderActivity chooser = (ShareSelectFolderActivity) AppHarness.next(5000);
        // After entering the empty backup folder, the chooser shows the no-folders text and its OK
        // button ends with the current folder name.
        filesOf(chooser, R.id.share_file_list_view, "backup").performItemClick(null, 0, 0);
        String noFolders = chooser.getString(R.string.share_folder_not_exist);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(chooser).contains(noFolders), 10000));
        assertTrue(ShareBrowseTest.text(chooser, R.id.share_button_select_ok).endsWith("backup"));
        chooser.findViewById(R.id.share_title_bar_right_button).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.edittext_confirm_dialog_edit)).setText("2026.");
        create.findViewById(R.id.button_confirm_dialog_edit_ok).performClick();
        assertEquals(chooser.getString(R.string.alert_share_folder_name_check),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ((EditText) create.findViewById(R.id.edittext_confirm_dialog_edit)).setText("2026");
        create.findViewById(R.id.button_confirm_dialog_edit_ok).performClick();
        filesOf(chooser, R.id.share_file_list_view, "2026").performItemClick(null, 0, 0);
        assertTrue(new File(sd, "backup/2026").isDirectory());
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(chooser).contains(noFolders), 10000));
        assertTrue(ShareBrowseTest.text(chooser, R.id.share_button_select_ok).endsWith("2026"));
        chooser.findViewById(R.id.share_button_select_ok).performClick();
        // Robolectric does not deliver activity results by itself, so the chooser's result intent
        // is handed back to the documents screen with the intent it was started with.
        shadowOf(documents).receiveResult(shadowOf(documents).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        // The path button shows only the last folder of the chosen path.
        assertEquals("2026", ShareBrowseTest.text(documents, R.id.share_button_upload_path));

        docs.performItemClick(null, 0, 0);
        documents.findViewById(R.id.share_button_select_ok).performClick();
        File uploaded = new File(sd, "backup/2026/notes.txt");
        assertTrue(AppHarness.waitFor(uploaded::exists, 10000));
        assertEquals("notes", read(uploaded));

        // the phone's folders: into Music, the song to the router's top folder
        ShareUploadTypeFileListActivity all = (ShareUploadTypeFileListActivity) pickUploadType(share, 4);
        // The phone's top folders are listed alphabetically, so position 2 is Music; clicking it
        // opens the folder in place, and the list is read again.
        filesOf(all, R.id.share_upload_type_file_list_view, "Documents", "Movies", "Music").performItemClick(null, 2, 2);
        filesOf(all, R.id.share_upload_type_file_list_view, "song.mp3").performItemClick(null, 0, 0);
        // A single file ticked gives the "(1)" suffix on the upload button.
        assertEquals(all.getString(R.string.share_upload_type_upload) + "(1)", ShareBrowseTest.text(all, R.id.share_button_select_ok));
        all.findViewById(R.id.share_button_select_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> new File(sd, "song.mp3").exists(), 10000));
        assertEquals("song", read(new File(sd, "song.mp3")));
    }
}
