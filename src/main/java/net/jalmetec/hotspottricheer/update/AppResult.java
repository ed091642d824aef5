/*
 * Holds one server update record for IsToUpdateThread: the version code, kept as a String and
 * parsed with Integer.parseInt there, plus the version name and the download URL.
 */
package net.jalmetec.hotspottricheer.update;

public class AppResult {
	private String versionCode;
	private String versionName;
	private String DownloadUrl;
	public String getDownloadUrl() {
		return DownloadUrl;
	}
	public void setDownloadUrl(String downloadUrl) {
		DownloadUrl = downloadUrl;
	}
	public String getAppVersionCode() {
		return versionCode;
	}
	public void setAppVersionCode(String appVersions) {
		versionCode = appVersions;
	}
	public String getAppVersionName() {
		return versionName;
	}
	public void setAppVersionName(String versionNames) {
		versionName = versionNames;
	}
}
