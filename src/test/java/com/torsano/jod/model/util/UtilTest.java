/*
 * Tests small helpers in model.util on a plain Application: DateUtil's formats that turn seconds
 * into text, ApnUtil's check on APN characters and length, StringUtil's admin password
 * confirmation and netmask validation, and Exit's one-second window for a double press, timed on
 * the paused main looper.
 */
package com.torsano.jod.model.util;

import android.app.Application;
import android.os.Looper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UtilTest {

    @Test
    public void dateUtilConvertsSeconds() {
        // 3725 s is 3600 + 120 + 5, which gives 01:02:05. 90061 s shows that hours do not wrap at
        // 24 (25:01:01), while the DHMS form splits off 1 day.
        assertEquals("01:02:05", DateUtil.getInstance().tranformToDate(3725));
        assertEquals("25:01:01", DateUtil.getInstance().tranformToDate(90061));
        assertEquals("1d 1h 1m 1s", DateUtil.getInstance().tranformToDHMS(90061));
        assertEquals("0d 0h 0m 59s", DateUtil.getInstance().tranformToDHMS(59));
    }

    @Test
    public void apnFormatAllowsLettersDigitsDotsAndDashesOnly() {
        assertTrue(ApnUtil.getInstance().apnformat("internet.my-op3"));
        assertFalse(ApnUtil.getInstance().apnformat("my apn"));
        assertFalse(ApnUtil.getInstance().apnformat("apn_1"));
        // 99 letters pass and 100 fail, so the accepted length tops out at 99 characters.
        assertTrue(ApnUtil.getInstance().apnformat(new String(new char[99]).replace('\0', 'a')));
        assertFalse(ApnUtil.getInstance().apnformat(new String(new char[100]).replace('\0', 'a')));
    }

    @Test
    public void adminPasswordConfirmationAndNetmaskRules() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(StringUtil.checkValid(app, "admin", "Secret1", "Secret1"));
        // The comparison is case sensitive: a different first letter fails the confirmation.
        assertFalse(StringUtil.checkValid(app, "admin", "Secret1", "secret1"));
        assertTrue(StringUtil.isValidnetmaskAddress(app, "255.255.255.0"));
        assertTrue(StringUtil.isValidnetmaskAddress(app, "255.255.255.128"));
        assertTrue(StringUtil.isValidnetmaskAddress(app, "255.255.0.0"));
        assertFalse(StringUtil.isValidnetmaskAddress(app, "1.2.3.0"));
        assertFalse(StringUtil.isValidnetmaskAddress(app, "255.0.255.0"));
    }

    @Test
    public void exitWindowLastsOneSecond() {
        Exit exit = new Exit();
        assertFalse(exit.isExit());
        exit.doExitInOneSecond();
        assertTrue(exit.isExit());
        // The window runs on the main looper: it is still open at 999 ms and closes once the
        // 1000th millisecond passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(exit.isExit());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(exit.isExit());
    }
}
