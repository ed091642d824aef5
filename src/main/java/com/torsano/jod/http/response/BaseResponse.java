package com.torsano.jod.http.response;

/**
 * Superclass of every parsed router reply. The tag is the request's tag, copied on by the request so
 * the listener can tell which request a reply answers; it is transient, so Gson neither reads nor
 * writes it.
 */
public class BaseResponse {
	private transient Object tag;

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}
}
