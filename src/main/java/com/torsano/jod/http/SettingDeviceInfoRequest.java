package com.torsano.jod.http;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torsano.jod.http.response.SettingResponse;

/**
 * POST to the setting URL whose JSON reply is parsed into SettingResponse.
 */
public class SettingDeviceInfoRequest extends BasePostRequest {
	public SettingDeviceInfoRequest(String url, String requestBody,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(url, requestBody, listener, errorListener);
	}

	@Override
	protected SettingResponse parse(String parseStr) {
		return new Gson().fromJson(parseStr, SettingResponse.class);
	}
}
