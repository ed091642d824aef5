package com.torsano.jod.http.response;

/**
 * Reply to a setting POST, e.g. {"result":"success"}.
 */
public class SettingResponse extends BaseResponse {
	private String result;

	public String getResult() {
		return result;
	}
}
