package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;


import android.app.Activity;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;

import net.jalmetec.utility.LctNetController;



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

    public static MainActivity launchHome() {
        return AppHarness.launch(MainActivity.class, 20000);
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
