package net.jalmetec.hotspottricheer.update;

/** What AppUpdateServiceHandler reads out of the server's update XML. */
public class ResponseParams {
	private ResponseResult responseResult = new ResponseResult();

	public ResponseResult getResponseResult() {
		return responseResult;
	}
}
