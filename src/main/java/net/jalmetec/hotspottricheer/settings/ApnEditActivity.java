/*
 * Lets the user create, edit or delete one APN profile held as a HashMap of string codes, and
 * returns the result to the activity that started it. onCreate picks the mode: if the intent has
 * extras, the profile and its row index are read, the text fields are filled and the stored codes
 * are turned into spinner positions; otherwise an empty map is used. The Done button runs
 * check_submit, turns spinner positions back into codes and returns the map with RESULT_OK. The
 * delete button returns result code 3 with the row index. Both buttons and the back path pop this
 * activity from the application's activity manager before finishing.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.HashMap;
import java.util.regex.Pattern;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;

/**
 * The views are public fields set once in onCreate and read later by the click listeners, so
 * onCreate must run before any listener fires.
 */
public class ApnEditActivity extends Activity {
    private static final String TAG = "ApnEditActivity";
    public EditText mProfileNameEdit;
    public EditText mUsernameEdit;
    public EditText mPasswordEdit;
    public EditText mApnNumberEdit;
    public EditText mApnEdit;
    public Spinner mAuthSpinner;
    public Spinner apnIpTypeSpinners;
    public Spinner apnNetModeSpinners;
    public TableRow apnApnEditTxtRow;
    public TableRow apnApnEditRow;

    public Button mDone;

    Button deleteButton;
    Button commontitle_back;
    TextView commontitle_name;
    /**
     * Holds the profile being edited: it comes from the "apnDetail" extra in edit mode, or is a
     * new empty map. The Done handler writes into this same map and sends it back whole, so keys
     * not shown on this screen go back unchanged.
     */
    HashMap<String, Object> mDetailData;
    /**
     * Set only in onCreate, from whether the intent has extras; it decides which result the Done
     * and delete buttons send.
     */
    private boolean isEdit;
    /**
     * Stays -1 when a new profile is being created; in edit mode it is read with Bundle.getInt,
     * which gives 0 if the "rowIndex" key is absent.
     */
    private int mRowIndex = -1;
    /**
     * Dial number format: an optional leading '+', then at most 63 characters from digits, '*',
     * '#' and 'P'. For example "+12*99#" matches, while "12-34" fails because of the hyphen.
     */
    private String patrn = "(^(\\+)?([0-9\\*#P]{0,63})$)";
    /**
     * APN format: at most 99 ASCII letters, digits, dots or hyphens, so "internet.example" passes
     * and "my apn" fails on the space.
     */
    private String apnStrValid_patrn = "^[0-9a-zA-Z.-]{0,99}$";

    // 初始化go_main的handler
    @SuppressLint("HandlerLeak")
    public void initGoMain_hand() {
        // Replaces the handler kept in the shared static LctConst.gohomeHandler, so whatever code
        // posts to that field reaches the activity that set it most recently. A GUIGOHOME message
        // opens MainActivity and finishes this screen; other codes are ignored.
        LctConst.gohomeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case LctConst.GUIGOHOME:
                    Intent intn = new Intent(ApnEditActivity.this,MainActivity.class);
                    startActivity(intn);
                    finish();
                    break;
                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

    // APN数据合法判断
    private boolean check_APN_profile_length(String value)
    {
        // Each character outside \x00-\xff is replaced by two characters, so the length changes
        // whenever the value holds any such character. For example, a CJK character makes the
        // lengths differ, and the value is then rejected whatever its total length.
        int len = value.replaceAll("[^\\x00-\\xff]", "\r\n").length();
        int apn_length = 64;
        // Passes only if every character is in the \x00-\xff range and there are at most 64 of
        // them. An empty string passes.
        if (len != value.length() || value.length() > apn_length)
        {
            return false;
        }
        return true;
    }

    /**
     * Used for the profile name, the user name and the password. It accepts up to 128 characters
     * that are not '&', '>' or '"', and it accepts an empty string.
     */
    private boolean check_APN_username(String keyval)
    {
        String ck_apn = "^[^&\\>\"]{0,128}$";
        Pattern p = Pattern.compile(ck_apn);
        return p.matcher(keyval).matches();
    }

    /**
     * Returns true at once when the guard skips the match. Otherwise the whole string must match
     * apnStrValid_patrn.
     */
    private boolean check_APN_apn(String s) {
        if (s != "") {
            Pattern p = Pattern.compile(apnStrValid_patrn);
            return p.matcher(s).matches();
        }
        return true;
    }

    /**
     * Works the same way as check_APN_apn, but checks the dial number against patrn.
     */
    private boolean is_phone_number(String s) {
        if (s != "") {
            Pattern p = Pattern.compile(patrn);
            return p.matcher(s).matches();
        }
        return true;
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails: it shows that
     * check's toast and returns false. Because the length check runs before the character check, a
     * user name with 200 characters gets the alphanumeric-limit message and not the invalid-name
     * one. The all-blank check comes last, so a profile with a valid name but an empty user name,
     * password, dial number and APN is still rejected.
     */
    private boolean check_submit()
    {
        String mProfileNameEdits = mProfileNameEdit.getText().toString();
        String mUsernameEdits = mUsernameEdit.getText().toString();
        String mPasswordEdits = mPasswordEdit.getText().toString();
        String mApnNumberEdits = mApnNumberEdit.getText().toString();
        String mApnEdits = mApnEdit.getText().toString();

        // An empty name is caught here, because check_APN_username would accept an empty string.
        if (mProfileNameEdits.length() == 0)
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_profile_name_blank),
                     Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_username(mProfileNameEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_profile_invalid),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_profile_length(mUsernameEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_alphanumeric_limit),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_username(mUsernameEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_usrname_invalid),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_profile_length(mPasswordEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_alphanumeric_limit),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_username(mPasswordEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_password_invalid),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!check_APN_apn(mApnEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_apn_invalid),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!is_phone_number(mApnNumberEdits))
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_tel_invalid),
                    Toast.LENGTH_SHORT).show();
        }
        else if (mPasswordEdits.length() == 0 && mUsernameEdits.length() == 0
                        && mApnNumberEdits.length() == 0 && mApnEdits.length() == 0)
        {
            Toast.makeText(
                    getApplicationContext(),
                    getString(R.string.alert_wan_profile_all_blank),
                    Toast.LENGTH_SHORT).show();
        }
        else
        {
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ApplicationEx application = (ApplicationEx) getApplication();
        // Registers this activity with the application's activity manager; every exit path below
        // pops it again.
        application.getActivityManager().pushActivity(this);
        setContentView(R.layout.wan_apn_edit);
        // Must run after setContentView and before any GUIGOHOME message is expected, so that the
        // shared handler points at this activity.
        this.initGoMain_hand();

        // 是否编辑模式
        isEdit = false;
        mProfileNameEdit = (EditText) findViewById(R.id.apn_name_edit);
        mUsernameEdit = (EditText) findViewById(R.id.apn_username_edit);
        mPasswordEdit = (EditText) findViewById(R.id.apn_password_edit);
        mApnNumberEdit = (EditText) findViewById(R.id.apn_number_edit);
        mApnEdit = (EditText) findViewById(R.id.apn_apn_edit);
        mAuthSpinner = (Spinner) findViewById(R.id.apn_auth_spinner);

        apnIpTypeSpinners = (Spinner) findViewById(R.id.apn_ip_type_spinner);
        apnNetModeSpinners = (Spinner) findViewById(R.id.apn_net_mode_spinner);


        apnApnEditTxtRow = (TableRow) findViewById(R.id.apn_apn_edit_txt_row);
        apnApnEditRow = (TableRow) findViewById(R.id.apn_apn_edit_row);

        commontitle_name = (TextView) this.findViewById(R.id.title_name);
        commontitle_back = (Button) this.findViewById(R.id.title_back);
        commontitle_name.setText(R.string.apn_edit);
        commontitle_back.setOnClickListener(new ClickListenr_back());
        Bundle b = getIntent().getExtras();
        // Any extras at all put the screen into edit mode, and the lookups below then expect the
        // "apnDetail" map to be present. A missing key makes toString() throw a
        // NullPointerException, and a code that is not a number makes Integer.valueOf throw a
        // NumberFormatException.
        if (b != null) {
            isEdit = true;
            mDetailData = (HashMap<String, Object>) b.getSerializable("apnDetail");
            mRowIndex = b.getInt("rowIndex");

            mProfileNameEdit.setText((String)mDetailData.get("kAPN_Name"));
            mUsernameEdit.setText((String)mDetailData.get("kAPN_username"));
            mPasswordEdit.setText((String)mDetailData.get("kAPN_password"));
            mApnNumberEdit.setText((String)mDetailData.get("kAPN_diaNum"));
            mApnEdit.setText((String)mDetailData.get("kAPN_APN"));

            int IndexAuth;
            // The log text names the IP type, but this value is the auth type. A blank value is
            // treated as 4.
            String tmp11= mDetailData.get("kAPN_AuthType").toString().trim();
            if(tmp11.equalsIgnoreCase("")){
                tmp11 = "4";
                Log.e(TAG,"APN kAPN_IPType is :" + tmp11 + " and give 4");
            }
            IndexAuth = Integer.valueOf(tmp11);
            // Stored auth codes map to spinner positions as 4→0, 1→1 and 2→2, and any other code
            // falls back to position 0. The Done handler reverses this mapping, so both switches
            // must change together.
            switch (IndexAuth)
            {
                case 1:
                    mAuthSpinner.setSelection(1);
                    break;
                case 2:
                    mAuthSpinner.setSelection(2);
                    break;
                case 4:
                    mAuthSpinner.setSelection(0);
                    break;
                default:
                    mAuthSpinner.setSelection(0);
                    Log.e(TAG,"APN auth type error, the value got is :" + IndexAuth);
                    break;
            }


            int IndexIP;


            // This key starts with a capital 'K', unlike the other keys. The Done handler writes
            // the same spelling, and a blank value is treated as 3.
            String tmp= mDetailData.get("KAPN_IPType").toString().trim();
            if(tmp.equalsIgnoreCase("")){
                Log.e(TAG,"APN kAPN_IPType is :" + tmp + " and give 3");
                tmp = "3";
            }
            IndexIP = Integer.valueOf(tmp);

            // IP codes 1, 2 and 3 map to positions 0, 1 and 2. Any other code, for example -1,
            // hides the IP spinner and both APN rows. The Done handler checks that hidden state to
            // write "-1" back.
            switch (IndexIP)
            {
                case 1:
                    apnIpTypeSpinners.setSelection(0);
                    break;
                case 2:
                    apnIpTypeSpinners.setSelection(1);
                    break;
                case 3:
                    apnIpTypeSpinners.setSelection(2);
                    break;
                default:
                    apnIpTypeSpinners.setVisibility(View.GONE);
                    apnApnEditTxtRow.setVisibility(View.GONE);
                    apnApnEditRow.setVisibility(View.GONE);
                    Log.e(TAG,"APN ip type error, the value got is :" + IndexIP);
            }

            int IndexMode;
            // Like auth type and IP type, an empty net mode value gets a fallback: 1, position 0.
            String tmpMode = mDetailData.get("kAPN_SelectNetMode").toString().trim();
            if(tmpMode.equalsIgnoreCase("")){
                tmpMode = "1";
            }
            IndexMode=Integer.valueOf(tmpMode);
            // Net mode codes 1 and 2 map to positions 0 and 1; anything else falls back to
            // position 0.
            switch (IndexMode)
            {
                case 1:
                    apnNetModeSpinners.setSelection(0);
                    break;
                case 2:
                    apnNetModeSpinners.setSelection(1);
                    break;
                default:
                    apnNetModeSpinners.setSelection(0);
                    Log.e(TAG,"APN auth type error, the value got is :" + IndexMode);
                    break;
            }
        } else {
            mDetailData = new HashMap<String, Object>();
        }

        mDone = (Button) findViewById(R.id.apn_done_button);

        mDone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Nothing is written into mDetailData unless every check passes, so a rejected
                // submit leaves the map as it was.
                if(check_submit()) {
                    mDetailData.put("kAPN_Name", mProfileNameEdit.getText().toString());
                    mDetailData.put("kAPN_username", mUsernameEdit.getText().toString());
                    mDetailData.put("kAPN_password", mPasswordEdit.getText().toString());
                    mDetailData.put("kAPN_diaNum", mApnNumberEdit.getText().toString());
                    mDetailData.put("kAPN_APN", mApnEdit.getText().toString());

                    // Reverses the onCreate mapping: position 0 is stored as "4", position 1 as
                    // "1", and position 2 as "2".
                    switch (mAuthSpinner.getSelectedItemPosition()) {
                        case 0:
                            mDetailData.put("kAPN_AuthType", "4");
                            break;
                        case 1:
                            mDetailData.put("kAPN_AuthType", "1");
                            break;
                        case 2:
                            mDetailData.put("kAPN_AuthType", "2");
                            break;
                        default:
                            Log.e(TAG,"APN auth type error, mAuthSpinner selected item is :" + mAuthSpinner.getSelectedItem());
                            mDetailData.put("kAPN_AuthType", "4");
                            break;
                    }

                    // The IP spinner is hidden only when onCreate met an unknown IP code. In that
                    // case "-1" is stored, so the same row will be hidden again when it is next
                    // edited.
                    if (apnIpTypeSpinners.getVisibility() == View.GONE) {
                        mDetailData.put("KAPN_IPType", "-1");
                    } else {
                        switch (apnIpTypeSpinners.getSelectedItemPosition()) {
                            case 0:
                                mDetailData.put("KAPN_IPType", "1");
                                break;
                            case 1:
                                mDetailData.put("KAPN_IPType", "2");
                                break;
                            case 2:
                                mDetailData.put("KAPN_IPType", "3");
                                break;
                            default:
                                Log.e(TAG,"APN ip type error,  selected item is :" + mAuthSpinner.getSelectedItem());
                                mDetailData.put("KAPN_IPType", "3");
                                break;
                        }
                    }

                    // Position 0 is stored as "1" and position 1 as "2"; any other position is
                    // stored as "3".
                    switch (apnNetModeSpinners.getSelectedItemPosition()) {
                        case 0:
                            mDetailData.put("kAPN_SelectNetMode", "1");
                            break;
                        case 1:
                            mDetailData.put("kAPN_SelectNetMode", "2");
                            break;
                        default:
                            Log.e(TAG,"APN ip type error,  selected item is :" + mAuthSpinner.getSelectedItem());
                            mDetailData.put("kAPN_SelectNetMode", "3");
                            break;
                    }


                    // 回传Intent设定
                    Intent i = new Intent();
                    Bundle data = new Bundle();
                    // In both modes the caller gets RESULT_OK with the map under "apnDetail". An
                    // index of -1 marks a new profile, and only a new profile has kAPN_IsDefault
                    // set to "0".
                    if (isEdit) {
                        data.putSerializable("apnDetail", mDetailData);
                        data.putInt("index", mRowIndex);
                    } else {
                        mDetailData.put("kAPN_IsDefault", "0"); //初量值
                        data.putSerializable("apnDetail", mDetailData);
                        data.putInt("index", -1);
                    }
                    // 回传数据设定
                    i.putExtras(data);
                    // 设定回传处理
                    setResult(RESULT_OK, i);
                    // 返回前页
                    ((ApplicationEx) getApplication()).getActivityManager().popActivity(ApnEditActivity.this);
                    finish();
                }
            }
        });

        deleteButton = (Button) findViewById(R.id.apn_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The profile is removed only after the user confirms with OK; Cancel only logs
                // and leaves the screen open.
                Dialog alertDialog = new AlertDialog.Builder(ApnEditActivity.this)
                        .setTitle(getString(R.string.alert_title_t))
                        .setMessage(getString(R.string.alert_delete_t))
                        .setPositiveButton(getString(R.string.common_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "delete a apn...");

                                Log.i(TAG, "delete apn button has been clicked .");

                                Intent i = new Intent();
                                // An existing profile is deleted by returning result code 3 with
                                // its row index. Deleting a profile that was never saved simply
                                // cancels.
                                if (isEdit) {
                                    i.putExtra("index", mRowIndex);
                                    setResult(3, i);
                                } else {
                                    setResult(RESULT_CANCELED, i);
                                }
                                ((ApplicationEx) getApplication()).getActivityManager().popActivity(ApnEditActivity.this);
                                finish();
                            }
                        })
                        .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "delete  apn cancel...");
                            }
                        })
                        .create();
                alertDialog.show();
            }

        });
    }

    /**
     * Handles the hardware back key and the title-bar back button. It leaves through the default
     * back handling, pops this activity from the manager and sets RESULT_CANCELED with no data.
     */
    public void onBackPressed()
    {
        super.onBackPressed();
        Log.i(TAG, "finish");
        ApplicationEx application = (ApplicationEx) getApplication();
        application.getActivityManager().popActivity(this);
        setResult(RESULT_CANCELED);
    }

    /**
     * Lets the title-bar back button take the same path as the system back key.
     */
    class ClickListenr_back implements View.OnClickListener
    {
        public void onClick(View v)
        {
            onBackPressed();

        }
    }


}
