package com.torsano.jod.http.response;

/**
 * Reply to a multipart upload, e.g. {"errorCode":"0"}; "0" means the file was stored.
 */
public class UploadResponse extends BaseResponse {
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}
}
