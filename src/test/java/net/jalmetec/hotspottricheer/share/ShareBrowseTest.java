/*
 * Drives the share screen under Robolectric against files written into the router's share
 * directory, then checks what the list, title bar, dialogs, alerts and toasts show. Each test
 * starts a new router and resets the phone in setUp, stops the router in tearDown, and reaches
 * ShareActivity through SharePhone.openShare. The static helpers here are also called from
 * ShareTransferTest: they write files, find and click rows by file name, and fake a pull-down
 * drag. Listing runs asynchronously, so the list is read through waitListed or AppHarness.waitFor
 * polling, not read once.
 */
package net.jalmetec.hotspottricheer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.share.category.ShareCategoryImageFileListActivity;
import net.jalmetec.hotspottricheer.share.ui.widget.pullrefresh.PullToRefreshGridView;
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

/** ShareActivity over the stand-in's SD card: card status, folders, pull to refresh, browse by type, edit mode. */
@RunWith(RobolectricTestRunner.class)
public class ShareBrowseTest {

    /**
     * Root of the share directory the app browses; it is reassigned in each setUp from the newly
     * started router.
     */
    private File sd;

    @Before
    public void setUp() throws Exception {
        // The router is started first and its directory taken, then SharePhone.wifiUp clears the
        // cached home activity, so the first openShare of each test launches and logs in again.
        sd = AppHarness.startRouter().getShareDir();
        SharePhone.wifiUp();
    }

    @After
    public void tearDown() {
        AppHarness.stopRouter();
    }

    /**
     * Creates missing parent folders so nested paths such as docs/a.txt can be written. The text
     * is stored as UTF-8, so ASCII contents have one byte per character, e.g. "image a" is 7
     * bytes, which the transfer tests compare against file length.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    /** The names the file list shows, waiting until it shows the expected ones. */
    static List<String> waitListed(ShareActivity share, String... expected) {
        // names is cleared on every poll and the result is copied from it, so on a timeout the
        // caller gets the last snapshot and its assertEquals shows what was actually listed.
        List<String> names = new ArrayList<>();
        AppHarness.waitFor(() -> {
            names.clear();
            ListAdapter adapter = share.mShareFileListView.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Items that are not ShareFileInfo are skipped, so only file and folder names are
                // compared.
                if (adapter.getItem(i) instanceof ShareFileInfo) {
                    names.add(((ShareFileInfo) adapter.getItem(i)).fileName);
                }
            }
            // The match is exact and ordered, and the list must also be visible, since an empty
            // folder hides the list.
            return names.equals(java.util.Arrays.asList(expected))
                    && share.mShareFileListView.getVisibility() == View.VISIBLE;
        }, 8000);
        return new ArrayList<>(names);
    }

    /**
     * Returns the adapter index of the first item with that name, counting every adapter item, not
     * only ShareFileInfo ones; fails the test with an AssertionError if none matches.
     */
    static int position(ShareActivity share, String name) {
        ListAdapter adapter = share.mShareFileListView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof ShareFileInfo && ((ShareFileInfo) adapter.getItem(i)).fileName.equals(name)) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    static void tap(ShareActivity share, String name) {
        int p = position(share, name);
        // No row view is passed; both position and id are set to the adapter index.
        share.mShareFileListView.performItemClick(null, p, p);
    }

    /** The row's select button: enters edit mode and checks the row. */
    static void select(ShareActivity share, String name) {
        int p = position(share, name);
        // The list is measured and laid out at 720 by 2000 pixels so it has child row views to
        // click; the row's button is then found inside the child for that position.
        share.mShareFileListView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        share.mShareFileListView.layout(0, 0, 720, 2000);
        // Children are indexed from the first visible position, so the adapter position is offset
        // by it; at 2000 pixels tall the tested rows are expected to be on screen.
        View row = share.mShareFileListView.getChildAt(p - share.mShareFileListView.getFirstVisiblePosition());
        row.findViewById(android.R.id.button1).performClick();
    }

    /**
     * Fakes a pull-down: press at y 10, 33 moves in 30-pixel steps from 40 to 1000, then release
     * at 1000 after 1100 ms, all at x 100 and on one down time.
     */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 40; y <= 1000; y += 30) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Folders are listed before files (docs, empty, then b.jpg); entering a folder titles the
     * screen with its name and the left title button returns to the root title.
     */
    @Test
    public void browseFoldersIntoAndUpRefreshAndEmptyFolder() throws Exception {
        write(new File(sd, "docs/a.txt"), "hello");
        write(new File(sd, "b.jpg"), "jpeg");
        new File(sd, "empty").mkdir();
        ShareActivity share = SharePhone.openShare();
        assertEquals(List.of("docs", "empty", "b.jpg"), waitListed(share, "docs", "empty", "b.jpg"));
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_navigation_bar).getVisibility());

        tap(share, "docs");
        assertEquals(List.of("a.txt"), waitListed(share, "a.txt"));
        assertEquals("docs", text(share, R.id.share_title_bar_title));

        // c.txt is written after the folder was listed, so it appears only if the pull makes the
        // app read the folder again.
        write(new File(sd, "docs/c.txt"), "new on the card");
        pull(share.mShareFileListView);
        assertEquals(List.of("a.txt", "c.txt"), waitListed(share, "a.txt", "c.txt"));

        share.findViewById(R.id.share_title_bar_left_button).performClick();
        waitListed(share, "docs", "empty", "b.jpg");
        assertEquals(share.getString(R.string.share_root_path), text(share, R.id.share_title_bar_title));

        tap(share, "empty");
        // The empty-folder message is found by its text among the visible views rather than by id.
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(share).contains(
                share.getString(R.string.share_folder_empty)), 10000));
        assertEquals(View.GONE, share.mShareFileListView.getVisibility());
    }

    /**
     * Sets the router's card status and share mode before opening, so the screen shows them on
     * open; waits for the error text, then checks that the empty view and navigation bar stay
     * hidden.
     */
    private ShareActivity openWithCard(String status, String shareMode) {
        AppHarness.router.put("sdcard_status", status);
        AppHarness.router.put("system_sdcard_share_mode", shareMode);
        ShareActivity share = SharePhone.openShare();
        AppHarness.waitFor(() -> share.findViewById(R.id.error_info).getVisibility() == View.VISIBLE, 8000);
        assertEquals(View.GONE, share.findViewById(R.id.share_layout_emptyview).getVisibility());
        assertEquals(View.GONE, share.findViewById(R.id.share_navigation_bar).getVisibility());
        return share;
    }

    @Test
    public void cardNotDetectedDisabledOrInLocalShareModeShowsItsTip() {
        // Each openWithCard opens another ShareActivity from the same home activity, which
        // openShare keeps after its first launch in the test.
        assertEquals("SD card not detected", text(openWithCard("s_notdetected", "0"), R.id.error_info));
        assertEquals("SD card disabled", text(openWithCard("s_disable", "0"), R.id.error_info));
        // With the card enabled and share mode "5", the error area is expected to hold the
        // local-storage tip rather than a card message.
        ShareActivity local = openWithCard("s_s_enabled", "5");
        assertEquals(local.getString(R.string.local_storage_info_sd_tip), text(local, R.id.error_info));
    }

    /**
     * Opens the category dialog and clicks the grid item at index, passing a view built by the
     * grid's adapter; returns the activity that click starts.
     */
    private static Activity pickCategory(ShareActivity share, int index) {
        share.findViewById(R.id.share_navigation_bar_category).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.share_upload_file_gridview);
        View item = grid.getAdapter().getView(index, null, grid);
        grid.performItemClick(item, index, index);
        return AppHarness.next(5000);
    }

    /**
     * As the assertions show, index 0 opens images, 1 documents, 2 audio, 3 video and 4 the
     * remaining files, so archive.zip lands in 4 and cat.png in the image grid.
     */
    @Test
    public void browseByTypeFromTheCategoryDialog() throws Exception {
        write(new File(sd, "music/song.mp3"), "mp3");
        write(new File(sd, "film.mp4"), "mp4");
        write(new File(sd, "notes/readme.txt"), "txt");
        write(new File(sd, "archive.zip"), "zip");
        write(new File(sd, "pics/cat.png"), "png");
        ShareActivity share = SharePhone.openShare();
        // Root shows folders then files, and song.mp3, readme.txt and cat.png stay inside their
        // folders.
        waitListed(share, "music", "notes", "pics", "archive.zip", "film.mp4");

        ShareActivity documents = (ShareActivity) pickCategory(share, 1);
        assertEquals(List.of("readme.txt"), waitListed(documents, "readme.txt"));
        assertEquals(share.getString(R.string.share_category_upload_type_document), text(documents, R.id.share_title_bar_title));
        // The document category screen hides the right title button, which on the folder screen
        // opens the create-folder dialog.
        assertEquals(View.GONE, documents.findViewById(R.id.share_title_bar_right_button).getVisibility());
        assertEquals(List.of("song.mp3"), waitListed((ShareActivity) pickCategory(share, 2), "song.mp3"));
        assertEquals(List.of("film.mp4"), waitListed((ShareActivity) pickCategory(share, 3), "film.mp4"));
        assertEquals(List.of("archive.zip"), waitListed((ShareActivity) pickCategory(share, 4), "archive.zip"));

        Activity images = pickCategory(share, 0);
        // The image category opens a separate activity with a grid instead of a ShareActivity.
        assertTrue(images instanceof ShareCategoryImageFileListActivity);
        PullToRefreshGridView grid = images.findViewById(R.id.share_gridview);
        assertTrue(AppHarness.waitFor(() -> grid.getAdapter().getCount() == 1
                && "cat.png".equals(((ShareFileInfo) grid.getAdapter().getItem(0)).fileName), 10000));
    }

    private static void nameDialog(Dialog dialog, String name) {
        ((EditText) dialog.findViewById(R.id.edittext_confirm_dialog_edit)).setText(name);
        dialog.findViewById(R.id.button_confirm_dialog_edit_ok).performClick();
    }

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    /**
     * Edit mode is entered by a row's select button; the right edit button toggles select all and
     * none, and the left one leaves edit mode.
     */
    @Test
    public void editModeSelectRenameDeleteAndCreateFolder() throws Exception {
        write(new File(sd, "a.txt"), "a");
        write(new File(sd, "b.txt"), "b");
        new File(sd, "old").mkdir();
        ShareActivity share = SharePhone.openShare();
        waitListed(share, "old", "a.txt", "b.txt");

        select(share, "a.txt");
        assertEquals(View.VISIBLE, share.findViewById(R.id.share_edit_bottom_bar).getVisibility());
        assertEquals(share.getString(R.string.share_edit_selected_file, 1), text(share, R.id.share_edit_title));
        share.findViewById(R.id.share_edit_right_button).performClick();
        // Selecting all counts three items, the folder old included.
        assertEquals(share.getString(R.string.share_edit_selected_file, 3), text(share, R.id.share_edit_title));
        assertEquals(share.getString(R.string.share_edit_multi_select_unall), text(share, R.id.share_edit_right_button));
        // With three items selected, rename and download are disabled.
        assertFalse(share.findViewById(R.id.share_rename_button).isEnabled());
        assertFalse(share.findViewById(R.id.share_download_button).isEnabled());
        share.findViewById(R.id.share_edit_right_button).performClick();
        assertEquals(share.getString(R.string.share_edit_selected_file, 0), text(share, R.id.share_edit_title));
        share.findViewById(R.id.share_edit_left_button).performClick();

        // rename: refused names, a name the card already holds, then a good one
        select(share, "a.txt");
        share.findViewById(R.id.share_rename_button).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals("a.txt", ((EditText) rename.findViewById(R.id.edittext_confirm_dialog_edit)).getText().toString());
        // A name with a colon brings an alert with the file-rename check title; the dialog stays
        // usable for the next attempt.
        nameDialog(rename, "a:b.txt");
        assertEquals(share.getString(R.string.alert_share_file_rename_check), alertTitle());
        // A name ending in a dot brings the folder-rename check title instead.
        nameDialog(rename, "a.txt.");
        assertEquals(share.getString(R.string.alert_share_folder_rename_check), alertTitle());
        // b.txt already exists, so the rename fails with the operation-failed toast while a.txt
        // stays selected, letting rename be clicked again.
        nameDialog(rename, "b.txt");
        assertTrue(AppHarness.waitFor(() -> share.getString(R.string.alert_share_op_fail)
                .equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
        share.findViewById(R.id.share_rename_button).performClick();
        nameDialog(ShadowDialog.getLatestDialog(), "renamed.txt");
        waitListed(share, "old", "b.txt", "renamed.txt");
        // The renamed file keeps the content of a.txt, and a successful rename ends edit mode.
        assertEquals("a", new String(Files.readAllBytes(new File(sd, "renamed.txt").toPath()), "UTF-8"));
        assertFalse(new File(sd, "a.txt").exists());
        assertEquals(View.GONE, share.findViewById(R.id.share_edit_bottom_bar).getVisibility());

        // delete a file and a folder
        select(share, "b.txt");
        // A second select adds to the selection, so the delete covers both a file and a folder.
        select(share, "old");
        share.findViewById(R.id.share_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_ok).performClick();
        waitListed(share, "renamed.txt");
        assertFalse(new File(sd, "b.txt").exists());
        assertFalse(new File(sd, "old").exists());

        // create a folder: refused names, then a good one
        share.findViewById(R.id.share_title_bar_right_button).performClick();
        Dialog create = ShadowDialog.getLatestDialog();
        // An empty name and one with a leading space are refused with different alert titles.
        nameDialog(create, "");
        assertEquals(share.getString(R.string.alert_share_file_name_check), alertTitle());
        nameDialog(create, " new");
        assertEquals(share.getString(R.string.alert_share_file_name_check_start_and_end), alertTitle());
        nameDialog(create, "new");
        // The new folder is listed before the remaining file, as folders come first.
        waitListed(share, "new", "renamed.txt");
        assertTrue(new File(sd, "new").isDirectory());
    }
}
