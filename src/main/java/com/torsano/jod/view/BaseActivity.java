/*
 * Base for the app's screens. It installs the frame_title layout with a back button and title, and
 * lets subclasses inflate their own layout into its content container. It provides jumpToPage
 * overloads for navigation and one shared ProgressDialog. It is also the Volley listener;
 * sendRequest checks Wi-Fi, the application connected flag and the request itself, and reports any
 * failure as a NetworkError to onErrorResponse. Subclasses override the callbacks and usually call
 * super first.
 */
package com.torsano.jod.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenApplication;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.SDCardShareResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.SystemUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.zhy.autolayout.AutoLayoutActivity;

/**
 * @Description  全部界面的基类
 */

public class BaseActivity extends AutoLayoutActivity implements Response.ErrorListener, Response.Listener {

	/**
	 * Container found in frame_title; if it is missing, addContentView inflates the layout but
	 * never attaches it.
	 */
	private LinearLayout ly_content;
	private ImageView mBack;
	private TextView mTitle;// title文本
	private View contentView;
	private RequestQueue mVolley;
	private ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// Must come before initData so that findViewById finds the frame views; a subclass that
		// calls setContentView again leaves these fields pointing at views that are no longer
		// shown.
		setContentView(R.layout.frame_title);
		
		initData();

		initBackListener();
	}

	/**
	 * Takes a string resource id, not text; it does nothing when the layout has no title view.
	 */
	protected void initTitle(int title) {
		if (mTitle != null) {
			mTitle.setText(title);
		}
	}

	protected void initBackListener() {
		if (mBack != null) {

			mBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});

		}
	}

	private void initData() {
		if (pd == null) {
			pd = new ProgressDialog(this);
		}

		ly_content = (LinearLayout) findViewById(R.id.add_content);
		mBack = (ImageView) findViewById(R.id.left_res);
		mTitle = (TextView) findViewById(R.id.left_txt);
	}


	public void addContentView(int resId) {

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with a null parent, so the MATCH_PARENT params have to be set by hand below.
		// This only works after onCreate has run initData.
		contentView = inflater.inflate(resId, null);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		contentView.setLayoutParams(params);
		if (null != ly_content) {
			ly_content.addView(contentView);
		}

	}

	// 页面跳转
	protected void jumpToPage(Class<?> jumClass, Bundle bundle,
			boolean isForResult, int requestCode, boolean isFinish, 
			int Transition){
		// A null class does nothing. Transition 1 applies only to plain starts, not to starts for
		// a result. isFinish ends this screen after either kind of start.
		if (jumClass != null) {
			Intent intent = new Intent();
			intent.setClass(BaseActivity.this, jumClass);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (isForResult) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
				
				//特殊跳转动画
				if (Transition == 1) {
					this.overridePendingTransition(R.anim.page_push_up_in,R.anim.page_push_up_out);
				}
			}
			if (isFinish) {
				this.finish();
			}
		}
	}
	

	// 带数据的跳转
	protected void jumpToPage(Class<?> jumClass, Bundle bundle,
			boolean isFinish) {
		// requestCode 0 is never used, because isForResult is false.
		jumpToPage(jumClass, bundle, false, 0, isFinish, 0);
	}

	// 不带数据跳转
	protected void jumpToPage(Class<?> jumClass) {
		jumpToPage(jumClass, null, false, 0, false, 0);
	}
	
	protected void jumpToPage(Class<?> jumClass,int Transition) {
		jumpToPage(jumClass, null, false, 0, false, Transition);
	}

	public void closePD() {
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	/**
	 * An empty msg keeps the dialog's previous message. Any exception from show is swallowed, so
	 * callers never fail here.
	 */
	public void showPD(String msg, boolean canCancel) {
		try {
			if (pd == null) {
				pd = new ProgressDialog(this);
			}
			if (!TextUtils.isEmpty(msg)) {
				pd.setMessage(msg);
			}
			pd.setCancelable(canCancel);

			pd.show();
		} catch (Exception e) {

		}

	}

	/**
	 * Only logs; subclasses such as LaunchActivity call super and then add their own handling.
	 */
	@Override
	public void onErrorResponse(VolleyError arg0) {
		LogUtil.e("onErrorResponse", "error="+arg0);
		if(arg0 instanceof ParseError){//解析错误
		}else if(arg0 instanceof NetworkError){//网络错误
			
		}
	}

	@Override
	public void onResponse(Object arg0) {
		LogUtil.e("onResponse", "arg0="+arg0);
		// Only SDCardShareResponse produces visible output, a short toast with its result and tag.
		if(arg0 instanceof SDCardShareResponse){
			SDCardShareResponse resp = (SDCardShareResponse)arg0;
			LogUtil.e("onResponse", "resp.getResult="+resp.getResult());
			ToastUtil.showShortToast(BaseActivity.this, "resp.getResult()="+resp.getResult()+",resp.getTag="+resp.getTag());
		}
	}

	 @Override
	    protected void onStop() {
	    	
	        // Dismissing here keeps a dialog from staying attached to a screen that is no longer
	        // visible.
	        this.closePD();
	        super.onStop();
	    }
	
	
	/**
	 * Three checks in order: Wi-Fi, application connected flag, non-null request. Each failure
	 * delivers a new NetworkError to onErrorResponse on the calling thread, so subclasses handle
	 * every failure in one place.
	 */
	protected void sendRequest(Request request) {
		if (!SystemUtil.isWifiConnected(this)) {
			onErrorResponse(new NetworkError());
			return;
		}

		if (!SmartfrenApplication.getInstance_2().isConnected()) {
			onErrorResponse(new NetworkError());
			return;
		}

		if (request != null) {
			VolleySingleton.getVolleySingleton(this).addToRequestQueue(request);
		} else {
			onErrorResponse(new NetworkError());
		}
	}
}
