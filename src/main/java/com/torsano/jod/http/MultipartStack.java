package com.torsano.jod.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Volley HttpStack for uploads: a MultiPartRequest goes out as multipart/form-data with one part
 * per string upload and one per file upload (sent under the file's name). The bytes written are
 * reported to a MultiPartStringRequest as upload progress. Other requests go out as OkHttpStack
 * sends them.
 */
public class MultipartStack extends OkHttpStack {

	private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

	@Override
	protected RequestBody createBody(final Request<?> request) throws AuthFailureError {
		if (!(request instanceof MultiPartRequest)) {
			return super.createBody(request);
		}
		MultiPartRequest multiPart = (MultiPartRequest) request;
		MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
		Map<String, String> strings = multiPart.getStringUploads();
		if (strings != null) {
			for (Map.Entry<String, String> entry : strings.entrySet()) {
				builder.addFormDataPart(entry.getKey(), entry.getValue());
			}
		}
		Map<String, File> files = multiPart.getFileUploads();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				builder.addFormDataPart(entry.getKey(), entry.getValue().getName(),
						RequestBody.create(OCTET_STREAM, entry.getValue()));
			}
		}
		final MultipartBody body = builder.build();
		return new RequestBody() {
			@Override
			public MediaType contentType() {
				return body.contentType();
			}

			@Override
			public long contentLength() throws IOException {
				return body.contentLength();
			}

			@Override
			public void writeTo(BufferedSink sink) throws IOException {
				final long total = contentLength();
				BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
					long sent;

					@Override
					public void write(Buffer source, long byteCount) throws IOException {
						super.write(source, byteCount);
						sent += byteCount;
						if (request instanceof MultiPartStringRequest) {
							((MultiPartStringRequest) request).onProgress(sent, total);
						}
					}
				});
				body.writeTo(counting);
				counting.flush();
			}
		};
	}
}
