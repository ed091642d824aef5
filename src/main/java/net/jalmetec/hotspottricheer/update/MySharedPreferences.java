package net.jalmetec.hotspottricheer.update;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether a newer version was found and not installed yet. updateDataInSP stores the
 * installed version code; once it differs from the stored one the app has been updated, so the
 * remembered new version is dropped.
 */
public class MySharedPreferences {
	private static final String SP_NAME = "app_update";
	private static final String KEY_HAVE_NEW_VERSION = "isHaveNewVersion";
	private static final String KEY_VERSION_CODE = "versionCode";
	private final Context context;
	private final SharedPreferences sp;

	public MySharedPreferences(Context context) {
		this.context = context;
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public boolean getIsHaveNewVersion() {
		return sp.getBoolean(KEY_HAVE_NEW_VERSION, false);
	}

	public void setIsHaveNewVersion(boolean isHaveNewVersion) {
		sp.edit().putBoolean(KEY_HAVE_NEW_VERSION, isHaveNewVersion).commit();
	}

	public void updateDataInSP() {
		int versionCode = new RequestAppInfoUtiol(context).getRequestAppInfo().getAppVersionCode();
		SharedPreferences.Editor editor = sp.edit().putInt(KEY_VERSION_CODE, versionCode);
		if (sp.getInt(KEY_VERSION_CODE, versionCode) != versionCode) {
			editor.putBoolean(KEY_HAVE_NEW_VERSION, false);
		}
		editor.commit();
	}
}
