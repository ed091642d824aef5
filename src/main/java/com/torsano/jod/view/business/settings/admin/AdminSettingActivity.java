/*
 * Builds the admin settings form: username and password fields, a show-password checkbox, two
 * spinners and three action buttons. onCreate attaches the layout, then initView binds the views
 * and spinner adapters, then addListener wires the checkbox and buttons, so every view exists
 * before a listener is set on it. Two buttons open other activities. The reset button asks
 * ConnectionManager to reboot, and the result arrives later through the handler field, which shows
 * a toast.
 */
package com.torsano.jod.view.business.settings.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;
import com.torsano.jod.view.BaseActivity;
import com.torsano.jod.view.business.settings.AboutActivity;
import com.torsano.jod.view.business.settings.ConnectionManager;

import net.jalmetec.hotspottricheer.share.ShareActivity;

public class AdminSettingActivity extends BaseActivity {
    Spinner loginTimeoutSpinner;
    Spinner devicePowerSaveSpinner;

    /**
     * These arrays back the spinners, and ArrayAdapter shows their elements in order: the timeout
     * spinner lists three rows, and the power save spinner lists ON and then OFF.
     */
    String LOGINTIME[] = new String[] { "test", "test", "test" };
    String SWITCH[] = new String[] { "ON", "OFF" };

    CheckBox cbShowPwd;
    EditText etUsername;
    EditText etPwd;
    TextView tvApply;
    TextView tvDefault;
    TextView tvReset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_admin_settings);
        initTitle(R.string.admin_setting);
        initView();
        addListener();
    }

    private void initView() {
        etUsername = (EditText) findViewById(R.id.et_username);
        etPwd = (EditText) findViewById(R.id.et_pwd);

        loginTimeoutSpinner = (Spinner) this.findViewById(R.id.sp_login_timeout);
        devicePowerSaveSpinner = (Spinner) this.findViewById(R.id.sp_device_power_save);

        cbShowPwd = (CheckBox) findViewById(R.id.cb_pwd);
        tvApply = (TextView) findViewById(R.id.tv_apply);
        tvDefault = (TextView) findViewById(R.id.tv_default);
        tvReset = (TextView) findViewById(R.id.tv_reset);

        // Adapter
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, LOGINTIME);
        // The dropdown resource styles the opened list, while the resource passed to the
        // constructor styles the closed spinner.
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ArrayAdapter<String> arrayAdapter2 = new ArrayAdapter<String>(this
                , android.R.layout.simple_spinner_item, SWITCH);
        arrayAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        loginTimeoutSpinner.setAdapter(arrayAdapter);
        devicePowerSaveSpinner.setAdapter(arrayAdapter2);
    }

    private void addListener() {
        cbShowPwd.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
                // When checked, plain text input makes the password readable; when unchecked,
                // adding the password variation masks the characters again.
                if (isChecked) {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    etPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // One listener serves all three buttons and tells them apart by view id. The apply
                // button opens AboutActivity and the default button opens ShareActivity, each as a
                // new activity on top of this one.
                switch (v.getId()) {
                case R.id.tv_apply:
                    Intent intent = new Intent(AdminSettingActivity.this, AboutActivity.class);
                    AdminSettingActivity.this.startActivity(intent);
                    break;
                case R.id.tv_reset:
                    // A new manager is created on each tap and given this activity's handler,
                    // whose handleMessage below reacts to message 1005.
                    ConnectionManager connMag = new ConnectionManager(handler, getApplicationContext());
                    connMag.rebootSystem("fota_reboot");
                    break;
                case R.id.tv_default:
                    intent = new Intent(AdminSettingActivity.this, ShareActivity.class);
                    AdminSettingActivity.this.startActivity(intent);
                    break;
                }
            }
        };

        tvApply.setOnClickListener(clickListener);
        tvReset.setOnClickListener(clickListener);
        tvDefault.setOnClickListener(clickListener);

    }

    /**
     * The field is set when the activity is constructed, so the no-argument Handler binds to the
     * main thread's looper and is non-null before any click. handleMessage therefore runs on the
     * UI thread, where showing a Toast is allowed.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // 1005: result of the reboot request
            if (msg.what == 1005) {
                // Putting the literal first keeps the check null-safe: a null obj, or any value
                // other than "success", leads to the network error toast.
                if ("success".equals(msg.obj)) {
                    Toast.makeText(getApplicationContext(), "success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
            }
        };
    };

}
