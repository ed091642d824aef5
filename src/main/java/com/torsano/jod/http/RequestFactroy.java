/*
 * Builds the app's Volley requests. The settings, folder-creation and SD-card share builders turn
 * a caller object into JSON with Gson and wrap it as a request body. The read builders join
 * commands into a query URL with a random sid and wrap it in GetDeviceInfoRequest. The upload
 * builder subclasses MultiPartStringRequest to supply the file part and the target-folder field.
 * The body builders return null for a null object, and the read builders return null when given no
 * commands, so callers must check before queueing.
 */
package com.torsano.jod.http;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.response.BaseResponse;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.LogUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.jalmetec.hotspottricheer.share.transfer.UploadModel;

public class RequestFactroy {
    
    
    /**
     * Same as the four-argument form, with no tag set.
     */
    public static Request createSettingRequest(Object object, Response.Listener listener, Response.ErrorListener errorListener) {
        return createSettingRequest(object, listener, errorListener, null);
    }

	public static Request createSettingRequest(Object object,
			Response.Listener listener,
			Response.ErrorListener errorListener, Object tag) {
		Request<BaseResponse> request = null;
		// A null object skips everything, and the method returns null.
		if (object != null) {
            Gson gson = new Gson();
            // The serialized fields of the object form the whole request body.
            String requestBody = gson.toJson(object);
            request = new SettingDeviceInfoRequest(SmartfrenConfig.getURL_SETTING(),
                    requestBody, listener, errorListener);
            LogUtil.e("createSettingRequest", "apply path="+SmartfrenConfig.getURL_SETTING()+",requestBody=" + requestBody);
			if (tag != null) {
				request.setTag(tag);
			}
		}
		return request;
	}

	public static Request createGetDeviceInfoRequest(
			Response.Listener<GetResponse> listener,
			Response.ErrorListener errorListener, String... params) {
		// Untagged variant that delegates with a null tag.
		return createGetDeviceInfoRequest(null, listener, errorListener, params);
	}
	/**
	 * Uses the same URL scheme as createGetDeviceInfoRequest but with the device-name base URI,
	 * and never sets a tag.
	 */
	public static Request createGetDeviceNameRequest(
			Response.Listener<GetResponse> listener,
			Response.ErrorListener errorListener, String... params) {
		Request request = null;
		StringBuffer sf = new StringBuffer();
		sf.append(SmartfrenConfig.getURIDeviceName()).
		append("?cmd=");
		// No commands means no request: null is returned before any URL is built.
		if (params == null || params.length == 0) {
			return null;
		}
		for (String param : params) {
			sf.append(param);
			sf.append(",");
		}
		// Removes the trailing comma; for example, params "x","y" give base?cmd=x,y&sid=N.
		sf.deleteCharAt(sf.length() - 1);
		sf.append("&sid=");
		// A fresh sid on each call makes the URL differ, so an earlier cached reply is not reused.
		sf.append((new Random().nextInt(1000000)) % 1000001);
		String url = sf.toString();

		// The params are stored on the request as well as folded into the URL.
		request = new GetDeviceInfoRequest<GetResponse>(Request.Method.GET,
				url, listener, errorListener, params);
		return request;
	}
    
    public static Request createGetDeviceInfoRequest(Object tag,
                                                     Response.Listener<GetResponse> listener,
                                                     Response.ErrorListener errorListener, String... params) {
        Request request = null;
        StringBuffer sf = new StringBuffer();
        sf.append(SmartfrenConfig.getURI_GET()).
                append("?cmd=");
        if (params == null || params.length == 0) {
            return null;
        }
        for (String param : params) {
            sf.append(param);
            sf.append(",");
        }
        sf.deleteCharAt(sf.length() - 1);
        sf.append("&sid=");
        //防止缓存
        sf.append((new Random().nextInt(1000000)) % 1000001);
        String url = sf.toString();

        // The tag is set only when one is given, so it can later identify the request or cancel it
        // through Volley's cancelAll.
        request = new GetDeviceInfoRequest<GetResponse>(Request.Method.GET, url, listener, errorListener, params);
        if (tag != null) {
            request.setTag(tag);
        }
        return request;
    }
    
    /**
     * upModel must be final because the anonymous subclass captures it and reads its fields each
     * time Volley asks for the parts.
     */
    public static MultiPartStringRequest createUploadRequest(final UploadModel upModel, Response.Listener listener,
                                                             Response.ErrorListener errorListener, final Object tag) {
        MultiPartStringRequest req = new MultiPartStringRequest(SmartfrenConfig.getURL_UPLOAD(), upModel,
                listener, errorListener) {
			@Override
			public Map<String, File> getFileUploads() {
				Map<String, File> fileUpload = new HashMap<String, File>();
				// The file part named lc_upfile points at upModel.filepath; this code does not
				// check that the file exists.
				fileUpload.put("lc_upfile", new File(upModel.filepath));
				return fileUpload;
			}

			@Override
			public Map<String, String> getStringUploads() {
				Map<String, String> stringUpload = new HashMap<String,String>();
				
				// Example: uploadLocation "Music" gives "jalmetec_w>Music>".
				stringUpload.put("current_folder_dir", "jalmetec_w>" + upModel.uploadLocation +">");
				return stringUpload;
			}
        };
        if (tag != null) {
            req.setTag(tag);
        }
        return req;
    }
    
    /**
     * Same shape as createSettingRequest but sent to the create-folder URL, with
     * CreateFolderRequest parsing the reply; a null object gives null.
     */
    public static Request createFolderRequest(Object object, Response.Listener listener,
                                              Response.ErrorListener errorListener, Object tag) {
        Request<BaseResponse> request = null;
        if (object != null) {
            Gson gson = new Gson();
            String requestBody = gson.toJson(object);
            request = new CreateFolderRequest(SmartfrenConfig.getURL_CREATE_FOLDER(),
                    requestBody, listener, errorListener);
            if (tag != null) {
                request.setTag(tag);
            }
        }
        return request;
    }

	/**
	 * Sends to the same settings URL as createSettingRequest and differs only in using
	 * SDCardShareRequest for the request.
	 */
	public static Request createSDCardShareModeRequest(Object object,
			Response.Listener listener,
			Response.ErrorListener errorListener, Object tag) {
		Request<BaseResponse> request = null;
		if (object != null) {
			Gson gson = new Gson();
			String requestBody = gson.toJson(object);
			LogUtil.e("createSDCardShareModeRequest", "apply path="
					+ SmartfrenConfig.getURL_SETTING() + ",requestBody="
					+ requestBody);
			request = new SDCardShareRequest(SmartfrenConfig.getURL_SETTING(),
					requestBody, listener, errorListener);
			if (tag != null) {
				request.setTag(tag);
			}
		}
		return request;
	}
}
