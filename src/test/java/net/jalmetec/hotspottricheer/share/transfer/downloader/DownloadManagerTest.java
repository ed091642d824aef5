/*
 * Runs a DownloadManager against an in-process com.sun HttpServer that serves one 200000-byte
 * pattern at /share/a.bin. A request without a Range header gets half the body. The handler then
 * counts down halfSent and blocks on release, so the test can stop the task mid-transfer. A ranged
 * request gets the rest from the parsed offset with status 206. Each request's Range header is
 * logged in ranges and each listener callback in events, and both are checked at the end along
 * with the stored task row, a missing file's failure, permanent deletion and upload rows kept in
 * the same database.
 */
package net.jalmetec.hotspottricheer.share.transfer.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.downloader.dao.ISqlImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Downloads from a local HTTP server through start, stop, resume and finish, as the share screens
 * and the transfer list drive them, with the tasks kept in the database. One test, since the
 * managers share their task list and database helper for the life of the process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadManagerTest {
    /**
     * Filled in setUp with (byte)(i * 31), so neighbouring offsets hold different values and a
     * resume written at the wrong offset fails the byte comparison.
     */
    private static final byte[] DATA = new byte[200000];
    private HttpServer server;
    /**
     * Counted down once the first half is flushed; release lets the blocked handler finish, and
     * stopServer counts it down too so the handler never waits out its 10 s.
     */
    private final CountDownLatch halfSent = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);
    private final List<String> ranges = new ArrayList<String>();
    private final List<String> events = new ArrayList<String>();

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < DATA.length; i++) {
            DATA[i] = (byte) (i * 31);
        }
        // Port 0 makes the system pick a free port, which the test reads back from getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/share/a.bin", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(String.valueOf(range));
                // Strips every non-digit, so "bytes=100000-" becomes 100000; this parsing only
                // fits open-ended ranges with one number.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The declared length is the remainder from the offset, e.g. from 100000 the
                // response is 200000 - 100000 = 100000 bytes.
                ex.sendResponseHeaders(range == null ? 200 : 206, DATA.length - from);
                OutputStream out = ex.getResponseBody();
                try {
                    if (range == null) {
                        out.write(DATA, 0, DATA.length / 2);
                        out.flush();
                        halfSent.countDown();
                        release.await(10, TimeUnit.SECONDS);
                        out.write(DATA, DATA.length / 2, DATA.length - DATA.length / 2);
                    } else {
                        out.write(DATA, from, DATA.length - from);
                    }
                    out.close();
                } catch (Exception e) {
                    // the client has closed the connection
                }
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        release.countDown();
        server.stop(0);
    }

    @Test
    public void downloadStopsResumesFinishesAndIsStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        DownloadListener<Integer, DownloadTask> listener = new DownloadListener<Integer, DownloadTask>() {
            @Override public void onAdd(DownloadTask t) { events.add("add"); }
            @Override public void onStop(DownloadTask t) { events.add("stop"); }
            @Override public void onDelete(DownloadTask t) { events.add("delete"); }
            @Override public void onSuccess(DownloadTask t) { events.add("success"); }
            @Override public void onError(Throwable e) { events.add("error"); }
        };

        DownloadManager manager = new DownloadManager(app);
        DownloadTask task = new DownloadTask(app);
        task.setUrl(base + "/share/a.bin?method=download");
        task.setName("a.bin");
        manager.start(task, listener);
        // A second manager returns the very same list object, showing the task list is static and
        // shared.
        assertSame(DownloadManager.getDownloadTasks(), new DownloadManager(app).getDownloadList());
        assertTrue(halfSent.await(10, TimeUnit.SECONDS));
        // Polls up to 200 × 50 ms = 10 s for the task to report at least 50 percent, which matches
        // the half body already flushed.
        for (int i = 0; i < 200 && task.getProgress() < 50; i++) {
            Thread.sleep(50);
        }
        waitFor(task, DownloadStatus.STATUS_RUNNING);

        // queuing the same file again from another screen does not add a second task
        DownloadTask again = new DownloadTask(app);
        again.setUrl(task.getUrl());
        again.setName("a.bin");
        new DownloadManager(app).start(again, listener);
        assertEquals(1, manager.getDownloadList().size());

        // The stop takes effect at once, and after the server is released and the main looper runs
        // its queued callbacks, the finishing old connection does not move the task out of
        // STOPPED.
        manager.stop(task, listener);
        assertEquals(DownloadStatus.STATUS_STOPPED, task.getStatus());
        release.countDown();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadStatus.STATUS_STOPPED, task.getStatus());

        // Restarting the same task resumes it; the server sees a second request whose Range starts
        // past zero.
        manager.start(task, listener);
        waitFor(task, DownloadStatus.STATUS_FINISHED);
        assertEquals(100, task.getProgress());
        assertEquals(DATA.length, task.getTotalSize());
        assertArrayEquals(DATA, Files.readAllBytes(new File(task.getPath()).toPath()));
        // The first request had no Range header, which String.valueOf logs as "null".
        assertEquals("null", ranges.get(0));
        assertTrue(ranges.get(1).matches("bytes=[1-9]\\d*-"));
        assertEquals(Integer.valueOf(DownloadStatus.STATUS_FINISHED),
                Integer.valueOf(new ISqlImpl(app).queryDownloadTask(task.getUrl()).getStatus()));

        DownloadTask missing = new DownloadTask(app);
        missing.setUrl(base + "/share/none.bin?method=download");
        missing.setName("none.bin");
        manager.start(missing, listener);
        // No context serves none.bin, so HttpServer answers 404 and the task ends as failed.
        waitFor(missing, DownloadStatus.STATUS_FAILED);

        manager.deleteforever(task, listener);
        assertFalse(new File(task.getPath()).exists());
        assertNull(new ISqlImpl(app).queryDownloadTask(task.getUrl()));
        // The duplicate start and the resume add no "add" event; only the first start and the
        // missing file's start do.
        assertEquals(Arrays.asList("add", "stop", "success", "add", "error", "delete"), events);

        // the upload rows share the database
        ISqlImpl sql = new ISqlImpl(app);
        // An upload row round-trips through the same helper: the stored copy equals the original,
        // gets an id above zero and is gone after deletion.
        UploadModel up = new UploadModel();
        up.filepath = "/sdcard/a.jpg";
        up.uploadLocation = "/camera_photos";
        sql.addUploadTask(up);
        List<UploadModel> stored = sql.getAllUploadList();
        assertEquals(1, stored.size());
        assertEquals(up, stored.get(0));
        assertTrue(stored.get(0).id > 0);
        sql.deleteUploadTask(stored.get(0));
        assertTrue(sql.getAllUploadList().isEmpty());
    }

    /**
     * Polls up to 10 s for the status, then runs the main looper's queued callbacks so listener
     * events are recorded before the assert.
     */
    private static void waitFor(DownloadTask task, int status) throws InterruptedException {
        for (int i = 0; i < 200 && task.getStatus() != status; i++) {
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(status, task.getStatus());
    }
}
