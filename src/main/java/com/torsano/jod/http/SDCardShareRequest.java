package com.torsano.jod.http;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torsano.jod.http.response.SDCardShareResponse;

/**
 * POST of the SD-card share mode whose JSON reply is parsed into SDCardShareResponse.
 */
public class SDCardShareRequest extends BasePostRequest {
	public SDCardShareRequest(String url, String requestBody,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(url, requestBody, listener, errorListener);
	}

	@Override
	protected SDCardShareResponse parse(String parseStr) {
		return new Gson().fromJson(parseStr, SDCardShareResponse.class);
	}
}
