/*
 * Posts a folder-creation body through the base POST request and turns the reply JSON into a
 * CreateFolderResponse with Gson.
 */
package com.torsano.jod.http;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torsano.jod.http.response.CreateFolderResponse;
import com.torsano.jod.model.util.LogUtil;

public class CreateFolderRequest extends BasePostRequest {
	public CreateFolderRequest(String url, String requestBody,
			Response.Listener listener, Response.ErrorListener errorListener) {
		super(url, requestBody, listener, errorListener);
		LogUtil.e(CreateFolderRequest.class.getSimpleName(), "requestBody=" + requestBody);
	}
	@Override
	protected  CreateFolderResponse parse(String parseStr) {
		Gson gson = new Gson();
        // Gson returns null for a null or empty string, and a malformed body throws a
        // JsonSyntaxException here.
        CreateFolderResponse createFolderResponse = gson.fromJson(parseStr, CreateFolderResponse.class);
        return createFolderResponse;
	}
}
