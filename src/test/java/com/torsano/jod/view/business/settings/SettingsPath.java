package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Process;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.utility.LctNetController;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The way a user reaches the settings screens: home, admin login, the settings menu, then one of its menus. */
public final class SettingsPath {

    private SettingsPath() {
    }

    /** Home screen up, logged in as the router's admin the way the login dialog does, settings menu open. */
    public static SettingstestActivity settingsMenu() throws Exception {
        MainActivity home = launchHome();
        int[] alert = {-1};
        Thread login = new Thread(() -> alert[0] = LctNetController.xprocessUserLogin(
                AppHarness.router.value("sys_new_username"), AppHarness.router.value("sys_new_pass")));
        login.start();
        AppHarness.waitFor(() -> !login.isAlive(), 10000);
        assertEquals(0, alert[0]);
        home.findViewById(R.id.li_settings).performClick();
        return (SettingstestActivity) AppHarness.next(5000);
    }

    /**
     * The launcher through the splash to home. In the app, home binds TimerCheckService; the harness brings the service
     * up before the launch, so its polls are held back (the app's process counts as background, which the service
     * checks) until home is up, as they are in the app.
     */
    public static MainActivity launchHome() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        return home;
    }

    /** Opens the settings menu's row, then the row of the menu it leads to; returns the screen that opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(int menuRow, int row) throws Exception {
        settingsMenu().findViewById(menuRow).performClick();
        Activity menu = AppHarness.next(5000);
        assertNotNull(menu);
        menu.findViewById(row).performClick();
        Activity screen = AppHarness.next(5000);
        assertNotNull(screen);
        return (T) screen;
    }
}
