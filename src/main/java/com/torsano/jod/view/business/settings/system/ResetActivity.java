/*
 * Asks the user to confirm a factory restore, then sends one setting request with goformId
 * system_restore and reacts to how it ends. A tap on the reset button opens a confirm dialog; its
 * positive button calls sendURLFilter, which disables the button, sends the request and shows a
 * progress dialog, while the negative button only closes the dialog. The activity is both the
 * success and the error listener of that request: any SettingResponse closes the progress and
 * moves to MainActivity, and errors go through onErrorResponse.
 */
package com.torsano.jod.view.business.settings.system;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ResetActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ResetActivity.class.getSimpleName();
	private Button resetBTN;
	private Context mContext;
	private ProgressBar mProgressBar;

	@Override
	public void onClick(View v) {
		// Only the reset button is registered with this listener, so only that id leads to the
		// confirm dialog.
		if (v.getId() == R.id.btn_reset) {
			showWarningDialog();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_reset);
		initTitle(R.string.reset);
		setListener();
		resetBTN = (Button) findViewById(R.id.btn_reset);
		// Kept so sendURLFilter can call showPD through the activity reference.
		mContext = this;
		View li = (View)findViewById(R.id.li_reset);
		li.setBackgroundColor(Color.WHITE);
		// An alpha of 50 out of 255 leaves the white background mostly see-through.
		li.getBackground().setAlpha(50);
	}

	private void setListener() {
		findViewById(R.id.btn_reset).setOnClickListener(this);
	}

	// 发送恢复出厂设置的请求
	private void sendURLFilter() {
		// Disabled so a second restore cannot be sent while one is pending; only a non-network
		// error enables it again.
		resetBTN.setEnabled(false);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("goformId", "system_restore");
		// This activity is passed twice, as the response listener and as the error listener.
		Request request = RequestFactroy.createSettingRequest(map, this, this);
		sendRequest(request);
		((ResetActivity) mContext).showPD("loading...", false);
	}



	@Override
	public void onResponse(Object arg0) {
		super.onResponse(arg0);
		if (arg0 instanceof SettingResponse) {
			// The result text is only logged, so MainActivity is opened whatever the device
			// answered.
			String result = ((SettingResponse) arg0).getResult();
			LogUtil.e("shmshmshm", "result = " + result);
			ResetActivity.this.closePD();
			jumpToPage(MainActivity.class);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		LogUtil.e("onErrorResponse", "error=" + error);
		// Only a NetworkError leads to MainActivity. A ParseError or other error is logged,
		// and the page stays with the button enabled again.
		closePD();
		if (error instanceof ParseError) {
			LogUtil.e("shmshmshm", "11111111111111111111");
		} else if (error instanceof NetworkError) {
			LogUtil.e("shmshmshm", "22222222222222222222");
			jumpToPage(MainActivity.class);
		}
		if (!(error instanceof NetworkError)) {
			resetBTN.setEnabled(true);
		}

	}
	
	public void showWarningDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.restore);
        builder.setNegativeButton(R.string.delete_dialog_cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                    }
                });
        builder.setPositiveButton(R.string.delete_dialog_ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int whichButton) {
                        sendURLFilter();
                    }
                });
        builder.create().show();
	}

}
