package com.torsano.jod.http.response;

/**
 * Reply to the SD-card share mode POST, e.g. {"result":"success"}.
 */
public class SDCardShareResponse extends BaseResponse {
	private String result;

	public String getResult() {
		return result;
	}
}
