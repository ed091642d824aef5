/*
 * Robolectric tests that drive MainActivity against the router AppHarness starts. Each test
 * changes the router's values with put and waits for the home screen's polls or receivers to show
 * the change. Before each test the static login flag and login handler are reset, the router is
 * started, Wi-Fi is raised and the home screen is launched. Afterwards the flag is cleared and the
 * router stopped, because these statics outlive a single test. Helpers read the resource a
 * drawable came from, read a private field by reflection, and make plain HTTP requests whose
 * answers reveal the router's admin session.
 */
package com.torsano.jod.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.view.business.settings.SettingstestActivity;
import com.torsano.jod.view.dialog.LoginDialog;
import com.torsano.jod.view.dialog.LogoutDialog;
import com.torsano.jod.view.dialog.UnlockDialog;
import com.torsano.jod.view.widget.WaterWaveView;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;
import net.jalmetec.hotspottricheer.share.transfer.UploadModelInstance;
import net.jalmetec.hotspottricheer.share.utility.ShareUtil;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The home screen against the router stand-in: the status header and its poll, the connection watch, admin login,
 * heartbeat and logout, the SIM unlock dialog and the exit.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * A fresh home screen, launched in setUp for every test.
     */
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // A static flag shared by the whole app; clearing it keeps a login from an earlier test
        // from carrying over.
        LctNetController.b_login = false;
        LctConst.LoginLogoutHandler = null;
        AppHarness.startRouter();
        AppHarness.wifiUp();
        home = launchHome();
    }

    @After
    public void tearDown() throws Exception {
        LctNetController.b_login = false;
        AppHarness.stopRouter();
    }

    @Test
    public void statusHeaderShowsTheRouterAndFollowsItsChanges() throws Exception {
        TextView operator = home.findViewById(R.id.tv_opeartor);
        // The header fills in through an asynchronous poll, so the first non-empty operator text
        // marks it as ready.
        assertTrue(AppHarness.waitFor(() -> operator.getText().length() > 0, 10000));
        assertEquals("Nusantara 4G", operator.getText().toString());
        assertEquals(R.drawable.signal4, resId(home.findViewById(R.id.img_signal)));
        assertEquals(R.drawable.battery_icon_4, resId(home.findViewById(R.id.img_battary)));
        assertEquals(R.drawable.wifi_enable5g, resId(home.findViewById(R.id.img_wifi_5g)));
        assertTrue(AppHarness.visibleTexts(home).contains("2"));
        WaterWaveView wave = home.findViewById(R.id.wave_view);
        // The expected wave text is the sum of 1048576 and 5242880 bytes (6 MiB) as formatted by
        // ShareUtil, read from the private mCenterText field.
        assertEquals(ShareUtil.convertStorage(1048576L + 5242880L), field(wave, "mCenterText"));

        // Several router values change at once. The operator name changing shows that a new poll
        // has been applied, after which the other fields are checked.
        AppHarness.router.put("wifi_enable_2G", "0");
        AppHarness.router.put("operator_name", "Kepulauan Net");
        AppHarness.router.put("signal_strength", "2");
        AppHarness.router.put("network_type", "wcdma");
        AppHarness.router.put("battery_status", "full");
        AppHarness.router.put("wifi_enable_5G", "0");
        assertTrue(AppHarness.waitFor(() -> operator.getText().toString().equals("Kepulauan Net"), 10000));
        assertEquals(R.drawable.signals3strenh2, resId(home.findViewById(R.id.img_signal)));
        assertEquals(R.drawable.battery_icon_full, resId(home.findViewById(R.id.img_battary)));
        assertEquals("100%", ((TextView) home.findViewById(R.id.tv_battary)).getText().toString());
        assertEquals(R.drawable.wifi_disable5g, resId(home.findViewById(R.id.img_wifi_5g)));
        assertEquals(R.drawable.wifi_disable2g, resId(home.findViewById(R.id.img_wifi_2g)));
        // The polled network type is also stored on the application object.
        assertEquals("wcdma", SmartfrenApplication.getInstance_2().getNetworkType());

        AppHarness.router.put("wifi_enable_2G", "1");
        // A missing SIM clears the operator name and switches the signal icon, while the 2G Wi-Fi
        // change from the same poll still shows.
        AppHarness.router.put("modem_status", "no_simcard");
        assertTrue(AppHarness.waitFor(() -> operator.getText().length() == 0, 10000));
        assertEquals(R.drawable.no_sim_card, resId(home.findViewById(R.id.img_signal)));
        assertEquals(R.drawable.wifi_enable2g, resId(home.findViewById(R.id.img_wifi_2g)));
    }

    @Test
    public void connectionWatchFollowsTheRouterAndTheWifi() throws Exception {
        SmartfrenApplication app = SmartfrenApplication.getInstance_2();
        // The running router and wifiUp from setUp leave the app connected at the start.
        assertTrue(app.isConnected());
        InetAddress gateway = InetAddress.getByName(AppHarness.router.getHost());
        AppHarness.router.stop();
        // The 12-second wait leaves room for the repeated checks that must fail before the flag
        // drops.
        assertTrue("three missed checks mark the router lost", AppHarness.waitFor(() -> !app.isConnected(), 12000));

        // A new router is started on the same gateway address, port 80 and a fresh share folder,
        // so the app's next check finds it again.
        AppHarness.router = stub.router.RouterStandIn.start(gateway, 80, Files.createTempDirectory("share").toFile());
        assertTrue("an answer marks it found again", AppHarness.waitFor(app::isConnected, 8000));

        // Wi-Fi down (the router gone with it): not connected and the home screen brought back
        AppHarness.router.stop();
        // Another activity is started and the started-activity queue is then cleared, so the next
        // started intent seen is the one the disconnect triggers.
        home.startActivity(new Intent(home, SettingstestActivity.class));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        app.sendBroadcast(wifiState(NetworkInfo.State.DISCONNECTED));
        // Idling the main looper runs the broadcast receiver before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isConnected());
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(back);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());

        // Wi-Fi up: the gateway (the harness's) becomes the router address and its domain is asked; the answer
        // connects the app.
        AppHarness.router = stub.router.RouterStandIn.start(gateway, 80, Files.createTempDirectory("share").toFile());
        // The domain is cleared so the wait below can only succeed once the app has queried the
        // gateway and stored its address.
        SmartfrenConfig.DOMAIN_NAME = "";
        app.sendBroadcast(wifiState(NetworkInfo.State.CONNECTED));
        assertTrue(AppHarness.waitFor(() -> gateway.getHostAddress().equals(SmartfrenConfig.DOMAIN_NAME), 10000));
        assertEquals(gateway.getHostAddress(), SmartfrenConfig.RT_LANIP);
        assertEquals("http://" + gateway.getHostAddress(), LctConst.URL_RouterDefaultIP);
        assertTrue(app.isConnected());
    }

    @Test
    public void loginChecksInputLogsInKeepsTheHeartbeatAndLogsOut() throws Exception {
        TextView logoutLabel = home.findViewById(R.id.tv_logout);
        // The drawer label starts as the log-in prompt because setUp cleared b_login.
        assertEquals(home.getString(R.string.left_page_click_log_in), logoutLabel.getText().toString());
        // a row that needs the admin shows the login dialog
        home.findViewById(R.id.li_settings).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginDialog);
        assertTrue(dialog.isShowing());
        // Dismissed so that the drawer's logout row below opens a new LoginDialog, which becomes
        // the latest dialog.
        dialog.dismiss();

        home.findViewById(R.id.img_btn_menu).performClick();
        home.findViewById(R.id.rl_logout).performClick();
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login instanceof LoginDialog);
        EditText name = login.findViewById(R.id.et_username);
        EditText password = login.findViewById(R.id.et_pwd);

        // Input checks run before any request: an empty user name gives the user name toast, then
        // a 21-character password gives the password toast, both without waiting.
        name.setText("");
        password.setText("admin");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(home.getString(R.string.alert_admin_username_error), ShadowToast.getTextOfLatestToast());
        name.setText("admin");
        password.setText("a23456789012345678901");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(home.getString(R.string.alert_admin_password_error), ShadowToast.getTextOfLatestToast());

        // A wrong password does reach the router. The error toast comes from the login thread, so
        // the test waits for it, and the router's session check still answers timeout.
        password.setText("wrong");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(AppHarness.waitFor(
                () -> "Login Username or Password Error.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(LctNetController.b_login);
        assertEquals("timeout", routerGet("/ajax_timmer"));

        password.setText("admin");
        // Auto login is ticked so the password is saved in SP_Login, which is checked after
        // success.
        login.findViewById(R.id.cb_auto_login).performClick();
        login.findViewById(R.id.bt_login).performClick();
        // The dialog closing and the success toast are awaited separately, since both come from
        // the login thread.
        assertTrue(AppHarness.waitFor(() -> !login.isShowing(), 10000));
        assertTrue(AppHarness.waitFor(
                () -> home.getString(R.string.login_successful).equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(LctNetController.b_login);
        // The router now answers ok to the session check, which shows it holds an admin session.
        assertEquals("ok", routerGet("/ajax_timmer"));
        assertEquals(home.getString(R.string.left_page_click_log_out), logoutLabel.getText().toString());
        assertEquals("admin", home.getSharedPreferences("SP_Login", Context.MODE_PRIVATE).getString("password", ""));

        // heartbeat: the router ends the session (a Wi-Fi restart), the app notices and logs out
        routerGet("/cgi-bin/iapp.cgi?which_cgi=restart_wifi");
        // The app notices only through its heartbeat, so the flag and the drawer label are awaited
        // rather than checked at once.
        assertTrue(AppHarness.waitFor(() -> !LctNetController.b_login, 10000));
        assertTrue(AppHarness.waitFor(
                () -> home.getString(R.string.left_page_click_log_in).equals(logoutLabel.getText().toString()), 10000));

        // login again (the remembered account is filled in), then log out from the drawer
        home.findViewById(R.id.rl_logout).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // The password field is filled from the auto-login data saved earlier, so clicking login
        // without typing logs in again.
        assertEquals("admin", ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());
        again.findViewById(R.id.bt_login).performClick();
        // the login thread closes its dialog last, after its own b_login = true
        assertTrue(AppHarness.waitFor(() -> !again.isShowing(), 10000));
        assertTrue(LctNetController.b_login);
        // With a session open, the same drawer row opens a logout confirmation instead of the
        // login dialog.
        home.findViewById(R.id.rl_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof LogoutDialog);
        confirm.findViewById(R.id.confirm).performClick();
        // b_login drops as soon as the confirmation is clicked, but the router's session ends
        // later, so its state is read with routerGetQuiet inside a wait that tolerates failed
        // reads.
        assertFalse(LctNetController.b_login);
        assertTrue(AppHarness.waitFor(() -> "timeout".equals(routerGetQuiet("/ajax_timmer")), 10000));
    }

    @Test
    public void simUnlockDialogAsksForPinThenPuk() throws Exception {
        // Both values are set so the next status poll sees a SIM waiting for its PIN and opens the
        // unlock dialog.
        AppHarness.router.put("sim_status_status", "need_pin");
        AppHarness.router.put("modem_status", "need_pin");
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog pin = ShadowDialog.getLatestDialog();
        TextView times = pin.findViewById(R.id.times);
        // The count of remaining attempts is filled in later; for the PIN it is expected to end in
        // 3.
        assertTrue(AppHarness.waitFor(() -> times.getText().toString().endsWith("3"), 10000));
        assertEquals(home.getString(R.string.tip_sim_lock),
                ((TextView) pin.findViewById(R.id.content)).getText().toString());

        ((EditText) pin.findViewById(R.id.input_edit)).setText("12");
        // Two digits are rejected locally with the PIN length toast and no request is sent, so the
        // router stays at need_pin.
        pin.findViewById(R.id.confirm).performClick();
        assertEquals(home.getString(R.string.pin_length), ShadowToast.getTextOfLatestToast());
        assertEquals("need_pin", AppHarness.router.value("modem_status"));

        // The poll still sees need_pin and shows the unlock dialog again, so the latest dialog is
        // used rather than the first one.
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog unlock = ShadowDialog.getLatestDialog();
        ((EditText) unlock.findViewById(R.id.input_edit)).setText("1234");
        unlock.findViewById(R.id.confirm).performClick();
        // A four-digit PIN is sent, and the router's modem status turns to pin_enable.
        assertTrue(AppHarness.waitFor(() -> "pin_enable".equals(AppHarness.router.value("modem_status")), 10000));

        // Switching to need_puk makes the next poll open the unlock dialog asking for the PUK,
        // with 10 attempts and the PIN-lock tip.
        AppHarness.router.put("sim_status_status", "need_puk");
        AppHarness.router.put("modem_status", "need_puk");
        assertTrue(AppHarness.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UnlockDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog puk = ShadowDialog.getLatestDialog();
        TextView pukTimes = puk.findViewById(R.id.times);
        assertTrue(AppHarness.waitFor(() -> pukTimes.getText().toString().endsWith("10"), 10000));
        assertEquals(home.getString(R.string.tip_pin_lock),
                ((TextView) puk.findViewById(R.id.content)).getText().toString());
        ((EditText) puk.findViewById(R.id.input_edit)).setText("12345678");
        // An eight-digit PUK is sent; the router's status returns to pin_enable.
        puk.findViewById(R.id.confirm).performClick();
        assertTrue(AppHarness.waitFor(() -> "pin_enable".equals(AppHarness.router.value("modem_status")), 10000));
        // An AlertDialog is expected after the PUK is accepted, and is awaited because it follows
        // the router's answer.
        assertTrue(AppHarness.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
    }

    @Test
    public void backTwiceExitsAndAsksFirstWhileATransferRuns() throws Exception {
        // A temporary photo becomes a pending upload task, which makes the first back press ask
        // before leaving.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[] {1, 2, 3});
        UploadModel upload = new UploadModel(ShareUtil.GetFileInfo(photo.getPath()));
        UploadModelInstance.getInstance().addUploadTask(upload);
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(ask);
        assertTrue(ask.isShowing());
        // Confirming cancels the transfer but keeps the activity open.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor on a condition that never holds serves as a 100 ms pause before the task list is
        // checked.
        AppHarness.waitFor(() -> false, 100);
        assertFalse(UploadModelInstance.getInstance().isExistUploadTask());
        assertFalse(home.isFinishing());

        // Cleared so the kill check below reflects only the back presses that follow.
        ShadowProcess.clearKilledProcesses();
        // With no transfers, the first press shows the press-again toast and the second finishes
        // the activity and kills the process.
        home.onBackPressed();
        assertEquals(home.getString(R.string.press_again), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    /**
     * Shared with ShortcutGridTest; allows up to 20 seconds for the launch.
     */
    static MainActivity launchHome() {
        return AppHarness.launch(MainActivity.class, 20000);
    }

    /**
     * Builds the broadcast a Wi-Fi state change sends: a Wi-Fi NetworkInfo whose detailed state
     * has the same name as the coarse state (CONNECTED or DISCONNECTED), placed under
     * EXTRA_NETWORK_INFO.
     */
    private static Intent wifiState(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.valueOf(state.name()),
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, so icons can be compared
     * by resource.
     */
    private static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads a field declared on the target's own class by reflection, so inherited fields are not
     * found. ShortcutGridTest uses it too.
     */
    static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /**
     * Returns null on any failure, so it can run inside a polling lambda, which cannot throw
     * checked exceptions.
     */
    private static String routerGetQuiet(String path) {
        try {
            return routerGet(path);
        } catch (Exception e) {
            return null;
        }
    }

    /** What the stand-in answers to a plain request: how a test reads the admin session the router keeps. */
    private static String routerGet(String path) throws Exception {
        // A plain GET to the router host; the answer is trimmed so trailing whitespace does not
        // break the equality checks.
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://" + AppHarness.router.getHost() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
    }
}
