package net.jalmetec.hotspottricheer.update;

/** The result part of the update response: the server's app version and where to download it. */
public class ResponseResult {
	private AppResult appResult = new AppResult();

	public AppResult getAppResult() {
		return appResult;
	}
}
