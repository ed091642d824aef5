/*
 * Holds one process-wide pair of Volley queues: a general queue over OkHttpStack and an upload
 * queue over MultipartStack. addToRequestQueue sends MultiPartStringRequest instances to the
 * upload queue and all other requests to the general one. It records each request in a matching
 * synchronized list. A finished listener on each queue removes the request again, so the lists
 * hold only requests still in flight, and isUploading reads the upload list.
 */
package com.torsano.jod.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.torsano.jod.http.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VolleySingleton {

    /**
     * Stored as passed in; the queues are built from its application context.
     */
    private Context mContext;
    private RequestQueue mRequestQueue;
    private RequestQueue uploadRequestQueue;
    private List<Request> requestList;
    private List<Request> uploadRequestList;
    private static VolleySingleton volleySingleton;
    private static String TAG = VolleySingleton.class.getName();
    
    /**
     * The queues are built before the lists exist. This works because the finished listeners read
     * the list fields only later, when a request completes.
     */
    private VolleySingleton(Context context) {
        mContext = context;
        mRequestQueue = getRequestQueue();
        uploadRequestQueue = getUploadRequestQueue();
        requestList = Collections.synchronizedList(new ArrayList<Request>());
        uploadRequestList = Collections.synchronizedList(new ArrayList<Request>());
    }

    /**
     * Synchronized so concurrent first calls create a single instance; later calls ignore their
     * context argument.
     */
    public static synchronized VolleySingleton getVolleySingleton(Context context) {
        if (volleySingleton == null) {
            volleySingleton = new VolleySingleton(context);
        }
        return volleySingleton;
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // The application context keeps the long-lived queue from holding on to the caller's
            // context.
            mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new OkHttpStack());
            mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<BaseResponse>() {
                @Override
                public void onRequestFinished(Request<BaseResponse> request) {
                    Log.d(TAG,request.getUrl());
                    // Drops the entry that addToRequestQueue added, once Volley reports the
                    // request finished.
                    requestList.remove(request);
                }
            });
        }
        return mRequestQueue;
    }
    
    public RequestQueue getUploadRequestQueue() {
    	if (uploadRequestQueue == null) {
    		uploadRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext(), new MultipartStack());
    		uploadRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<BaseResponse>() {
                @Override
                public void onRequestFinished(Request<BaseResponse> request) {
                    Log.d(TAG,request.getUrl());
                    uploadRequestList.remove(request);
                }
            });
    	}
    	return uploadRequestQueue;
    }

    /**
     * Returns the live synchronized list itself, so iterating it needs a lock on the list.
     */
    public List<Request> getRequestList() {
        return requestList;
    }

    public List<Request> getUploadRequestList() {
    	return uploadRequestList;
    }
    
    public <T> void addToRequestQueue(Request<T> req) {
    	// Uploads use their own queue and list, so isUploading counts only multipart transfers.
    	if (req instanceof MultiPartStringRequest) {
    		// The request is listed before it is queued, so the finished listener always finds an
    		// entry to remove.
    		uploadRequestList.add(req);
    		getUploadRequestQueue().add(req);
    	}else {
    		requestList.add(req);
    		getRequestQueue().add(req);
    	}
      
    }
    
    public boolean isUploading() {
    	// True while any upload added here has not yet finished.
    	return uploadRequestList != null && !uploadRequestList.isEmpty();
    }
    
}
