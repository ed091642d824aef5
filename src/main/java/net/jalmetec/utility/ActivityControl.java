package net.jalmetec.utility;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The application's stack of live screens: each screen pushes itself when created and pops itself
 * when it goes, so that quitting can close all others.
 */
public class ActivityControl {
	private static ActivityControl instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityControl getScreenManager() {
		if (instance == null) {
			instance = new ActivityControl();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/** Removes the screen from the stack without finishing it. */
	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/** Finishes every screen on the stack that is not of class cls and removes it. */
	public void popAllActivityExceptOne(Class<?> cls) {
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (!activity.getClass().equals(cls)) {
				activity.finish();
				activityStack.remove(activity);
			}
		}
	}
}
