/*
 * Exercises the share screens' transfers against the router's share directory: paging through
 * image previews, fetching a file into the cache before opening it, downloading selected files
 * into AsycDownloadTask.STORE_PATH, and handling them in TransferActivity. It reuses
 * ShareBrowseTest's helpers and SharePhone. tearDown also calls SharePhone.endProcess, which
 * clears DownloadManager's static task list so one test's downloads do not appear in the next.
 * Downloads run on worker threads, so results are polled with AppHarness.waitFor and then checked
 * on disk by length and content.
 */
package net.jalmetec.hotspottricheer.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.downloader.AsycDownloadTask;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadManager;
import net.jalmetec.hotspottricheer.share.transfer.downloader.DownloadTask;
import net.jalmetec.hotspottricheer.share.ui.widget.ShareImageViewPager;
import net.jalmetec.hotspottricheer.share.ui.widget.ZoomImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

/** The share screens' transfers: image preview, opening a file through the cache, downloads and the transfer list. */
@RunWith(RobolectricTestRunner.class)
public class ShareTransferTest {

    private File sd;

    @Before
    public void setUp() throws Exception {
        sd = AppHarness.startRouter().getShareDir();
        SharePhone.wifiUp();
    }

    @After
    public void tearDown() throws Exception {
        AppHarness.stopRouter();
        SharePhone.endProcess();
    }

    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /**
     * Depth-first search that returns the root itself if it matches, otherwise the first match
     * among descendants in child order, or null when nothing matches.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void imagePreviewSwipesDownloadsAndDeletes() throws Exception {
        ShareBrowseTest.write(new File(sd, "a.jpg"), "image a");
        ShareBrowseTest.write(new File(sd, "b.jpg"), "image b");
        ShareBrowseTest.write(new File(sd, "c.txt"), "text");
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share, "a.jpg", "b.jpg", "c.txt");
        ShareBrowseTest.tap(share, "b.jpg");
        ShareImagePagerActivity pager = (ShareImagePagerActivity) AppHarness.next(5000);
        ShareImageViewPager images = pager.findViewById(R.id.pager);
        // Only the two .jpg files become pages, c.txt is left out, and tapping b.jpg opens the
        // pager on page 1.
        assertEquals(2, images.getAdapter().getCount());
        assertEquals(1, images.getCurrentItem());

        images.setCurrentItem(0);
        // Switching to page 0 first makes the title, download and delete apply to a.jpg; tapping
        // the image shows the bottom bar.
        find(images, ZoomImageView.class).performClick();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.share_edit_bottom_bar).getVisibility());
        assertEquals("a.jpg", ((TextView) pager.findViewById(R.id.imagepage_title)).getText().toString());

        pager.findViewById(R.id.share_download_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_ok).performClick();
        File downloaded = new File(AsycDownloadTask.STORE_PATH, "a.jpg");
        // 7 is the byte length of "image a", so the wait ends only when the whole file is written.
        assertTrue(AppHarness.waitFor(() -> downloaded.length() == 7, 10000));
        assertEquals("image a", read(downloaded));

        find(images, ZoomImageView.class).performClick();
        pager.findViewById(R.id.share_delete_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_ok).performClick();
        assertTrue(AppHarness.waitFor(() -> !new File(sd, "a.jpg").exists(), 10000));
        // After the delete, a.jpg is gone from the card and the pager drops to one page, while
        // b.jpg stays.
        assertTrue(AppHarness.waitFor(() -> images.getAdapter().getCount() == 1, 10000));
        assertTrue(new File(sd, "b.jpg").exists());
    }

    @Test
    public void openFileFetchesItIntoTheCacheThenOpensItsViewer() throws Exception {
        ShareBrowseTest.write(new File(sd, "docs/readme.txt"), "read me");
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share, "docs");
        ShareBrowseTest.tap(share, "docs");
        ShareBrowseTest.waitListed(share, "readme.txt");
        ShareBrowseTest.tap(share, "readme.txt");
        Activity opening = AppHarness.next(5000);
        assertTrue(opening instanceof ShareOpenFileDialogActivity);
        // The dialog activity finishes once the fetch is done; its result intent names the cached
        // copy under FILE_PATH, kept in a folder named after the source folder.
        assertTrue(AppHarness.waitFor(opening::isFinishing, 10000));
        Intent result = shadowOf(opening).getResultIntent();
        File cached = new File(result.getStringExtra("FILE_PATH"));
        assertEquals("read me", read(cached));
        assertEquals("docs", cached.getParentFile().getName());

        // Hands the dialog's result back to ShareActivity as if it had returned, after which an
        // ACTION_VIEW intent for the cached file is expected.
        shadowOf(share).receiveResult(shadowOf(share).getNextStartedActivityForResult().intent, Activity.RESULT_OK, result);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().getPath().endsWith("/docs/readme.txt"));
    }

    @Test
    public void downloadSelectedFilesThenOpenAndDeleteThemInTheTransferList() throws Exception {
        ShareBrowseTest.write(new File(sd, "one.txt"), "first");
        // A name with a space checks that such names survive both the download and the viewer
        // path.
        ShareBrowseTest.write(new File(sd, "two words.txt"), "second");
        new File(sd, "folder").mkdir();
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share, "folder", "one.txt", "two words.txt");
        ShareBrowseTest.select(share, "one.txt");
        ShareBrowseTest.select(share, "two words.txt");
        share.findViewById(R.id.share_download_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_ok).performClick();
        File first = new File(AsycDownloadTask.STORE_PATH, "one.txt");
        File second = new File(AsycDownloadTask.STORE_PATH, "two words.txt");
        // 5 and 6 are the byte lengths of "first" and "second", so both downloads must have
        // completed.
        assertTrue(AppHarness.waitFor(() -> first.length() == 5 && second.length() == 6, 10000));
        assertEquals("first", read(first));

        share.findViewById(R.id.share_navigation_bar_transferlist).performClick();
        TransferActivity transfers = (TransferActivity) AppHarness.next(5000);
        ListView list = transfers.findViewById(R.id.lv_main);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(transfers).contains("two words.txt"), 10000));
        int row = -1;
        // Scans every row and keeps the last one whose task is named "two words.txt"; the wait
        // above ensures it is listed.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("two words.txt".equals(((DownloadTask) list.getAdapter().getItem(i)).getName())) {
                row = i;
            }
        }
        DownloadTask task = (DownloadTask) list.getAdapter().getItem(row);
        assertEquals(100, task.getProgress());
        assertTrue(AppHarness.visibleTexts(transfers).contains(transfers.getString(R.string.share_transfer_download_finished)));

        // Tapping a finished row outside select mode opens the downloaded file with an ACTION_VIEW
        // intent.
        list.performItemClick(list.getChildAt(row), row, row);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertTrue(viewer.getData().getPath().endsWith("two words.txt"));

        View select = transfers.findViewById(R.id.btn_select);
        // The select button must have a laid-out width before it is clicked.
        assertTrue(select.getWidth() > 0);
        select.performClick();
        // In select mode the same tap selects the row instead of opening it, which shows the
        // bottom bar with delete.
        list.performItemClick(list.getChildAt(row), row, row);
        assertEquals(View.VISIBLE, transfers.findViewById(R.id.ll_btm).getVisibility());
        transfers.findViewById(R.id.tv_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppHarness.waitFor(() -> !AppHarness.visibleTexts(transfers).contains("two words.txt"), 10000));
        // Deleting the task from the list also removes its downloaded file from storage.
        assertFalse(second.exists());
    }

    @Test
    public void pauseAndResumeARunningDownloadFromTheTransferList() throws Exception {
        // 8 << 20 is 8,388,608 bytes from a Random seeded with 7, so the content is the same on
        // every run.
        byte[] big = new byte[8 << 20];
        new Random(7).nextBytes(big);
        Files.write(new File(sd, "big.bin").toPath(), big);
        File local = new File(AsycDownloadTask.STORE_PATH, "big.bin");
        // Any earlier local copy is deleted so that a length of 0 means the download has not
        // started.
        local.delete();
        ShareActivity share = SharePhone.openShare();
        ShareBrowseTest.waitListed(share, "big.bin");
        ShareBrowseTest.select(share, "big.bin");
        share.findViewById(R.id.share_download_button).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_confirm_dialog_ok).performClick();
        // The download list starts empty in each test because endProcess clears it, so index 0 is
        // this download.
        DownloadTask task = DownloadManager.getDownloadTasks().get(0);
        long end = System.currentTimeMillis() + 8000;
        // Busy-waits up to 8 seconds for the first bytes to reach the local file.
        while (local.length() == 0 && System.currentTimeMillis() < end) {
            Thread.onSpinWait();
        }
        TransferActivity transfers;
        ListView list;
        // the worker writes under the task's lock: holding it keeps the download running mid-file while the user
        // opens the transfer list and taps the row's pause button
        synchronized (task) {
            // While this lock is held the length is checked to be between 0 and the full size, so
            // the pause lands mid-file.
            assertTrue(local.length() > 0 && local.length() < big.length);
            share.findViewById(R.id.share_navigation_bar_transferlist).performClick();
            transfers = (TransferActivity) AppHarness.next(5000);
            list = transfers.findViewById(R.id.lv_main);
            String running = transfers.getString(R.string.share_transfer_downloading);
            assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(transfers).contains(running), 10000));
            list.getChildAt(0).findViewById(R.id.img_start).performClick();
        }
        String paused = transfers.getString(R.string.share_transfer_download_pause);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(transfers).contains(paused), 10000));
        // waitFor with a condition that is never true serves as a 300 ms pause; the length must
        // not change during it.
        long kept = local.length();
        AppHarness.waitFor(() -> false, 300);
        assertEquals(kept, local.length());
        assertTrue(kept < big.length);

        // The same button resumes the paused task, which must then finish with the local file
        // equal byte for byte to the source.
        list.getChildAt(0).findViewById(R.id.img_start).performClick();
        String finished = transfers.getString(R.string.share_transfer_download_finished);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(transfers).contains(finished), 10000));
        assertTrue(Arrays.equals(big, Files.readAllBytes(local.toPath())));
        assertEquals(100, task.getProgress());
    }
}
