package com.torsano.jod.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.response.BaseResponse;

import java.io.UnsupportedEncodingException;

/**
 * POSTs a JSON body and parses the JSON reply through parse, which each subclass gives its
 * response type. The request tag is copied onto the response, as GetDeviceInfoRequest does.
 */
public abstract class BasePostRequest extends Request<BaseResponse> {

	private Response.Listener<BaseResponse> mListener;
	private String mRequestBody;

	public BasePostRequest(String url, String requestBody, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mRequestBody = requestBody;
		// One attempt only: a setting must not be sent twice.
		setRetryPolicy(new DefaultRetryPolicy(SmartfrenConfig.CONNECT_TIME_OUT, 0, 1.0F));
	}

	protected abstract BaseResponse parse(String parseStr);

	@Override
	public String getBodyContentType() {
		return "application/json; charset=utf-8";
	}

	@Override
	public byte[] getBody() {
		try {
			return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			return mRequestBody.getBytes();
		}
	}

	@Override
	protected void onFinish() {
		super.onFinish();
		mListener = null;
	}

	@Override
	protected void deliverResponse(BaseResponse response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected Response<BaseResponse> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		BaseResponse baseResponse = parse(parsed);
		baseResponse.setTag(getTag());
		return Response.success(baseResponse, HttpHeaderParser.parseCacheHeaders(response));
	}
}
