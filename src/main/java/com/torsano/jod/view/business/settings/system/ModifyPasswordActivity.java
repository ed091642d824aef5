/*
 * Shows and edits the device admin account together with a work mode, a standby timer and a
 * backlight timeout. One fetch of sys_new_username, sys_new_pass, system_work_mode,
 * sel_sys_standby_time and sel_lcd_inactive fills the text fields and the three spinners. The
 * spinner listeners turn each selected position into the string stored in changemode, standbytime
 * or blacklight. Reset checks the text fields and posts all five values with goformId
 * system_setting, taking the spinner values from those fields. Cancel throws away edits by
 * fetching again.
 */
package com.torsano.jod.view.business.settings.system;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改密码页面
 *
 */
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{

    private Button butReset;
    private Button butCancel;
    private EditText edUserName;
    private EditText edNewPassword;
    private EditText edConfirmPassword;
    private String userName;
    private String password;
    private String changemode;
    private String standbytime;
    private String blacklight;
    private Spinner standby_timer_mode;
    private Spinner change_settings_mode;
    private Spinner turn_off_backlight;
    private LinearLayout standby_timer;
    /**
     * Spinner positions worked out in onResponse; a value not covered by its switch keeps the
     * previous position, which starts at 0.
     */
    int sleep_pos,blacklight_pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.modify_password);
        this.initTitle(R.string.modify_password);
        // The fetch is sent before initView; its response is handled in onResponse, which fills
        // the views that initView looks up.
        getAdminMsg();
        initView();
        // Position 0 stores mode "0" and hides the standby timer row; position 1 stores "1" and
        // shows it.
        change_settings_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    changemode = "0";
                    standby_timer.setVisibility(View.GONE);

                    break;
                case 1:
                    changemode = "1";
                    standby_timer.setVisibility(View.VISIBLE);

                    break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Positions 0 to 4 map to "0", "300", "600", "1200" and "1800". onResponse maps these
        // values back to the same positions, so both switches must change together.
        standby_timer_mode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    standbytime = "0";
                    break;
                case 1:
                    standbytime = "300";
                    break;
                case 2:
                    standbytime = "600";

                    break;
                case 3:
                    standbytime = "1200";

                    break;
                case 4:
                    standbytime = "1800";
                    break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        
        // Positions 0 to 3 map to "0", "10", "30" and "60", mirrored by the backlight switch in
        // onResponse.
        turn_off_backlight.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                case 0:
                    blacklight = "0";
                    break;
                case 1:
                    blacklight = "10";
                    break;
                case 2:
                    blacklight = "30";

                    break;
                case 3:
                    blacklight = "60";

                    break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void initView(){
        edUserName = (EditText) findViewById(R.id.ed_new_username);
        edNewPassword = (EditText) findViewById(R.id.ed_new_password);
        edConfirmPassword = (EditText) findViewById(R.id.ed_confirm_password);
        butReset = (Button) findViewById(R.id.but_reset);
        butCancel = (Button) findViewById(R.id.but_cancel);
        change_settings_mode = (Spinner) findViewById(R.id.change_settings_mode);
        standby_timer_mode = (Spinner) findViewById(R.id.standby_timer_mode);
        turn_off_backlight = (Spinner) findViewById(R.id.turn_off_backlight);
        standby_timer = (LinearLayout) findViewById(R.id.standby_timer);
        butReset.setOnClickListener(this);
        butCancel.setOnClickListener(this);
        //判断长度
        StringUtil.judgeEdLength(this, edUserName, 20);
        StringUtil.judgeEdLength(this, edNewPassword, 20);
        StringUtil.judgeEdLength(this, edConfirmPassword, 20);
        
     // 背景半透明
        View parent = (View) findViewById(R.id.sc_pass);
        parent.setBackgroundColor(Color.WHITE);
        parent.getBackground().setAlpha(50);
    }

    @Override
    public void onClick(View v) {
        String newUserName = edUserName.getText().toString();
        String newPassword = edNewPassword.getText().toString();
        String confirmPassword = edConfirmPassword.getText().toString();
        switch (v.getId()) {
        case R.id.but_reset:
            // The checks run in order: user name not empty, password not empty, then both password
            // fields equal. Only the first failing check shows its toast, and nothing is sent.
            if (!TextUtils.isEmpty(newUserName)) {
                if (newPassword.length() != 0) {
                    if (newPassword.equals(confirmPassword)) {
                         sendRequest(newUserName, newPassword);
                    } else {
                         ToastUtil.showShortToast(this, R.string.password_not_same);
                    }
                } else {
                    ToastUtil.showShortToast(this, R.string.password_connot_empty);
                }
            } else {
                ToastUtil.showShortToast(this, R.string.username_connot_empty);
            }
            break;
        case R.id.but_cancel:
        	// Refetching overwrites every text field and spinner with the device's current values.
        	getAdminMsg();
           
            break;
        }
        
        
    }

    /**
     * 获取当前用户名和密码
     */
    private void getAdminMsg() {
        Request request = RequestFactroy.createGetDeviceInfoRequest(this, this, "sys_new_username", "sys_new_pass", "system_work_mode", "sel_sys_standby_time", "sel_lcd_inactive");
        sendRequest(request);
    }

    /**
     * 修改用户名或者密码
     *
     * @param newName 用户名
     * @param newPassword 密码
     */
    private void sendRequest(String newName, String newPassword) {
        // The three spinner-derived values are sent exactly as the listeners last stored them.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("goformId", "system_setting");
        params.put("sys_new_username", newName);
        params.put("sys_new_pass", newPassword);
        params.put("system_work_mode", changemode);
        params.put("sel_sys_standby_time", standbytime);
        params.put("sel_lcd_inactive", blacklight);
        Request request = RequestFactroy.createSettingRequest(params, this, this);
        sendRequest(request);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // 修改用户名或密码时返回
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            // Any result other than "success" shows the failure toast; the result must not be
            // null.
            if (result.equals("success")) {
                ToastUtil.showShortToast(this, R.string.save_sucess);
            } else {
                ToastUtil.showShortToast(this, R.string.operate_fail);
            }
            LogUtil.d("lgz", "result=" + result);
        }
        // 查询用户名和密码时返回
        if (response instanceof GetResponse) {
            userName = ((GetResponse) response).getSys_new_username();
            password = ((GetResponse) response).getSys_new_pass();
            // These locals shadow the fields of the same names; the fields change only when
            // setSelection below fires the spinner listeners.
            String changemode = ((GetResponse) response).getChangeSet();
            String sleep = ((GetResponse) response).getDevice_power_deepsleep();
            String blacklight = ((GetResponse) response).getLcd_blacklight_inactive();
            
            edUserName.setText(userName);
            // Moves the cursor to the end of the loaded text; the password fields below get the
            // same treatment.
            edUserName.setSelection(userName.length());

            // Both password fields receive the stored password, so Reset passes the match check
            // unless the user edits one of them.
            edNewPassword.setText(password );
            edNewPassword.setSelection(password .length());
            
            edConfirmPassword.setText(password );
            edConfirmPassword.setSelection(password .length());
            
            // The work-mode value is used directly as the spinner position, so it must be the
            // numeric string "0" or "1".
            change_settings_mode .setSelection(Integer.parseInt(changemode));
            // Reverse of the standby mapping; for example "600" gives position 2. The value must
            // parse as an int.
            switch (Integer.parseInt(sleep)) {
            case 0:
                sleep_pos = 0;
                break;
            case 300:
                sleep_pos = 1;
                break;
            case 600:
                sleep_pos = 2;
                
                break;
            case 1200:
                sleep_pos = 3;
                
                break;
            case 1800:
                sleep_pos = 4;
                
                break;    
            }
            
            switch (Integer.parseInt(blacklight)) {
            case 0:
                blacklight_pos = 0;
                break;
            case 10:
                blacklight_pos = 1;
                break;
            case 30:
                blacklight_pos = 2;
               
                break;
            case 60:
                blacklight_pos = 3;
              
                break;
            }
            
            standby_timer_mode.setSelection(sleep_pos);
            turn_off_backlight.setSelection(blacklight_pos);
            LogUtil.d("lgz", "userName=" + userName);
        }
    }
}
