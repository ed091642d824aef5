/*
 * Robolectric tests for the shortcut grid on MainActivity, run against the router AppHarness
 * starts. Each setUp clears the static login state and WifiBoxManager's cached myWifiManager,
 * starts the router, raises Wi-Fi and launches the home screen; tearDown stops uploads and the
 * router. A slot is filled either through the add-component screens (addThrough) or by writing a
 * component number straight into the component preferences (putComponent). Helpers log in
 * directly, act as the camera app and the media scanner, and draw a QR code into an NV21 camera
 * frame for the scan screen to decode.
 */
package com.torsano.jod.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.manager.WifiBoxManager;
import com.torsano.jod.view.business.status.StatusActivity;
import com.torsano.jod.view.dialog.NetTypeSelectDialog;
import com.torsano.jod.view.dialog.TipsDialog;
import com.torsano.jod.view.widget.AddComponentsActivity;
import com.torsano.jod.view.widget.MipcaActivityCapture;

import net.jalmetec.hotspottricheer.share.transfer.TransferActivity;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The home screen's shortcut grid against the router stand-in: adding and removing components, the WPS push button,
 * the LAN camera upload and the QR scan that joins a Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutGridTest {

    private MainActivity home;
    /**
     * The grid of component tiles; slot i is at position i.
     */
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        LctNetController.b_login = false;
        LctConst.LoginLogoutHandler = null;
        // Reset to null so that a WifiManager cached in this static field by an earlier test is
        // not reused.
        Field manager = WifiBoxManager.class.getDeclaredField("myWifiManager");
        manager.setAccessible(true);
        manager.set(null, null);
        AppHarness.startRouter();
        AppHarness.wifiUp();
        home = HomeScreenTest.launchHome();
        grid = home.findViewById(R.id.grid_widget);
    }

    @After
    public void tearDown() throws Exception {
        LctNetController.b_login = false;
        // Uploads started by the camera test are stopped so that no transfer outlives the test.
        UploadModelInstance.getInstance().stopAllUploadTask();
        AppHarness.stopRouter();
    }

    @Test
    public void componentsAreAddedThroughThePickersOpenedAndRemoved() throws Exception {
        // Slot 0 starts empty and shows the add prompt.
        assertEquals("Click to add components", tileDetail(0));
        View first = grid.getChildAt(0);
        // The detail text must fit inside the tile's height.
        assertTrue(first.findViewById(R.id.tv_detail).getBottom() <= first.getHeight());
        // Each call picks a category button and then a row index, counted from 0 within that
        // category's list.
        addThrough(0, R.id.layout_extend_function, 0);   // HTTP Share
        addThrough(1, R.id.layout_shortcut_setting, 1);  // MAC Filter
        addThrough(2, R.id.layout_shortcut_function, 1); // Status
        assertEquals("HTTP Share", tileName(0));
        assertEquals("MAC Filter", tileName(1));
        assertEquals("Status", tileName(2));

        // Position and id are both the slot number; Status needs no login and opens
        // StatusActivity.
        grid.performItemClick(null, 2, 2);
        Intent status = shadowOf(home).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        // logged out, a component that needs the admin says so
        grid.performItemClick(null, 0, 0);
        assertEquals(home.getString(R.string.judge_islogin), ShadowToast.getTextOfLatestToast());

        // A long click opens a TipsDialog for that component; its remove button clears only that
        // slot.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 2);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips instanceof TipsDialog);
        assertEquals(home.getString(R.string.add_components_status),
                ((TextView) tips.findViewById(R.id.dialog_text)).getText().toString());
        tips.findViewById(R.id.dialog_remove).performClick();
        assertFalse(tips.isShowing());
        // Slot 2 returns to the prompt while slot 1 keeps its component.
        assertEquals("Click to add components", tileDetail(2));
        assertEquals("MAC Filter", tileName(1));
    }

    @Test
    public void wpsPushButtonStartsCountsDownPollsUntilSuccessAndCancels() throws Exception {
        // This tile needs the admin, so the test logs in first and then writes component number 4
        // into slot 0, the slot it clicks.
        login();
        putComponent(0, 4);
        TextView operator = home.findViewById(R.id.tv_opeartor);
        // Waiting for the operator name makes sure the first status poll has run before the tile
        // is clicked.
        assertTrue(AppHarness.waitFor(() -> operator.getText().length() > 0, 10000));

        grid.performItemClick(null, 0, 0);
        Dialog select = ShadowDialog.getLatestDialog();
        assertTrue(select instanceof NetTypeSelectDialog);
        // Choosing the 2.4 GHz band sends the WPS request for that band; the router reports
        // PROCESSING once it has it.
        select.findViewById(R.id.button_24g).performClick();
        assertTrue(AppHarness.waitFor(() -> "PROCESSING".equals(AppHarness.router.value("get_wps_status")), 10000));
        assertEquals("1", AppHarness.router.value("wifi_wps_enable_2G"));
        Dialog countdown = ShadowDialog.getLatestDialog();
        assertTrue(countdown instanceof TipsDialog);
        TextView remain = countdown.findViewById(R.id.dialog_text);
        // The countdown reads Remain: followed by a three-digit number starting with 1 and an s,
        // for example Remain:118s.
        assertTrue(AppHarness.waitFor(() -> remain.getText().toString().matches("Remain:1\\d\\ds"), 10000));
        AppHarness.router.put("get_wps_status", "SUCCESS");
        // The dialog closes once a poll reads SUCCESS.
        assertTrue(AppHarness.waitFor(() -> !countdown.isShowing(), 10000));

        // a new session, cancelled from the dialog
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_24g).performClick();
        assertTrue(AppHarness.waitFor(() -> "PROCESSING".equals(AppHarness.router.value("get_wps_status")), 10000));
        Dialog second = ShadowDialog.getLatestDialog();
        // dialog_ok closes the countdown at once, and the router is then told to stop, which
        // returns the WPS status to INACTIVE.
        second.findViewById(R.id.dialog_ok).performClick();
        assertFalse(second.isShowing());
        assertTrue(AppHarness.waitFor(() -> "INACTIVE".equals(AppHarness.router.value("get_wps_status")), 10000));

        // a band with MAC filtering on refuses the push button
        AppHarness.router.put("wifi_macfilter_enable_5G", "1");
        // With MAC filtering on for 5 GHz, choosing that band gives the mac_enable toast and sends
        // no WPS request, so the status stays INACTIVE.
        grid.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_5g).performClick();
        assertTrue(AppHarness.waitFor(
                () -> home.getString(R.string.mac_enable).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("INACTIVE", AppHarness.router.value("get_wps_status"));
    }

    @Test
    public void lanCameraPhotoIsUploadedIntoCameraPhotosOnTheRouter() throws Exception {
        // Registered under MediaStore's authority so that the app's calls to that provider during
        // a capture reach this test object.
        MediaScanner scanner = new MediaScanner();
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        scanner.attachInfo(home, media);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, scanner);
        // Component number 2 goes into slot 1, the slot clicked below.
        putComponent(1, 2);
        // logged out, the photo is kept and not sent
        grid.performItemClick(null, 1, 1);
        // The tile starts the camera for a result; takePhoto writes the file and answers OK.
        ShadowActivity.IntentForResult capture = shadowOf(home).getNextStartedActivityForResult();
        takePhoto(capture);
        assertEquals(home.getString(R.string.not_logged_upload), ShadowToast.getTextOfLatestToast());

        // Once logged in, the same flow uploads the photo.
        login();
        grid.performItemClick(null, 1, 1);
        capture = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File photo = takePhoto(capture);
        // Uploads land in the router's private shareDir; the file must appear under camera_photos
        // with the 5 bytes that takePhoto wrote.
        File share = (File) HomeScreenTest.field(AppHarness.router, "shareDir");
        File uploaded = new File(share, "camera_photos/" + photo.getName());
        assertTrue(AppHarness.waitFor(uploaded::isFile, 10000));
        assertEquals(5, Files.size(uploaded.toPath()));
        Intent started;
        // Skips other started activities until it reaches TransferActivity or the queue runs out.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && !TransferActivity.class.getName().equals(started.getComponent().getClassName()));
        assertNotNull("the transfer list opens", started);
        // Starting that intent must produce a TransferActivity.
        assertTrue(AppHarness.start(started) instanceof TransferActivity);
    }

    @Test
    public void qrScanJoinsTheWifiItHolds() throws Exception {
        // The scan icon starts MipcaActivityCapture for a result with request code 6002.
        home.findViewById(R.id.iv_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MipcaActivityCapture.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(6002, scan.requestCode);

        // scanFrame runs the scan screen on a frame holding a WIFI: payload and hands its result
        // back to the home screen, which is expected to add a network whose SSID and key are
        // stored in quotes.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, scanFrame(scan.intent, "WIFI:S:Cafe-Lan;T:WPA;P:secret123;;"));
        WifiManager wifi = (WifiManager) home.getSystemService(Context.WIFI_SERVICE);
        // The network is added later, so the list of configured networks is polled.
        assertTrue(AppHarness.waitFor(() -> wifi.getConfiguredNetworks().stream()
                .anyMatch(c -> "\"Cafe-Lan\"".equals(c.SSID)), 10000));
        WifiConfiguration added = wifi.getConfiguredNetworks().stream()
                .filter(c -> "\"Cafe-Lan\"".equals(c.SSID)).findFirst().get();
        assertEquals("\"secret123\"", added.preSharedKey);

        home.findViewById(R.id.iv_scan).performClick();
        scan = shadowOf(home).getNextStartedActivityForResult();
        // A code that is not a Wi-Fi payload gives the two_dimension_error toast.
        shadowOf(home).receiveResult(scan.intent, Activity.RESULT_OK, scanFrame(scan.intent, "http://not.a.wifi/code"));
        assertEquals(home.getString(R.string.two_dimension_error), ShadowToast.getTextOfLatestToast());
    }

    /** The phone's media scanner as far as a camera request for a file uses it: the file is scanned and kept. */
    private static final class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Starts the scan screen, shows its camera a frame holding the QR code and returns what it answers. */
    private static Intent scanFrame(Intent intent, String text) throws Exception {
        // setup() brings the activity to the resumed state; surfaceCreated is then called on each
        // registered callback so the screen opens its camera, kept in the private camera field.
        ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class,
                intent).setup();
        MipcaActivityCapture capture = controller.get();
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = (Camera) HomeScreenTest.field(capture, "camera");
        assertNotNull(camera);
        // The frame's size follows the camera's preview size.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame goes through the preview callback; a successful decode finishes the activity
        // with RESULT_OK and a result Intent.
        shadowOf(camera).invokePreviewCallback(nv21(text, size.width, size.height));
        assertTrue(AppHarness.waitFor(capture::isFinishing, 10000));
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        return shadowOf(capture).getResultIntent();
    }

    /** An NV21 frame of the given size: the QR code's modules as luminance, the chroma plane grey. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code takes three quarters of the shorter side, for example 480 for a 640x480
        // preview.
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // so width*height*3/2 bytes; 640x480 gives 460800.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma; the luminance part is overwritten below.
        java.util.Arrays.fill(frame, (byte) 128);
        // Centres the matrix by the size QRCodeWriter actually returned, which may differ from the
        // size asked for.
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int cx = x - left;
                int cy = y - top;
                // Pixels outside the matrix count as light, so the code is surrounded by white.
                boolean dark = cx >= 0 && cy >= 0 && cx < code.getWidth() && cy < code.getHeight() && code.get(cx, cy);
                // Only the first width*height bytes, the luminance plane, are written: 0 for a
                // dark module and 255 for a light one.
                frame[y * width + x] = (byte) (dark ? 0 : 255);
            }
        }
        return frame;
    }

    /** The camera app: writes a photo where the app asked and answers OK. */
    private File takePhoto(ShadowActivity.IntentForResult capture) throws Exception {
        // The photo goes where the app's EXTRA_OUTPUT Uri points; parent folders are created in
        // case that folder does not exist yet.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(output.getPath());
        photo.getParentFile().mkdirs();
        // Five bytes, the size checked on the router after the upload.
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, (byte) 0xFF, (byte) 0xD9});
        // OK with an empty Intent, as a camera that wrote to EXTRA_OUTPUT answers.
        shadowOf(home).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        return photo;
    }

    /** Adds a component to a slot the way a person does: empty tile, category, row, "Add this component". */
    private void addThrough(int slot, int category, int row) {
        // An empty slot opens AddComponentsActivity, which is picked up through AppHarness.next
        // within 3 seconds.
        grid.performItemClick(null, slot, slot);
        Activity add = AppHarness.next(3000);
        assertTrue(add instanceof AddComponentsActivity);
        add.findViewById(category).performClick();
        Activity picker = AppHarness.next(3000);
        ListView list = picker.findViewById(R.id.listview);
        // The row click shows a TipsDialog whose add button saves the component and goes back to
        // MainActivity.
        list.performItemClick(null, row, row);
        Dialog tips = ShadowDialog.getLatestDialog();
        tips.findViewById(R.id.dialog_add).performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // back on the home screen, the grid is drawn again
        ((android.widget.BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Stores the component number under the slot index as key in the component preferences,
     * skipping the pickers; commit writes synchronously, so the next click sees it.
     */
    private void putComponent(int slot, int component) {
        home.getSharedPreferences("component", Context.MODE_PRIVATE).edit().putInt(String.valueOf(slot), component)
                .commit();
    }

    /** Logs in the way the login dialog does, against the stand-in's admin account. */
    private static void login() throws Exception {
        // Runs the login call on a worker thread and sets b_login when it returns 0, as the dialog
        // does. join waits at most 5 seconds, and the assertion fails if the flag is still unset.
        Thread t = new Thread(() -> {
            if (LctNetController.xprocessUserLogin("admin", "admin") == 0) {
                LctNetController.b_login = true;
            }
        });
        t.start();
        t.join(5000);
        assertTrue(LctNetController.b_login);
    }

    /**
     * Builds a fresh tile view from the adapter; a hidden name counts as empty.
     */
    private String tileName(int slot) {
        View tile = grid.getAdapter().getView(slot, null, grid);
        TextView name = tile.findViewById(R.id.tv_name);
        return name.getVisibility() == View.VISIBLE ? name.getText().toString() : "";
    }

    /**
     * Returns the detail text whether or not it is visible, for example the add prompt on an empty
     * slot.
     */
    private String tileDetail(int slot) {
        View tile = grid.getAdapter().getView(slot, null, grid);
        return ((TextView) tile.findViewById(R.id.tv_detail)).getText().toString();
    }
}
