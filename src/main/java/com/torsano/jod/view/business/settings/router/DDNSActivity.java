/*
 * Lets the user view and change the router's dynamic DNS provider and its account. At start, one
 * request reads the stored provider code along with the user name, password and domain kept for
 * each of three providers. The reply fills a per-provider cache, shows the stored provider's
 * values and moves the spinner to that provider. Choosing a spinner entry sets the provider code
 * to send and refills the fields from that provider's cache, or hides the fields for Disable. Save
 * checks the fields and posts the form, updating the cache first. Cancel reads the device again to
 * drop edits, and the save result appears as a toast through the handler.
 */
package com.torsano.jod.view.business.settings.router;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.Request;
import com.torsano.jod.R;
import com.torsano.jod.http.RequestFactroy;
import com.torsano.jod.http.response.GetResponse;
import com.torsano.jod.http.response.SettingResponse;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.ToastUtil;
import com.torsano.jod.view.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class DDNSActivity extends BaseActivity implements View.OnClickListener {
    private Spinner mSpinner;
    private EditText et_user_name,et_password,et_domain_name;
    private Button save,cancel;
    private ArrayAdapter<String> adapter;
    private String selectedName;
    private String userName;
    private String password;
    private String domainname;
    private LinearLayout linearname;
    private LinearLayout linearpassword;
    private LinearLayout lineardomainname;
    /**
     * Provider code sent as rt_ddns_server: "0" for Disable, or "1", "4" or "10" for a provider.
     * It is set only in onItemSelected, so Save relies on the spinner having reported a selection.
     */
    private String checkinfo;
    public static final int SAVE_SUCCESS = 1021;
    public static final int SAVE_FAIL = 1022;
    private Context mContext;
    /**
     * Per-provider cache: the unsuffixed set belongs to code "1", and the sets ending in 4 and 10
     * to codes "4" and "10". Filled by the GetResponse and updated by sendRouterDDNS.
     */
    String name,pwd,ddnsdomain,name4,pwd4,ddnsdomain4,name10,pwd10,ddnsdomain10;
    SharedPreferences settings;
    SharedPreferences.Editor editorsettings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_ddns);
        initTitle(R.string.ddns);
        mContext = this;
        initView();
        serverChoice();
    }

    /**
     * Each selection replaces whatever is typed in the fields with the cached values for the
     * chosen provider.
     */
    private void serverChoice() {
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                // The chosen entry is matched by its text in R.array.DDNStype; an entry whose text
                // matches none of the four leaves checkinfo and the fields unchanged.
                String[] type = getResources().getStringArray(R.array.DDNStype);
                if (type[position].equals("Disable")) {
                    checkinfo = "0";
                    // Disable hides the three input rows but keeps their text, which is still sent
                    // with the save.
                    dimiss();
                } else if (type[position].equals("DynDNS.org")) {
                    checkinfo = "1";
                    show();
                    // Fills the fields from the cached values for this provider. Before the
                    // GetResponse arrives these are still empty.
                    et_user_name.setText(name);
                    // Puts the cursor at the end of the filled text.
                    et_user_name.setSelection(et_user_name.length());
                    et_password.setText(pwd);
                    et_password.setSelection(et_password.length());
                    et_domain_name.setText(ddnsdomain);
                    et_domain_name.setSelection(et_domain_name.length());
                } else if(type[position].equals("No-Ip.com")){
                    checkinfo = "4";
                    show();
                    et_user_name.setText(name4);
                    et_user_name.setSelection(et_user_name.length());
                    et_password.setText(pwd4);
                    et_password.setSelection(et_password.length());
                    et_domain_name.setText(ddnsdomain4);
                    et_domain_name.setSelection(et_domain_name.length());
                } else if(type[position].equals("Oray.com")){
                    checkinfo = "10";
                    show();
                    et_user_name.setText(name10);
                    et_user_name.setSelection(et_user_name.length());
                    et_password.setText(pwd10);
                    et_password.setSelection(et_password.length());
                    et_domain_name.setText(ddnsdomain10);
                    et_domain_name.setSelection(et_domain_name.length());
                }
            }
        });
    }

    private void initView() {
        mSpinner = (Spinner) findViewById(R.id.spinner);
        et_user_name = (EditText)findViewById(R.id.et_user_name);
        et_password = (EditText)findViewById(R.id.et_password);
        et_domain_name = (EditText)findViewById(R.id.et_domain_name);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
        cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
        linearname = (LinearLayout) findViewById(R.id.ad_ll_name);
        linearpassword = (LinearLayout) findViewById(R.id.ad_ll_password);
        lineardomainname = (LinearLayout) findViewById(R.id.ad_ll_domain_name);
        // The device values are requested as soon as the views exist, because the reply writes
        // into these fields and the spinner.
        getRequest();
        View v = findViewById(R.id.sc_ddns);
        v.setBackgroundColor(Color.WHITE);
        v.getBackground().setAlpha(50);
    }

    private void show() {
        linearname.setVisibility(View.VISIBLE);
        linearpassword.setVisibility(View.VISIBLE);
        lineardomainname.setVisibility(View.VISIBLE);
    }

    private void dimiss() {
        linearname.setVisibility(View.GONE);
        linearpassword.setVisibility(View.GONE);
        lineardomainname.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Fields are read on every click, including Cancel, into the members that sendRouterDDNS
        // sends.
        userName = et_user_name.getText().toString();
        password = et_password.getText().toString();
        domainname = et_domain_name.getText().toString();
        switch (v.getId()) {
            case R.id.save:

                // Disable skips the checks and is sent at once. For a provider, the name, password
                // and domain must each be non-empty; they are checked in that order and only the
                // first missing one is reported.
                if (!checkinfo.equals("0")) {
                    if(!TextUtils.isEmpty(userName)){
                        if (password.length() != 0) {
                            if (domainname.length() != 0) {
                                sendRouterDDNS();
                            } else {
                                ToastUtil.showShortToast(this,R.string.ddns_domian);
                            }
                        } else {
                            ToastUtil.showShortToast(this,R.string.ddns_psw);
                        }
                    }else {
                        ToastUtil.showShortToast(this,R.string.ddns_name);
                    }
                } else {
                    sendRouterDDNS();
                }
                break;

            case R.id.cancel:
                // Cancel discards edits by reading the saved values from the device again, which
                // also resets the spinner.
                getRequest();
                break;

            default:
                break;
        }
    }

    private void sendRouterDDNS() {
        Map<String,Object> map = new HashMap<String, Object>();
        map.put("goformId", "router_ddns");
        map.put("rt_ddns_server",checkinfo);
        map.put("rt_ddns_username",userName);
        map.put("rt_ddns_pwd",password);
        map.put("rt_ddns_domain",domainname);
        // rt_ddns_url is always the fixed text router_ddns and rt_ddns_dyndns_server is always
        // empty, whichever provider is chosen.
        map.put("rt_ddns_url","router_ddns");
        map.put("rt_ddns_dyndns_server","");
        // The cache is updated before the request is sent, so switching the spinner away and back
        // shows what was just saved, even if the save then fails.
        if (checkinfo.equals("1")) {
            name = userName;
            pwd = password;
            ddnsdomain = domainname;
        } else if (checkinfo.equals("4")) {
            name4 = userName;
            pwd4 = password;
            ddnsdomain4 = domainname;
        } else if (checkinfo.equals("10")) {
            name10 = userName;
            pwd10 = password;
            ddnsdomain10 = domainname;
        }
        Request request = RequestFactroy.createSettingRequest(map,this,this);
        sendRequest(request);
    }

    @Override
    public void onResponse(Object response) {
        super.onResponse(response);
        // A save reply only posts a toast message; it does not reload the fields.
        if (response instanceof SettingResponse) {
            String result = ((SettingResponse) response).getResult();
            LogUtil.d("lgz", "result=" + result + "---------->");
            if (result.equals("success")) {
                handler.sendEmptyMessage(SAVE_SUCCESS);
            } else {
                handler.sendEmptyMessage(SAVE_FAIL);
            }
        } else if (response instanceof GetResponse) {
            String server = ((GetResponse) response).getRt_ddns_server();
             // The stored code becomes a spinner position: "4" turns into 2 and "10" into 3, while
             // "0" and "1" are used as they are. The code must be numeric, since parseInt below
             // takes it as the position.
             if(server.equalsIgnoreCase("4")){
                 server = "2";
             }else if(server.equalsIgnoreCase("10")){
                 server = "3";
             }
            // All three provider sets are cached whichever one is active, so later spinner changes
            // need no request.
            name = ((GetResponse) response).getRt_ddns_username();
            pwd = ((GetResponse) response).getRt_ddns_pwd();
            ddnsdomain = ((GetResponse) response).getRt_ddns_domain();
            name4 = ((GetResponse) response).getRt_ddns_username4();
            pwd4 = ((GetResponse) response).getRt_ddns_pwd4();
            ddnsdomain4 = ((GetResponse) response).getRt_ddns_domain4();
            name10 = ((GetResponse) response).getRt_ddns_username10();
            pwd10 = ((GetResponse) response).getRt_ddns_pwd10();
            ddnsdomain10 = ((GetResponse) response).getRt_ddns_domain10();

            // The stored provider's values are shown first. If the spinner moves to another
            // position, onItemSelected then overwrites them with that provider's cache.
            String shownName = name;
            String shownPwd = pwd;
            String shownDomain = ddnsdomain;
            // Example: server "10" became "3", so the set ending in 10 is shown and the spinner
            // goes to position 3.
            if (server.equals("2")) {
                shownName = name4;
                shownPwd = pwd4;
                shownDomain = ddnsdomain4;
            } else if (server.equals("3")) {
                shownName = name10;
                shownPwd = pwd10;
                shownDomain = ddnsdomain10;
            }
            et_user_name.setText(shownName);
            et_user_name.setSelection(et_user_name.length());
            et_password.setText(shownPwd);
            et_password.setSelection(et_password.length());
            et_domain_name.setText(shownDomain);
            et_domain_name.setSelection(et_domain_name.length());
            // When this differs from the current position, it calls onItemSelected, which is what
            // sets checkinfo for the stored provider.
            mSpinner.setSelection(Integer.parseInt(server));
            LogUtil.d("lgz", "result=" + Integer.parseInt(server) + "-------------------->");
            String result = ((GetResponse) response).getResult();
            LogUtil.d("lgz","result="+result+"---------------------------------------------->");
        }
    }

    private void getRequest() {
        // Asks for the active provider code and every provider's credentials in one request;
        // rt_ddns_dyndns_server is also requested but onResponse does not read it.
        Request getRequest = RequestFactroy.createGetDeviceInfoRequest(this,this,
            "rt_ddns_server",
            "rt_ddns_username",
            "rt_ddns_pwd",
            "rt_ddns_domain",
            "rt_ddns_dyndns_server",
            "rt_ddns_username4",
            "rt_ddns_pwd4",
            "rt_ddns_domain4",
            "rt_ddns_username10",
            "rt_ddns_pwd10",
            "rt_ddns_domain10");
        sendRequest(getRequest);
    }

    /**
     * Shows the save results posted by onResponse as toasts; mContext is set in onCreate before
     * any request is sent.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
              case SAVE_SUCCESS:
                  Toast.makeText(mContext, "save success", Toast.LENGTH_SHORT).show();
              break;
                case SAVE_FAIL:
                    Toast.makeText(mContext,"save fail",Toast.LENGTH_SHORT).show();
                break;
            }
        }
    };
}
