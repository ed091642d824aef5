package net.jalmetec.hotspottricheer.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Reads the installed app's AppInfo from the package manager. */
public class RequestAppInfoUtiol {
	private Context context;

	public RequestAppInfoUtiol(Context context) {
		this.context = context;
	}

	public AppInfo getRequestAppInfo() {
		AppInfo appInfo = new AppInfo();
		PackageManager pm = context.getPackageManager();
		appInfo.setPackageName(context.getPackageName());
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appInfo.setAppName(pi.applicationInfo.loadLabel(pm).toString());
			appInfo.setAppVersionCode(pi.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appInfo;
	}
}
