/*
 * Drives the connection screen end to end against the harness's router. It logs in from the home
 * screen, opens the screen from the wave view, toggles the connection both ways and resets the
 * counter. Each change is checked both on screen and in the router's values. Every check polls
 * with a timeout because the screen changes only after its requests are answered.
 */
package com.torsano.jod.view.business.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.TextView;

import com.torsano.jod.AppHarness;
import com.torsano.jod.R;
import com.torsano.jod.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The connection screen from the home screen's wave: state, disconnect and connect (polled until settled), counters. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    @Before
    public void setUp() throws Exception {
        SettingsMenuTest.startApp();
    }

    @After
    public void tearDown() {
        SettingsMenuTest.stopApp();
    }

    @Test
    public void disconnectConnectAndResetCounter() {
        MainActivity home = AppHarness.launch(MainActivity.class, 20000);
        SettingsMenuTest.login(home);
        home.findViewById(R.id.wave_view).performClick();
        Activity connection = AppHarness.next(3000);
        assertEquals(ConnectionActivity.class, connection.getClass());
        // The button is looked up only once it exists, so the lookups below do not run against a
        // screen that has not finished building.
        assertTrue(AppHarness.waitFor(() -> connection.findViewById(R.id.connect) != null, 10000));
        Button connect = connection.findViewById(R.id.connect);
        TextView total = connection.findViewById(R.id.total_bytes);
        // Disconnect on the button plus a filled byte total show the screen has read a connected
        // state, so the first click below is known to disconnect.
        assertTrue(AppHarness.waitFor(() -> "Disconnect".contentEquals(connect.getText()) && total.getText().length() > 0, 10000));

        connect.performClick();
        assertTrue(AppHarness.waitFor(() -> "Connect".contentEquals(connect.getText()), 10000));
        // The label could change before the router does, so network_connect_status is read to
        // confirm the click reached the router.
        assertEquals("disconnected", AppHarness.router.value("network_connect_status"));
        connect.performClick();
        assertTrue(AppHarness.waitFor(() -> "Disconnect".contentEquals(connect.getText()), 10000));
        // The second click must reverse the first, both on the button and in the router's status.
        assertEquals("connected", AppHarness.router.value("network_connect_status"));

        connection.findViewById(R.id.restartCounter).performClick();
        // The reset is answered asynchronously, so the router's device_total_bytes is polled until
        // it reads "0".
        assertTrue(AppHarness.waitFor(() -> "0".equals(AppHarness.router.value("device_total_bytes")), 10000));
    }
}
