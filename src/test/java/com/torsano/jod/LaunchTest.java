/*
 * Robolectric tests that launch MainActivity through AppHarness and check the home screen it ends
 * on. One run has the harness router running and Wi-Fi reported up; the other stops the router
 * first. setUp starts the router and raises Wi-Fi before each test, and tearDown stops the router
 * afterwards, so each test begins connected unless it stops the router itself.
 */
package com.torsano.jod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.torsano.jod.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts from the launcher through the splash to the home screen, with and without the router. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        AppHarness.startRouter();
        AppHarness.wifiUp();
    }

    @After
    public void tearDown() {
        AppHarness.stopRouter();
    }

    @Test
    public void launchReachesHomeConnectedWithRouterStatus() {
        // The address is cleared first so that the equality below proves the launch itself filled
        // in the router's LAN address from the harness router's host.
        SmartfrenConfig.RT_LANIP = "";
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        assertEquals(AppHarness.router.getHost(), SmartfrenConfig.RT_LANIP);
        assertTrue(SmartfrenApplication.getInstance_2().isConnected());
        TextView operator = home.findViewById(R.id.tv_opeartor);
        // The operator name arrives later through a status poll, so the test waits up to 15
        // seconds for any text before comparing.
        assertTrue(AppHarness.waitFor(() -> operator.getText().length() > 0, 15000));
        assertEquals("Nusantara 4G", operator.getText().toString());
        assertTrue(AppHarness.visibleTexts(home).contains(String.valueOf(AppHarness.router.value("wifi_user_num"))));
    }

    @Test
    public void launchWithoutRouterReachesHomeNotConnected() {
        // The router is stopped before launch so no router ever answers; the app is then expected
        // to report not connected and hide the connection info row.
        AppHarness.stopRouter();
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        assertFalse(SmartfrenApplication.getInstance_2().isConnected());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.ll_connect_info).getVisibility());
    }
}
