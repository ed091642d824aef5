/*
 * Asks for a SIM PIN or PUK code and submits it over Volley. Showing the dialog fetches the
 * remaining attempts for the active code type and displays them. Confirming checks the length,
 * sends a net_unlock_pin or net_unlock_puk setting request, shows a progress indicator on
 * MainActivity and closes the dialog. onResponse routes replies by tag: a failed unlock triggers a
 * new remaining-attempts query, and a successful PUK unlock also raises an alert. The static
 * inRequesting flag blocks show while an unlock is pending and is cleared on any setting response
 * or any error.
 */
package com.torsano.jod.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.SmartfrenConfig;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.VolleySingleton;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 输入PIN或者PUK的弹窗
 * 
 */
public class UnlockDialog extends Dialog implements View.OnClickListener,
		Response.Listener, Response.ErrorListener {
	private Context mContext;
	private EditText inputEdit;
	private Button okBtn;
	private Button cancelBtn;
	// 是否需要输入PIN码
	private boolean mNeedPIN;
	// 是否需要输入PUK码
	private boolean mNeedPUK;

	private TextView contentTv;
	private TextView timesTv;

	private final String pinTag = "pin";
	private final String pukTag = "puk";

	private final String pinUnlockTag = "pin_unlock";
	private final String pukUnlockTag = "puk_unlock";

	/**
	 * The flag is static, so a pending unlock from one instance also suppresses show on every
	 * other instance.
	 */
	private static boolean inRequesting = false;

	public UnlockDialog(Context context, boolean needPIN, boolean needPUK) {
		super(context, R.style.Dialog);
		mContext = context;
		mNeedPIN = needPIN;
		mNeedPUK = needPUK;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * 选择PIN或PUK
	 */
	public void setNeedFlag(boolean needPIN, boolean needPUK) {
		// Only stores the flags; unlike setUnlockMethod, it does not refresh the message text.
		this.mNeedPIN = needPIN;
		this.mNeedPUK = needPUK;

	}

	private void initView() {
		setContentView(R.layout.dialog_unlock);
		contentTv = (TextView) findViewById(R.id.content);
		timesTv = (TextView) findViewById(R.id.times);
		inputEdit = (EditText) findViewById(R.id.input_edit);
		okBtn = (Button) findViewById(R.id.confirm);
		okBtn.setOnClickListener(this);
		cancelBtn = (Button) findViewById(R.id.cancel);
		cancelBtn.setOnClickListener(this);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕信息
		DisplayMetrics d = getContext().getResources().getDisplayMetrics();

		lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕80%

		// Only the width is overridden; the height keeps the window's own value.
		dialogWindow.setAttributes(lp);

		initContent();
	}

	/** 初始化内容,这里不用关闭对话框 */
	public void setUnlockMethod(boolean needPIN, boolean needPUK) {
		mNeedPIN = needPIN;
		mNeedPUK = needPUK;
		// initContent writes to contentTv, so this must be called after onCreate.
		initContent();
	}

	private void initContent() {
		// PIN takes priority when both flags are set; with neither set, the text is left
		// unchanged.
		if (mNeedPIN) {
			contentTv.setText(getContext().getString(R.string.tip_sim_lock));
		} else if (mNeedPUK) {
			contentTv.setText(getContext().getString(R.string.tip_pin_lock));
		}

	}

	@Override
	public void show() {
		// While an unlock request is pending, the dialog stays hidden and no attempts query is
		// sent.
		if (!inRequesting) {
			super.show();
			updateResidueTimes();
		}
	}

	/**
	 * 更新PIN或PUK的剩余解锁次数
	 */
	private void updateResidueTimes() {
		Request getRequest = null;
		// 两者都需要或都不需要时直接关闭
		if((!mNeedPIN) ^ mNeedPUK){
			dismiss();
		}else{
			// With PIN only, (!true)^false is false, so this branch asks for remain_pin_num under
			// pinTag; with PUK only, (!false)^true is also false, and remain_puk_num is asked
			// under pukTag.
			String sendParam="";
			String tag="";
			if(mNeedPIN){
				sendParam="remain_pin_num";
				tag=pinTag;
			}
			if(mNeedPUK){
				sendParam="remain_puk_num";
				tag=pukTag;
			}
			getRequest = RequestFactroy.createGetDeviceInfoRequest(this, this,sendParam);
			// The tag is how onResponse tells the PIN count from the PUK count.
			getRequest.setTag(tag);
			sendRequest(getRequest);
		}
	}

	private void sendRequest(Request request) {
		VolleySingleton.getVolleySingleton(getContext()).addToRequestQueue(
				request);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dismiss();
			break;
		case R.id.confirm:
			sendUnlockRequest();
			break;
		default:
			break;
		}

	}

	private void sendUnlockRequest() {
		// Input is trimmed, so surrounding spaces do not count toward the length check.
		String inputText = inputEdit.getText().toString().trim();
		if (checkInput(inputText)) {
			String tag = null;
			Map<String, String> requestMap = new HashMap<String, String>();
			if (mNeedPIN) {
				tag = pinUnlockTag;
				requestMap.put("goformId", "net_unlock_pin");
				requestMap.put("PinNumber", inputText);
			} else if (mNeedPUK) {
				tag = pukUnlockTag;
				requestMap.put("goformId", "net_unlock_puk");
				// The PUK request also carries SmartfrenConfig.DEFAULT_PIN_PASSWORD under
				// PinNumber, next to the entered PUK.
				requestMap.put("PinNumber", SmartfrenConfig.DEFAULT_PIN_PASSWORD);
				requestMap.put("PUKNumber", inputText);
			}
			Request request = RequestFactroy.createSettingRequest(requestMap,
					this, this);
			request.setTag(tag);
			String msg = "loading...";
			// Set before sending, so a show call arriving before the response is ignored; the
			// progress indicator appears only when the context is MainActivity.
			inRequesting = true;
			if (mContext instanceof MainActivity) {
				((MainActivity) mContext).showPD(msg, false);
			}
			sendRequest(request);
			// The field is cleared and the dialog closed at once; the outcome is handled later in
			// onResponse.
			inputEdit.setText("");
			dismiss();
		}

	}

	/**
	 * 检查输入框
	 */
	private boolean checkInput(String input) {
		boolean flag=false;
		if(TextUtils.isEmpty(input)){
			flag=false;
		}
		// A PIN of 4 to 8 characters passes, so 1234 is accepted and 123 is rejected with a toast;
		// a PUK must be exactly 8. With neither flag set, false is returned without a toast.
		int length = input.length();
		if (mNeedPIN) {
			if (length>=4&&length<=8) {
				flag=true;
			}else{
				flag=false;
			}
			if (!flag) {
				ToastUtil.showShortToast(getContext().getApplicationContext(),
						R.string.pin_length);
			}
		} else if (mNeedPUK) {
			if (length == 8) {
				flag=true;
			}else{
				flag=false;
			}
			if (!flag) {
				ToastUtil.showShortToast(getContext().getApplicationContext(),
						R.string.puk_length);
			}
		}
		return flag;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		// Any Volley error, from either the attempts query or an unlock, clears the pending flag
		// and closes the progress indicator.
		inRequesting = false;
		if (mContext instanceof MainActivity) {
			MainActivity mainInstance = (MainActivity) mContext;
			mainInstance.closePD();
		}
	}

	@Override
	public void onResponse(Object response) {
		if (response instanceof GetResponse) {
			GetResponse getResponse = (GetResponse) response;
			// The attempts reply is routed by its tag to the PIN count or the PUK count.
			if (pinTag.equals(getResponse.getTag())) {
				String pinNum = getResponse.getRemain_pin_num();
				showTimes(pinNum);
			} else if (pukTag.equals(getResponse.getTag())) {
				String pukNum = getResponse.getRemain_puk_num();
				showTimes(pukNum);
			}
		} else if (response instanceof SettingResponse) {
			// Every setting response ends the pending state before its result is examined.
			inRequesting = false;
			if (mContext instanceof MainActivity) {
				MainActivity mainInstance = (MainActivity) mContext;
				mainInstance.closePD();
			}
			SettingResponse settingResponse = (SettingResponse) response;
			if (pinUnlockTag.equals(settingResponse.getTag())) {
				String result = settingResponse.getResult();
				if ("success".equals(result)) {
					dismiss();
				} else {
					// On a result other than success, the remaining attempts are queried again
					// using the current flags.
					updateResidueTimes();
				}
			} else if (pukUnlockTag.equals(settingResponse.getTag())) {
				String result = settingResponse.getResult();
				if ("success".equals(result)) {
					if (mContext instanceof MainActivity) {
						((MainActivity) mContext)
								.showAlertDialog(R.string.tip_puk_unlock);
					}
					dismiss();
				} else {
					updateResidueTimes();
				}
			}
		}
	}

	private void showTimes(String num) {
		if (timesTv != null) {

			// An empty count hides the label, but the text is still set to the lock_residue_times
			// string followed by the count; a count of 3 gives that string with 3 appended.
			if (TextUtils.isEmpty(num)) {
				timesTv.setVisibility(View.INVISIBLE);
			} else {
				timesTv.setVisibility(View.VISIBLE);
			}
			timesTv.setText(new StringBuilder(getContext().getResources()
					.getString(R.string.lock_residue_times)).append(num));
		}
	}

}
