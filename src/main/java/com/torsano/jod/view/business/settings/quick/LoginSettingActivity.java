/*
 * Prefills an admin user name and password from the device, then checks the user's new values and
 * passes them on to QuickSettingWifiActivity. onCreate shows a loading dialog and requests
 * sys_new_username and sys_new_pass. onResponse closes the dialog and fills all three fields. The
 * button only validates locally and starts the next screen with the values as extras, so nothing
 * is sent to the device from here.
 */
package com.torsano.jod.view.business.settings.quick;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

public class LoginSettingActivity extends BaseActivity implements View.OnClickListener {

    private int logoenable = 0;
    private Button butReset;
    private Button butCancel;
    private EditText edUserName;
    private EditText edNewPassword;
    private EditText edConfirmPassword;
    public static final int REST_SUCCESS = 1022;
    public static final int REST_FAIL = 1023;

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int flag = msg.what;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.layout_login_setting);
        initTitle(R.string.str_title_login_setting);

        initView();
        getAdminMsg();// get information of user and password

    }
    
    private void getAdminMsg() {
        Request request = RequestFactroy.createGetDeviceInfoRequest(this, this,
                "sys_new_username", "sys_new_pass");

        showPD("loading...", false);
        sendRequest(request);
    }

    /**
     * initview
     */
    private void initView() {

        edUserName = (EditText) findViewById(R.id.ed_new_username);
        edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        edConfirmPassword = (EditText) findViewById(R.id.ed_confirm_password);

        butReset = (Button) findViewById(R.id.bt_setting);
        butReset.setOnClickListener(this);
        
        StringUtil.judgeEdLength(this, edUserName, 20);
        StringUtil.judgeEdLength(this, edNewPassword, 20);
        StringUtil.judgeEdLength(this, edConfirmPassword, 20);
        
        View layout = findViewById(R.id.sc_login);
        layout.setBackgroundColor(Color.WHITE);
        // Alpha 50 out of 255 leaves the white background mostly transparent.
        layout.getBackground().setAlpha(50);

    }



    @Override
    public void onClick(View v) {
        String newUserName = edUserName.getText().toString();
        String newPassword = edNewPassword.getText().toString();
        String confirmPassword = edConfirmPassword.getText().toString();
        
        switch (v.getId()) {
            case R.id.bt_setting:

                // The checks stop at the first failure: user name, new password, confirmation,
                // then equality. Both empty-password cases share one message.
                if (TextUtils.isEmpty(newUserName)) {
                    ToastUtil.showShortToast(this, R.string.alert_admin_username_error);
                } else if (newPassword.length() == 0) {
                    ToastUtil.showShortToast(this, R.string.alert_admin_password_error);
                } else if (confirmPassword.length() == 0) {
                    ToastUtil.showShortToast(this, R.string.alert_admin_password_error);
                } else if (!newPassword.equals(confirmPassword)) {
                    ToastUtil.showShortToast(this, R.string.alert_admin_password_not_equal);
                } else {
                    // The values travel as the extras "name" and "password", and the next screen
                    // has to read those same keys.
                    Intent intent = new Intent(this, QuickSettingWifiActivity.class);
                    intent.putExtra("name", newUserName);
                    intent.putExtra("password", newPassword);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }


    @Override
    public void onResponse(Object response) {
        // Closes the dialog opened in getAdminMsg before handling any response type.
        closePD();
        super.onResponse(response);
        if (response instanceof GetResponse) {
            String username = ((GetResponse) response).getSys_new_username();
            String password = ((GetResponse) response).getSys_new_pass();

            edUserName.setText(username);
            // The cursor goes to the end of each prefilled value. The confirm field gets the same
            // password, so submitting unchanged values passes the equality check.
            edUserName.setSelection(username.length());
            edNewPassword.setText(password);
            edNewPassword.setSelection(password.length());
            edConfirmPassword.setText(password);
            edConfirmPassword.setSelection(password.length());

        }
    }

}
