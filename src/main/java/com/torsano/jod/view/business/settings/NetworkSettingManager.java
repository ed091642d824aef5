/*
 * Sends one network-setting request through the shared Volley queue and reports the outcome to the
 * caller's Handler as a message code. The code is 0 when the reply's result is "success", 2 for
 * any other result, and 1 on a Volley error. The request body comes from generateBody.
 */
package com.torsano.jod.view.business.settings;

import android.content.Context;
import android.os.Handler;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.logic.NetworkSettingInterface;
import com.torsano.jod.model.bean.NetworkSettingRequestData;
import com.torsano.jod.model.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class NetworkSettingManager implements NetworkSettingInterface,
		Response.Listener, Response.ErrorListener {

	private final static String TAG = "NetworkSettingManager";

	private Handler handler;
	private Context context;

	public NetworkSettingManager(Handler handler, Context context) {
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void setting(NetworkSettingRequestData data) {
		Request request = RequestFactroy.createSettingRequest(
				generateBody(data), this, this);
		LogUtil.e(TAG, "setting path=" + ",request=" + request);
		// 利用Volley框架添加当前请求从而获得请求的内容
		VolleySingleton.getVolleySingleton(context).addToRequestQueue(request);
	}

	private Map<String, Object> generateBody(NetworkSettingRequestData data) {
		Map<String, Object> map = new HashMap<String, Object>();
		return map;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e(TAG, "apply path=" + ",VolleyError=" + error);
		LogUtil.d(TAG, "song onErrorResponse");
		handler.sendEmptyMessage(1);
	}

	@Override
	public void onResponse(Object response) {
		LogUtil.e(TAG, "setting path=" + ",onResponse=" + response);
		SettingResponse resp = (SettingResponse) response;
		if (resp.getResult().equals("success"))
			handler.sendEmptyMessage(0);
		else
			handler.sendEmptyMessage(2);
		LogUtil.d(TAG, "song onResponse " + resp.getResult());
	}
}
