/*
 * A Volley request that decodes the reply body using the charset named in the response headers. It
 * parses the body with Gson into the response class, copies this request's tag onto the result and
 * hands it to the listener. The listener is cleared in onFinish, so nothing is delivered once
 * Volley has finished the request. The type parameter GetResponse hides the response class of the
 * same name, so that class is written fully qualified wherever it is meant. The static getUrl
 * builds a query URL of comma-joined commands with a random sid.
 */
package com.torsano.jod.http;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.torsano.jod.SmartfrenConfig;

import java.io.UnsupportedEncodingException;
import java.util.Random;

import net.jalmetec.hotspottricheer.share.transfer.downloader.log.Log;

public class GetDeviceInfoRequest<GetResponse> extends Request<GetResponse> {

    private Response.Listener<GetResponse> mListener;
    private String[] mParams;

    public GetDeviceInfoRequest(int method, String url, Response.Listener<GetResponse> listener,
                                Response.ErrorListener errorListener, String... params) {
        super(method, url, errorListener);
        mListener = listener;
        mParams = params;
        // Zero retries with multiplier 1.0 means each request is tried once, within the configured
        // connect timeout.
        setRetryPolicy(new DefaultRetryPolicy(
                        SmartfrenConfig.CONNECT_TIME_OUT,
                        0,
                        1.0F)
        );

    }

    @Override
    protected void onFinish() {
        super.onFinish();
        // Dropping the reference after Volley finishes releases the caller's callback object.
        mListener = null;
    }

    @Override
    protected void deliverResponse(GetResponse response) {
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }

    @Override
    protected Response<GetResponse> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // If Java does not support the header's charset, the fallback below decodes with the
            // platform default.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        com.torsano.jod.http.response.GetResponse getResponse = parse(parsed);
        // The tag travels with the parsed object, so the listener can tell which call a reply
        // answers.
        getResponse.setTag(getTag());
        return Response.success((GetResponse) getResponse, HttpHeaderParser.parseCacheHeaders(response));
    }

    private com.torsano.jod.http.response.GetResponse parse(String parseStr) {
        Log.d("GetDeviceInfoRequest", "parse parseStr=" + parseStr);
        Gson gson = new Gson();
        com.torsano.jod.http.response.GetResponse getResponse = gson.fromJson(parseStr,
                com.torsano.jod.http.response.GetResponse.class);
        return getResponse;
    }

    public static String getUrl(String... params) {
        // Example: params "a","b" give base?cmd=a,b&sid=N; deleteCharAt removes the comma after
        // the last command.
        StringBuffer sf = new StringBuffer();
        sf.append(SmartfrenConfig.getURI_GET()).append("?cmd=");
        if (params != null) {
            for (String param : params) {
                sf.append(param);
                sf.append(",");
            }
        }
        sf.deleteCharAt(sf.length() - 1);
        sf.append("&sid=");
        // nextInt(1000000) yields 0 to 999999, below the modulus, so the remainder is the drawn
        // value unchanged and repeated URLs differ.
        sf.append((new Random().nextInt(1000000)) % 1000001);
        return sf.toString();
    }
}
