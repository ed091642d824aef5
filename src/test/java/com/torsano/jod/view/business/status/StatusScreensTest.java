/*
 * Opens the status screens from the home screen's person button, and the about screen through the
 * settings menu. It checks that each screen shows values that match the router, and that the
 * traffic restart clears the received-bytes counter. open taps a menu row and asserts which
 * activity started. shows polls the visible texts until every expected value appears.
 */
package com.torsano.jod.view.business.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;
import com.torsano.jod.view.business.settings.AboutActivity;
import com.torsano.jod.view.business.settings.DeviceListActivity;
import com.torsano.jod.view.business.settings.SettingsMenuTest;
import com.torsano.jod.view.business.settings.SettingstestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** What the status screens and the about screen show from the router: clients, versions, addresses, traffic. */
@RunWith(RobolectricTestRunner.class)
public class StatusScreensTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    /**
     * Fails when the row starts an activity of a different class than the one expected.
     */
    private static Activity open(Activity menu, int row, Class<?> screen) {
        menu.findViewById(row).performClick();
        Activity opened = AppHarness.next(3000);
        assertEquals(screen, opened.getClass());
        return opened;
    }

    /**
     * Each value must be a substring of some visible text, not an exact match. The result is true
     * at once when no values are given, and false if 5 s pass first.
     */
    private static boolean shows(Activity screen, String... values) {
        return AppHarness.waitFor(() -> {
            List<String> texts = AppHarness.visibleTexts(screen);
            for (String value : values) {
                if (texts.stream().noneMatch(t -> t.contains(value))) {
                    return false;
                }
            }
            return true;
        }, 5000);
    }

    @Test
    public void statusScreensShowTheRouterFigures() {
        // The home screen is given up to 20 s to launch.
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        home.findViewById(R.id.img_btn_person).performClick();
        Activity status = AppHarness.next(3000);

        Activity clients = open(status, R.id.layout_status_device, DeviceListActivity.class);
        // The failure message lists the texts the screen did show.
        assertTrue(AppHarness.visibleTexts(clients).toString(), shows(clients, "android-phone", "3C:5A:B4:10:22:02"));

        Activity info = open(status, R.id.layout_status_info, StatusInfoActivity.class);
        assertTrue(AppHarness.visibleTexts(info).toString(), shows(info, AppHarness.router.value("wifi_ssid_2G"),
                AppHarness.router.value("wifi_ssid_5G"), AppHarness.router.value("wan_ip_addr_ipv4"),
                AppHarness.router.value("gateway"), AppHarness.router.value("dns")));

        Activity traffic = open(status, R.id.layout_status_traffic, TrafficStatisticsActivity.class);
        // The third figure equals the sum of the first two: 1024 + 5120 = 6144.
        assertTrue(AppHarness.visibleTexts(traffic).toString(), shows(traffic, "1024.00KB", "5120.00KB", "6144.00KB"));
        traffic.findViewById(R.id.restart).performClick();
        // The counter is parsed as a double, so both "0" and "0.0" pass.
        assertTrue(AppHarness.waitFor(() -> Double.parseDouble(AppHarness.router.value("device_recv_bytes")) == 0, 10000));
    }

    @Test
    public void aboutShowsVersionsImeiAndMacs() {
        SettingstestActivity settings = SettingsMenuTest.openSettings();
        // The about row is reached from the settings menu, not from the status menu.
        Activity about = open(settings, R.id.layout_settingtest_about2, AboutActivity.class);
        assertTrue(AppHarness.visibleTexts(about).toString(), shows(about, AppHarness.router.value("software_version"),
                AppHarness.router.value("sim_imei"), AppHarness.router.value("about_mac_address"),
                AppHarness.router.value("about_mac_address_5G")));
    }
}
