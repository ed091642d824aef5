package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.torsano.jod.AppHarness;

import org.robolectric.shadows.ShadowToast;

/** The way a user reaches a settings screen: SettingsMenuTest.openSettings (home, login dialog, settings menu), then one of its menus. */
public final class SettingsPath {

    private SettingsPath() {
    }

    /** Opens the settings menu's row, then the row of the menu it leads to; returns the screen that opens. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(int menuRow, int row) throws Exception {
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        assertNotNull(settings);
        settings.findViewById(menuRow).performClick();
        Activity menu = AppHarness.next(5000);
        assertNotNull(menu);
        menu.findViewById(row).performClick();
        Activity screen = AppHarness.next(5000);
        assertNotNull(screen);
        return (T) screen;
    }

    /** What a read of the key answers on the router now. */
    public static String router(String key) {
        return AppHarness.router.value(key);
    }

    /** Whether the screen's latest toast comes to read text. */
    public static boolean toastIs(String text) {
        return AppHarness.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 10000);
    }
}
