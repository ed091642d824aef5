package com.torsano.jod.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.response.BaseResponse;
import com.torsano.jod.http.response.UploadResponse;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;

/**
 * Multipart upload of one UploadModel, sent by MultipartStack. The reply is parsed into
 * UploadResponse carrying the request tag. While the body is written, the model's uploadProgress
 * (bytes sent) and percent are kept current for the upload list.
 */
public class MultiPartStringRequest extends Request<BaseResponse> implements MultiPartRequest {

	private Response.Listener<BaseResponse> mListener;
	private UploadModel mUploadModel;
	private Map<String, String> mStringUploads = new HashMap<String, String>();
	private Map<String, File> mFileUploads = new HashMap<String, File>();

	public MultiPartStringRequest(String url, UploadModel uploadModel, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		super(Method.POST, url, errorListener);
		mListener = listener;
		mUploadModel = uploadModel;
		// One attempt only: a retry would send the file again.
		setRetryPolicy(new DefaultRetryPolicy(SmartfrenConfig.CONNECT_TIME_OUT, 0, 1.0F));
	}

	@Override
	public Map<String, String> getStringUploads() {
		return mStringUploads;
	}

	@Override
	public Map<String, File> getFileUploads() {
		return mFileUploads;
	}

	@Override
	public void addStringUpload(String key, String value) {
		mStringUploads.put(key, value);
	}

	@Override
	public void addFileUpload(String key, File file) {
		mFileUploads.put(key, file);
	}

	/**
	 * Called by MultipartStack as the body goes out: sent of total bytes.
	 */
	void onProgress(long sent, long total) {
		if (mUploadModel != null && total > 0) {
			mUploadModel.uploadProgress = (int) sent;
			mUploadModel.percent = (int) (sent * 100 / total);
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
		UploadResponse uploadResponse = new Gson().fromJson(parsed, UploadResponse.class);
		uploadResponse.setTag(getTag());
		return Response.success((BaseResponse) uploadResponse, HttpHeaderParser.parseCacheHeaders(response));
	}
}
