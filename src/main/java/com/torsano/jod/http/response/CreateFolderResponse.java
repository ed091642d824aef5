package com.torsano.jod.http.response;

/**
 * Reply to a create-folder POST, e.g. {"errorCode":"0"}; "0" means the folder exists.
 */
public class CreateFolderResponse extends BaseResponse {
	private String errorCode;

	public String getErrorCode() {
		return errorCode;
	}
}
