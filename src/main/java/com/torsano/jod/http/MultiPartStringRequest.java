package com.torsano.jod.http;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.torsano.jod.http.response.BaseResponse;
import com.torsano.jod.http.response.UploadResponse;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;

/**
 * Multipart upload of one UploadModel, sent by MultipartStack. The reply is parsed into
 * UploadResponse, which BasePostRequest tags and delivers. While the body is written, the model's uploadProgress
 * (bytes sent) and percent are kept current for the upload list.
 */
public class MultiPartStringRequest extends BasePostRequest implements MultiPartRequest {

	private UploadModel mUploadModel;
	private Map<String, String> mStringUploads = new HashMap<String, String>();
	private Map<String, File> mFileUploads = new HashMap<String, File>();

	public MultiPartStringRequest(String url, UploadModel uploadModel, Response.Listener<BaseResponse> listener,
			Response.ErrorListener errorListener) {
		// No JSON body: MultipartStack sends the parts. One attempt only, so the file is not sent twice.
		super(url, null, listener, errorListener);
		mUploadModel = uploadModel;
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
	protected BaseResponse parse(String parseStr) {
		return new Gson().fromJson(parseStr, UploadResponse.class);
	}
}
