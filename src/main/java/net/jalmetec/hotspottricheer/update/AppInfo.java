package net.jalmetec.hotspottricheer.update;

/** Name, package and version code of the installed app. */
public class AppInfo {
	private String appName;
	private String packageName;
	private int appVersionCode;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public int getAppVersionCode() {
		return appVersionCode;
	}

	public void setAppVersionCode(int appVersionCode) {
		this.appVersionCode = appVersionCode;
	}
}
