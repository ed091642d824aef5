package net.jalmetec.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.ListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityControlTest {

	@Test
	public void popAllButOneFinishesEveryOtherScreenStillOnTheStack() {
		ActivityControl screens = ActivityControl.getScreenManager();
		Activity home = Robolectric.buildActivity(Activity.class).create().get();
		Activity list = Robolectric.buildActivity(ListActivity.class).create().get();
		Activity popped = Robolectric.buildActivity(ListActivity.class).create().get();
		screens.pushActivity(home);
		screens.pushActivity(list);
		screens.pushActivity(popped);

		screens.popActivity(popped);
		assertFalse(popped.isFinishing());

		screens.popAllActivityExceptOne(Activity.class);
		assertTrue(list.isFinishing());
		assertFalse(home.isFinishing());
		assertFalse(popped.isFinishing());

		// the kept screen stays on the stack
		screens.popAllActivityExceptOne(ListActivity.class);
		assertTrue(home.isFinishing());
	}
}
