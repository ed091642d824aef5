/*
 * A Volley error type whose getMessage always returns one fixed text.
 */
package com.torsano.jod.http;

import com.android.volley.VolleyError;

/**
 * 当取消操作时默认报的异常
 */
public class CancelError extends VolleyError {
	@Override
	public String getMessage() {
		return "person cancel";
	}
}
