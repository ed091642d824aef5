/*
 * Drives a SIM PIN settings screen by sending form requests to a device and rebuilding the screen
 * from its replies. onCreate calls init, which hides the form and calls getRequest to ask for the
 * SIM status, the remaining PIN and PUK attempts and the network connection status. The
 * GetResponse branch of onResponse stores the SIM status in result and shows only the rows and
 * radio buttons that status allows. onClick reads result and the checked radio button, validates
 * the inputs, and sends one of five tagged setting requests. Each SettingResponse reply shows a
 * toast picked by its tag and calls getRequest again, so the screen is rebuilt after every change.
 */
package com.torsano.jod.view.business.settings.wan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class PinSettingActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "PinSettingActivity";
    private Context mContext;

    /**
     * Inclusive PIN length bounds used by checkPIN: "123" (3) is rejected, while "1234" (4) and
     * "12345678" (8) pass.
     */
    private int pinmax = 8;
    private int pinmin = 4;

    private RadioGroup operationRG;
    /**
     * Radio choices. resetLL hides all five, and the status branch of onResponse shows only those
     * that fit the current SIM status.
     */
    private RadioButton lockRB,unlockRB,modifyRB,pinunlockRB,pukunlockRB;
    /**
     * Rows toggled per SIM status. The last five are the outer panels, which are hidden together
     * whenever the form cannot be used.
     */
    private LinearLayout pincodeLL,oldpinLL,newpinLL,confirmpinLL,pukcodeLL,simstatusLL,pinremainLL,pukremainLL,pinoperationLL;
    private EditText oldpinET,newpinET,confirmpinET,pukET,pincodeET;
    private TextView pinremainTV,pukremainTV;
    private TextView statusTV,reminderTV;
    private Button applyBTN;
    /**
     * Outcome of the latest checkPIN or checkPUK call. It is shared by both methods and only read
     * back as their return value.
     */
    private boolean check;
    private ScrollView disScroll;
    /**
     * SIM status from the latest GetResponse, such as "need_pin". It is null until the first
     * status reply, and onClick uses it to decide which request Apply sends.
     */
    private String result;

    /**
     * Integer tags set on each setting request. onResponse compares the reply tag with them to
     * pick the failure toast, so the five values must stay distinct.
     */
    private static int ENABLE_PIN = 0;
    private static int UNLOCK_PIN = 1;
    private static int UNLOCK_PUK = 2;
    private static int DISABLE_PIN = 3;
    private static int CHANGE_PIN = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_pinsetting);
        initTitle(R.string.pin_setting_commontitle_settings);

        // Toasts and both reply handlers use mContext, and init starts the first request, so
        // mContext is set before init.
        mContext = this;
        init();
    }	

    private void init()	{
        pincodeLL = (LinearLayout)findViewById(R.id.aps_ll_pincode);
        oldpinLL = (LinearLayout)findViewById(R.id.aps_ll_oldpincode);
        newpinLL = (LinearLayout)findViewById(R.id.aps_ll_newpin);
        confirmpinLL = (LinearLayout)findViewById(R.id.aps_ll_confirmpin);
        pukcodeLL = (LinearLayout)findViewById(R.id.aps_ll_pukcode);
        simstatusLL = (LinearLayout)findViewById(R.id.aps_ll_simstatus);
        pinremainLL = (LinearLayout)findViewById(R.id.aps_ll_pinremain);
        pukremainLL = (LinearLayout)findViewById(R.id.aps_ll_pukremain);
        pinoperationLL = (LinearLayout)findViewById(R.id.aps_ll_pinoperation);
        pincodeET = (EditText)findViewById(R.id.aps_ed_pincode);
        oldpinET = (EditText)findViewById(R.id.aps_ed_oldpincode);
        pukET = (EditText)findViewById(R.id.aps_ed_puk);
        newpinET = (EditText)findViewById(R.id.aps_ed_newpin);
        confirmpinET = (EditText)findViewById(R.id.aps_ed_confirmpin);
        pinremainTV = (TextView)findViewById(R.id.aps_tv_pinremain);
        pukremainTV = (TextView)findViewById(R.id.aps_tv_pukremain);
        statusTV = (TextView)findViewById(R.id.aps_tv_status);
        reminderTV = (TextView)findViewById(R.id.aps_tv_reminder);

        operationRG =(RadioGroup)findViewById(R.id.aps_rg_operation);
        lockRB = (RadioButton)findViewById(R.id.aps_rb_lock);
        unlockRB = (RadioButton)findViewById(R.id.aps_rb_unlock);
        modifyRB = (RadioButton)findViewById(R.id.aps_rb_modify);
        pinunlockRB = (RadioButton)findViewById(R.id.aps_rb_pinunlock);
        pukunlockRB = (RadioButton)findViewById(R.id.aps_rb_pukunlock);
        disScroll = (ScrollView)findViewById(R.id.dps_scr_dis);

        // Changes rows only for the two choices offered when the status is "pin_enable". unlockRB
        // shows the single PIN row, and modifyRB shows the old, new and confirm rows. Other radio
        // buttons leave the rows as the status rebuild set them.
        operationRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == unlockRB.getId()) {
                    pincodeLL.setVisibility(View.VISIBLE);
                    oldpinLL.setVisibility(View.GONE);
                    newpinLL.setVisibility(View.GONE);
                    confirmpinLL.setVisibility(View.GONE);
                } else if(checkedId == modifyRB.getId()){
                    pincodeLL.setVisibility(View.GONE);
                    oldpinLL.setVisibility(View.VISIBLE);
                    newpinLL.setVisibility(View.VISIBLE);
                    confirmpinLL.setVisibility(View.VISIBLE);
                }
            }
        });

        applyBTN = (Button)findViewById(R.id.aps_bt_apply);
        applyBTN.setOnClickListener(this);

        /** Init the visibility that these buttons and other views */
        disScroll.setVisibility(View.GONE);
        // Keeps the whole form hidden until the first status reply decides what to show.
        simstatusLL.setVisibility(View.GONE);
        pinremainLL.setVisibility(View.GONE);
        pukremainLL.setVisibility(View.GONE);
        pinoperationLL.setVisibility(View.GONE);
        applyBTN.setVisibility(View.GONE);

        // Starts the first status request. Its reply fills result and builds the form in
        // onResponse.
        getRequest();
		View v = findViewById(R.id.li_pin);
		// Paints the li_pin view white, then sets the drawable alpha to 50 of 255 so the
		// background is mostly transparent.
		v.setBackgroundColor(0xFFFFFFFF);
		v.getBackground().setAlpha(50);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.aps_bt_apply:
            LogUtil.e("shmshmshm", "onclick");

            // TextUtils.isEmpty is true for both null and "", so a click before any status reply
            // only shows this toast and sends nothing.
            if(TextUtils.isEmpty(result)){
                Toast.makeText(mContext, "network error", Toast.LENGTH_SHORT).show();
                break;
            }

            if(result.isEmpty()){
                Toast.makeText(mContext, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                break;
            }

            // With the PIN off or the SIM ready, only lockRB and the single PIN row are shown, so
            // Apply enables the PIN using that field.
            if(result.equals("pin_disable") || result.equals("sim_ready")){
                if (checkPIN(pincodeET)) {
                    LogUtil.e("shmshmshm", "sendEnablePin");
                    sendEnablePin(pincodeET.getText().toString());
                }
                break;
            }
            // A locked SIM needing its PIN sends the code from the same single PIN row.
            if(result.equals("need_pin")){
                if (checkPIN(pincodeET)) {
                    sendUnlockPin(pincodeET.getText().toString());
                }

                break;
            }
            if(result.equals("need_puk")){
                // The && short-circuits, so only the first failing field's toast appears. For
                // example, a 3-character new PIN stops before the PUK is checked.
                if(checkPIN(newpinET) && checkPUK(pukET) && checkPIN(confirmpinET)) {
                    String newpin = newpinET.getText().toString();
                    String confirmpin = confirmpinET.getText().toString();
                    if (newpin.equals(confirmpin)) {
                        sendUnlockPuk(newpinET.getText().toString(),pukET.getText().toString());
                    } else {
                        Toast.makeText(mContext, R.string.pin_same, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            // The PUK is exhausted, so no request can be sent.
            if(result.equals("puk_lock")){
                break;
            }
            // With the PIN on, the checked radio button chooses between disabling and changing the
            // PIN. If neither is checked, nothing is sent.
            if(result.equals("pin_enable")){
                if(operationRG.getCheckedRadioButtonId() == unlockRB.getId()) {
                    if (checkPIN(pincodeET)) {
                        LogUtil.e(TAG, "unlockRBunlockRBunlockRB = " + result);
                        sendDisablePin(pincodeET.getText().toString());
                    }
                }
                else if (operationRG.getCheckedRadioButtonId() == modifyRB.getId()){
                    LogUtil.e(TAG,"oldpinET length = " + oldpinET.getText().length());
                    LogUtil.e(TAG,"newpinET length = " + newpinET.getText().length());
                    LogUtil.e(TAG,"confirmpinET length = " + confirmpinET.getText().length());
                    // The old, new and confirm PINs must each be 4 to 8 characters, and the new
                    // PIN must equal the confirmation before the change request goes out.
                    if(checkPIN(oldpinET) &&checkPIN(newpinET) && checkPIN(confirmpinET)) {
                        String newpin = newpinET.getText().toString();
                        String confirmpin = confirmpinET.getText().toString();
                        if (newpin.equals(confirmpin)) {
                            sendChangePin(oldpinET.getText().toString(),newpinET.getText().toString());
                        } else {
                            Toast.makeText(mContext, R.string.pin_same, Toast.LENGTH_SHORT).show();
                        }
                    }	
                }
                break;
            }
            // Any other status, such as "no_simcard", sends nothing.
            break;
        }
    }

    /**
     * Hides every input row and radio button and clears every input, so a rebuild starts empty.
     * The checked radio button is not cleared, which lets the "pin_enable" rebuild restore the row
     * layout for the previous choice.
     */
    private void resetLL() {
        /** 初始化 标识信息 */
        oldpinLL.setVisibility(View.GONE);
        pincodeLL.setVisibility(View.GONE);
        newpinLL.setVisibility(View.GONE);
        confirmpinLL.setVisibility(View.GONE);
        pukcodeLL.setVisibility(View.GONE);

        lockRB.setVisibility(View.GONE);
        unlockRB.setVisibility(View.GONE);
        modifyRB.setVisibility(View.GONE);
        pinunlockRB.setVisibility(View.GONE);
        pukunlockRB.setVisibility(View.GONE);

        /** 初始化 标识信息 */
        pincodeET.setText("");
        oldpinET.setText("");
        pukET.setText("");
        newpinET.setText("");
        confirmpinET.setText(""); 
    }

    private boolean checkPIN(EditText et) {
        // The length is taken from the raw text, so spaces count. The result is stored in check as
        // well as returned.
        int pinlength = et.getText().length();
        if(pinlength<pinmin || pinlength > pinmax) {
            Toast.makeText(mContext, R.string.pin_length, Toast.LENGTH_SHORT).show();
            check = false;
        } else { 
            check = true;
        }
        return check;
    }

    /**
     * Accepts a PUK of 8 or more characters, with no upper bound. Empty and short input show the
     * same toast.
     */
    private boolean checkPUK(EditText et) {
        if(et.getText().toString().isEmpty()) {
            Toast.makeText(mContext, R.string.puk_length, Toast.LENGTH_SHORT).show();
            check = false;
        } else if(et.getText().length() < 8) {
            Toast.makeText(mContext, R.string.puk_length, Toast.LENGTH_SHORT).show();
            check = false;
        } else {
            check = true;
        }
        return check;
    }

    /**
     * Each send method shows a progress dialog and makes Apply unclickable. Apply becomes
     * clickable again in the form-rebuild branch of a later status reply, or when a request fails.
     */
    private void sendEnablePin (String PinNumber) {
        ((PinSettingActivity)mContext).showPD(
                "loading...", false);
        // Apply stays unclickable until a status reply rebuilds the form or a request fails.
        applyBTN.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        // goformId names the device action. The other keys carry the codes that action needs.
        map.put("goformId","net_enable_pin");
        map.put("PinNumber",PinNumber);

        // The activity is passed for both arguments, and its onResponse and onErrorResponse handle
        // the outcome.
        Request<?> request = RequestFactroy.createSettingRequest(
                map, this, this);
        // onResponse reads this value back from the reply tag to choose the failure message.
        request.setTag(ENABLE_PIN);
        sendRequest(request);
    }

    private void sendUnlockPin(String PinNumber) {
        ((PinSettingActivity)mContext).showPD(
                "loading...", false);
        applyBTN.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId","net_unlock_pin");
        map.put("PinNumber",PinNumber);

        Request<?> request = RequestFactroy.createSettingRequest(
                map, this, this);
        request.setTag(UNLOCK_PIN);
        sendRequest(request);
    }

    private void sendUnlockPuk(String PinNumber,String pukNumber) {
        ((PinSettingActivity)mContext).showPD(
                "loading...", false);
        applyBTN.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId","net_unlock_puk");
        // For a PUK unlock, the new PIN goes under the same PinNumber key the other PIN actions
        // use, next to PUKNumber.
        map.put("PinNumber",PinNumber);
        map.put("PUKNumber",pukNumber);

        Request<?> request = RequestFactroy.createSettingRequest(
                map, this, this);
        request.setTag(UNLOCK_PUK);
        sendRequest(request);
    }

    private void sendDisablePin(String PinNumber) {
        ((PinSettingActivity)mContext).showPD(
                "loading...", false);
        applyBTN.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId","net_disable_pin");
        map.put("PinNumber",PinNumber);

        Request<?> request = RequestFactroy.createSettingRequest(
                map, this, this);
        request.setTag(DISABLE_PIN);
        sendRequest(request);
    }

    private void sendChangePin(String oldPinNumber ,String newPinNumber) {
        ((PinSettingActivity)mContext).showPD(
                "loading...", false);
        applyBTN.setClickable(false);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("goformId","net_change_pin");
        // A PIN change sends both codes under their own keys instead of PinNumber.
        map.put("OldPinNumber",oldPinNumber);
        map.put("NewPinNumber",newPinNumber);

        Request<?> request = RequestFactroy.createSettingRequest(
                map, this, this);
        request.setTag(CHANGE_PIN);
        sendRequest(request);
    }

    /**
     * Closes the dialog and makes Apply clickable again, but does not request a new status, so the
     * form stays as it was. Only ParseError and NetworkError show a toast. Other errors are only
     * logged.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.e(TAG, "error=" + error);
        closePD();
        applyBTN.setClickable(true);
        if (error instanceof ParseError) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.parse_error);
        } else if (error instanceof NetworkError) {
            ToastUtil.showShortToast(getApplicationContext(), R.string.network_error);
        }
    }

    @Override
    public void onResponse(Object response) {
        LogUtil.e(TAG, "arg0="+response);
        // The superclass handler runs before the dialog is closed and the reply is handled here.
        super.onResponse(response);
        closePD();
        if (response instanceof SettingResponse) {
            SettingResponse resp = (SettingResponse) response;
            String getresult = ((SettingResponse)response).getResult();
            LogUtil.e(TAG,"pinresuit = " + getresult);
            // Only the exact string "success" counts as success. A null or any other result goes
            // to the tag-based failure toast.
            if((getresult != null) && ("success".equals(getresult))){
                LogUtil.e(TAG,"pinresuit = " + getresult);
                Toast.makeText(mContext, "Success!", Toast.LENGTH_SHORT).show();
            }
            else {
                // The reply tag is cast to Integer, so each setting reply must carry one of the
                // five tags set by the send methods.
                if(((Integer)resp.getTag()).intValue() == ENABLE_PIN) {
                    Toast.makeText(mContext, " Invalid Pin!", Toast.LENGTH_SHORT).show();
                }
                else if (((Integer)resp.getTag()).intValue() == UNLOCK_PIN) {
                    Toast.makeText(mContext, " Invalid Pin!", Toast.LENGTH_SHORT).show();		
                }
                else if (((Integer)resp.getTag()).intValue() == UNLOCK_PUK) {
                    Toast.makeText(mContext, " Invalid PUK!", Toast.LENGTH_SHORT).show();
                }
                else if (((Integer)resp.getTag()).intValue() == DISABLE_PIN) {
                    Toast.makeText(mContext, " Invalid Pin!", Toast.LENGTH_SHORT).show();		
                }
                else if (((Integer)resp.getTag()).intValue() == CHANGE_PIN) {
                    Toast.makeText(mContext, " Invalid Pin!", Toast.LENGTH_SHORT).show();			
                }
            }
            // Requests the status again after every setting reply, whether it succeeded or not.
            // The rebuild branch of that status reply makes Apply clickable again.
            getRequest();
		} else if (response instanceof GetResponse){
            PinSettingActivity mainInstance = ((PinSettingActivity)mContext);
            mainInstance.closePD();
            // result is updated even when the network branches below hide the form. Apply is
            // hidden then, so the stored value is only acted on after a later rebuild.
            result = ((GetResponse)response).getSim_status_status();
            LogUtil.e(TAG,"result=========" + result);

            String networkresult = ((GetResponse)response).getNetwork_connect_status();
            LogUtil.e(TAG,"networkresult=========" + networkresult);

            // While the device is connecting or disconnecting, the form is hidden and a reminder
            // is shown instead.
            if(networkresult.equals("connecting")||networkresult.equals("disconnecting")){
                disScroll.setVisibility(View.GONE);
                simstatusLL.setVisibility(View.GONE);
                pinremainLL.setVisibility(View.GONE);
                pukremainLL.setVisibility(View.GONE);
                pinoperationLL.setVisibility(View.GONE);
                applyBTN.setVisibility(View.GONE);
                reminderTV.setVisibility(View.VISIBLE);
                reminderTV.setText(R.string.network_disconnect);
            }else if(networkresult.equals("connected")){
                disScroll.setVisibility(View.GONE);
                simstatusLL.setVisibility(View.GONE);
                pinremainLL.setVisibility(View.GONE);
                pukremainLL.setVisibility(View.GONE);
                pinoperationLL.setVisibility(View.GONE);
                applyBTN.setVisibility(View.GONE);
                reminderTV.setVisibility(View.VISIBLE);
                reminderTV.setText("Unable to progress this page due to your device has connected to network.");
            }else{

                // Any other network status rebuilds the form. It starts from an empty state and
                // re-enables Apply, which was disabled by the last send.
                resetLL();
                applyBTN.setClickable(true);
                // With no SIM card, the method returns early, so the remaining-attempt counts are
                // not written.
                if(result.equals("no_simcard")){
                    disScroll.setVisibility(View.GONE);
                    simstatusLL.setVisibility(View.GONE);
                    pinremainLL.setVisibility(View.GONE);
                    pukremainLL.setVisibility(View.GONE);
                    pinoperationLL.setVisibility(View.GONE);
                    applyBTN.setVisibility(View.GONE);
                    reminderTV.setVisibility(View.VISIBLE);
                    reminderTV.setText(R.string.no_simcard);
                    return ;
                }else{
                    // Shows the outer panels. The status branches below pick the inner rows, and
                    // some of them hide the panels again.
                    disScroll.setVisibility(View.VISIBLE);
                    simstatusLL.setVisibility(View.VISIBLE);
                    pinremainLL.setVisibility(View.VISIBLE);
                    pukremainLL.setVisibility(View.VISIBLE);
                    pinoperationLL.setVisibility(View.VISIBLE);
                    applyBTN.setVisibility(View.VISIBLE);
                }

                // The remaining PIN and PUK attempt counts are shown exactly as the device reports
                // them.
                String pinresult = ((GetResponse)response).getRemain_pin_num();
                LogUtil.e(TAG,"getRemain_pin_num =========== " + pinresult);
                pinremainTV.setText(pinresult);

                String pukresult = ((GetResponse)response).getRemain_puk_num();
                LogUtil.e(TAG,"getRemain_puk_num =========== " + pukresult);
                pukremainTV.setText(pukresult);


                if(result.equals("pin_disable") || result.equals("sim_ready")){
                    lockRB.setVisibility(View.VISIBLE);
                    pincodeLL.setVisibility(View.VISIBLE);
                    statusTV.setText("PIN disabled");
                } else if (result.equals("pin_enable")) {
                    modifyRB.setVisibility(View.VISIBLE);
                    unlockRB.setVisibility(View.VISIBLE);
                    statusTV.setText("PIN enabled");
                    // Because resetLL keeps the radio selection, the rows for the previously
                    // chosen action are restored. If nothing is checked, only the two radio
                    // buttons appear until one is picked.
                    if(operationRG.getCheckedRadioButtonId() == unlockRB.getId()){
                        pincodeLL.setVisibility(View.VISIBLE);
                    }else if(operationRG.getCheckedRadioButtonId() == modifyRB.getId()){
                        oldpinLL.setVisibility(View.VISIBLE);
                        newpinLL.setVisibility(View.VISIBLE);
                        confirmpinLL.setVisibility(View.VISIBLE);
                    }
                }else if(result.equals("need_pin")){
                    pinunlockRB.setVisibility(View.VISIBLE);
                    pincodeLL.setVisibility(View.VISIBLE);
                    statusTV.setText("(U)SIM Card has been locked, need PIN code to unlock.");
                }else if(result.equals("need_puk")){
                    // The PUK unlock needs the PUK plus a new PIN entered twice, which matches the
                    // three fields onClick checks for "need_puk".
                    pukunlockRB.setVisibility(View.VISIBLE);
                    pukcodeLL.setVisibility(View.VISIBLE);
                    newpinLL.setVisibility(View.VISIBLE);
                    confirmpinLL.setVisibility(View.VISIBLE);
                    statusTV.setText("(U)SIM Card has been locked, need PUK code to unlock.");
                }else if(result.equals("puk_lock")){
                    disScroll.setVisibility(View.GONE);
                    simstatusLL.setVisibility(View.GONE);
                    pinremainLL.setVisibility(View.GONE);
                    pukremainLL.setVisibility(View.GONE);
                    pinoperationLL.setVisibility(View.GONE);
                    applyBTN.setVisibility(View.GONE);
                    reminderTV.setVisibility(View.VISIBLE);
                    reminderTV.setText("You have tried the PUK code more than ten times.");
                }
                else if(result.equals("sim_lock")){
                    disScroll.setVisibility(View.GONE);
                    simstatusLL.setVisibility(View.GONE);
                    pinremainLL.setVisibility(View.GONE);
                    pukremainLL.setVisibility(View.GONE);
                    pinoperationLL.setVisibility(View.GONE);
                    applyBTN.setVisibility(View.GONE);
                    reminderTV.setVisibility(View.VISIBLE);
                    reminderTV.setText("Not a vaid (U)SIM Card,or sim lock.");
                }
                else if(result.equals("not_invalid")){
                    disScroll.setVisibility(View.GONE);
                    simstatusLL.setVisibility(View.GONE);
                    pinremainLL.setVisibility(View.GONE);
                    pukremainLL.setVisibility(View.GONE);
                    pinoperationLL.setVisibility(View.GONE);
                    applyBTN.setVisibility(View.GONE);
                    reminderTV.setVisibility(View.VISIBLE);
                    reminderTV.setText("Not a vaid (U)SIM Card.");
                }
                else if(result.equals("not_ready")){
                    disScroll.setVisibility(View.GONE);
                    simstatusLL.setVisibility(View.GONE);
                    pinremainLL.setVisibility(View.GONE);
                    pukremainLL.setVisibility(View.GONE);
                    pinoperationLL.setVisibility(View.GONE);
                    applyBTN.setVisibility(View.GONE);
                    reminderTV.setVisibility(View.VISIBLE);
                    reminderTV.setText("initing, please waiting....");
                }
            }
        } 
    }
    /**
     * Asks the device for the four fields read in the GetResponse branch of onResponse. The dialog
     * opened here is closed by onResponse or onErrorResponse.
     */
    private void getRequest() {
        Request getRequest = RequestFactroy
                .createGetDeviceInfoRequest(this, this, "sim_status_status","remain_pin_num","remain_puk_num","network_connect_status");
        showPD("loading...", false);
        sendRequest(getRequest);
    }
}
