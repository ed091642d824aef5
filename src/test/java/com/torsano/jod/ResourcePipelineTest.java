/*
 * Checks that a login-failure constant equals a fixed resource id, and that a plain Application's
 * resources resolve that id to the expected English string, so the constant ids and the packaged
 * resources agree.
 */
package com.torsano.jod;

import android.app.Application;

import static org.junit.Assert.assertEquals;

import com.torsano.jod.model.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The resources aapt packaged are found under the ids of the given R.java. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void stringPinnedToGivenIdIsRead() {
        assertEquals(0x7f0901b0, Constants.LoginFailCode.LOGIN_USERNAME_ERR);
        assertEquals("Wrong user name", RuntimeEnvironment.getApplication()
                .getString(Constants.LoginFailCode.LOGIN_USERNAME_ERR));
    }
}
