/*
 * Keeps the running Application in a static field set by onCreate and creates the shared
 * ActivityControl there; getInstance returns null until onCreate has run.
 */
package net.jalmetec.utility;

import android.app.Application;

public class ApplicationEx extends Application {
	private static final String TAG = "ApplicationEx";
	private ActivityControl activityControl = null;
	private static ApplicationEx app;

	public static ApplicationEx getInstance() {
		return app;
	}

	public ActivityControl getActivityManager() {
		return activityControl;
	}

	public void setActivityManager(ActivityControl activityManager) {
		this.activityControl = activityManager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;

		activityControl = ActivityControl.getScreenManager();
	}
}
