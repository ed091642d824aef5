/*
 * Shows the device's Wi-Fi settings for editing and sends the changed values back. getViews binds
 * the views. initconfig then fills the name and password fields and three spinners from the map
 * that LctNetController.getWifiConfg returns. The security spinner's listener re-applies the
 * checkWifi rules to the password field on each change. Pressing submit runs checkValid, which
 * also records securityModeText and isWepPass. Once the user confirms the restart prompt,
 * Threadsubmit is started. submitAction, the base-class submit hook, builds a JSON request from
 * those fields, sends it, restarts Wi-Fi and returns to MainActivity.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.HashMap;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.ApplicationEx;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;
import net.jalmetec.utility.checkWifi;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
public class SettingSSIDActivity extends TemplateActivity {

  private EditText m_passwordEditText;
  private EditText m_ssidnameEditText;
  private Spinner spinner_max_user_count;
  private Spinner spinner_wifi_mode;
  /**
   * Created in initconfig; every validation and security-mode change goes through this helper, so
   * it is null until initconfig has run.
   */
  private checkWifi checkWifi;
  /**
   * Label of the chosen security entry, written by checkValid and the spinner listener and read
   * back by submitAction to derive the securityMode field.
   */
  private String securityModeText;
  /**
   * 1 when the password passed the WEP checks in checkValid, otherwise 0; sent as the isWep field.
   */
  private int isWepPass;
  private Spinner m_secriymodeSpiner;
  private TextView commontitle_name;
  private Button commontitle_back;
  Button m_submitButton;

  @SuppressLint("DefaultLocale")
  @Override
  public void initGoMain_hand() {
    // Overwrites the shared static gohomeHandler, so whichever activity assigned it last is the
    // one that reacts to GUIGOHOME by opening MainActivity and finishing itself.
    LctConst.gohomeHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case LctConst.GUIGOHOME:
          Intent intn = new Intent(SettingSSIDActivity.this, MainActivity.class);
          startActivity(intn);
          SettingSSIDActivity.this.finish();
          break;
        default:
          break;
        }
        super.handleMessage(msg);
      }
    };
  }

  @Override
  protected void getViews() {
    // The layout must be set before the findViewById lookups below, or they find nothing.
    setContentView(R.layout.setting_ssid);
    m_submitButton = (Button) findViewById(R.id.submitwifi);
    m_passwordEditText = (EditText) findViewById(R.id.wifi_pass);
    m_ssidnameEditText = (EditText) findViewById(R.id.ssidname);
    m_secriymodeSpiner = (Spinner) findViewById(R.id.spinnerSecurity);

    commontitle_name = (TextView) findViewById(R.id.title_name);
    commontitle_back = (Button) findViewById(R.id.title_back);
    commontitle_name.setText(R.string.sys_set_menu_txt_wifi_set_t_txt);
    commontitle_back.setOnClickListener(new ClickListenr_back());
    spinner_max_user_count = (Spinner) findViewById(R.id.spinnermaxusercount);
    spinner_wifi_mode = (Spinner) findViewById(R.id.spinner_wifi_mode);
  }

  class ClickListenr_back implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onBackPressed();
    }

  }

  /**
   * Fills the user-count spinner with "1" up to N. N comes from KEY_maxUserCount_support, or is 5
   * when that value is empty; support "3" gives items 1, 2, 3. Both keys must be present, since
   * toString is called on each lookup.
   */
  private void initWifiUser(HashMap<String, Object> wifiConfigs) {
    String wifiMaxUsercount = wifiConfigs.get("KEY_maxUserCount_support").toString();
    int wifiMaxUsercountnum = 5;
    if (!wifiMaxUsercount.equalsIgnoreCase("")) {
      wifiMaxUsercountnum = Integer.parseInt(wifiMaxUsercount);
    }
    String arrUserCount[] = new String[wifiMaxUsercountnum];
    for (int i = 0; i < wifiMaxUsercountnum; i++) {
      arrUserCount[i] = Integer.toString(i + 1);
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arrUserCount);
    adapter.setDropDownViewResource(R.layout.spinner_item);
    spinner_max_user_count.setAdapter(adapter);
    // The stored count is 1-based and spinner positions start at 0, so a count of 3 selects index
    // 2.
    spinner_max_user_count.setSelection(Integer.parseInt(wifiConfigs.get("KEY_maxUserCount").toString()) - 1, true);
  }

  /**
   * Builds one label per supported mode code, matching codes case-insensitively. A code outside
   * a/b/g/n/bg/bgn/an keeps the bgn label. The entry equal to KEY_wifiMode is selected, or index 0
   * if none matches. For example, support {"bg","bgn"} with mode "BGN" selects index 1.
   */
  private void initWifiMode(HashMap<String, Object> wifiConfigs) {

    String select_mode = wifiConfigs.get("KEY_wifiMode").toString();
    int sel_tag = 0;

    // The support value must be a String array, or this cast throws.
    String[] wifimodeSupport = (String[]) wifiConfigs.get("KEY_wifiMode_support");
    String[] wifimodeSupport_arr = new String[wifimodeSupport.length];

    for (int i = 0; i < wifimodeSupport.length; i++) {
      String tmp = wifimodeSupport[i].toString();
      String sp_child = getString(R.string.wifi_80211mode_bgn);
      if (select_mode.equalsIgnoreCase(tmp)) {
        sel_tag = i;
      }

      if (tmp.equalsIgnoreCase("a")) {
        sp_child = getString(R.string.wifi_80211mode_a);
      } else if (tmp.equalsIgnoreCase("b")) {
        sp_child = getString(R.string.wifi_80211mode_b);
      } else if (tmp.equalsIgnoreCase("g")) {
        sp_child = getString(R.string.wifi_80211mode_g);
      } else if (tmp.equalsIgnoreCase("n")) {
        sp_child = getString(R.string.wifi_80211mode_n);
      } else if (tmp.equalsIgnoreCase("bg")) {
        sp_child = getString(R.string.wifi_80211mode_bg);
      } else if (tmp.equalsIgnoreCase("bgn")) {
        sp_child = getString(R.string.wifi_80211mode_bgn);
      } else if (tmp.equalsIgnoreCase("an")) {
        sp_child = getString(R.string.wifi_80211mode_an);
      }
      wifimodeSupport_arr[i] = sp_child;
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wifimodeSupport_arr);
    adapter.setDropDownViewResource(R.layout.spinner_item);
    spinner_wifi_mode.setAdapter(adapter);
    spinner_wifi_mode.setSelection(sel_tag, true);
  }

  /**
   * Converts each supported security code to a string resource ID. The stored KEY_securityMode is
   * compared against those IDs, not the raw codes, to choose the selected entry (0 if none match).
   */
  private void initWifiSecurityMode(HashMap<String, Object> wifiConfigs) {
    int secMode = Integer.parseInt(wifiConfigs.get("KEY_securityMode").toString());

    int select_tag = 0;

    String[] wifimodeSecuritySupport = (String[]) wifiConfigs.get("KEY_securityMode_support");
    String[] wifimodeSupportsecurity_arr = new String[wifimodeSecuritySupport.length];

    for (int i = 0; i < wifimodeSecuritySupport.length; i++) {
      int str_id = LctNetController.parseSecurityModetoStringID(wifimodeSecuritySupport[i].toString());
      if (secMode == str_id) {
        select_tag = i;
      }

      String sp_child = getString(str_id);
      wifimodeSupportsecurity_arr[i] = sp_child;
    }
    ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, wifimodeSupportsecurity_arr);
    adapter.setDropDownViewResource(R.layout.spinner_item);
    m_secriymodeSpiner.setAdapter(adapter);
    m_secriymodeSpiner.setSelection(select_tag, true);
    // The listener is attached after the initial selection; initconfig applies the stored mode to
    // the password field itself right after this method.
    m_secriymodeSpiner.setOnItemSelectedListener(new SecurityMode_selected_change());
  }

  /**
   * When a security entry is chosen, stores its label and maps it back to a mode string, so
   * checkWifi can adjust the password field for that mode.
   */
  class SecurityMode_selected_change implements AdapterView.OnItemSelectedListener {

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
      securityModeText = m_secriymodeSpiner.getSelectedItem().toString();
      checkWifi.change_security(LctNetController.parseSecurityStatustoMode(securityModeText, SettingSSIDActivity.this),
          m_passwordEditText);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
  }

  /**
   * Reads the number after the first comma of a mode string and caps the password length: 10
   * characters for 2 or 4, 26 for 3 or 5, unchanged otherwise. For example "x,3" sets a
   * 26-character cap. setFilters replaces any filters already on the field, and a string without a
   * comma throws here.
   */
  public void intWifiPassword(String v) {
    String[] s = v.split(",");
    int which = Integer.parseInt(s[1]);
    switch (which) {
    case 2:
    case 4: {
      m_passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
    }
      break;
    case 3:
    case 5: {
      m_passwordEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(26) });
    }
      break;
    default:
      break;
    }
  }

  @Override
  protected void initconfig() {

    checkWifi = new checkWifi(this);

    // One snapshot of the device's settings feeds every field and spinner below.
    HashMap<String, Object> wifiConfig = LctNetController.getWifiConfg();

    String ssidName = wifiConfig.get("KEY_wifiSSID").toString();
    m_ssidnameEditText.setText(ssidName);

    String ssidpass = wifiConfig.get("KEY_wifiPassword").toString();
    m_passwordEditText.setText(ssidpass);

    initWifiUser(wifiConfig);
    initWifiMode(wifiConfig);

    initWifiSecurityMode(wifiConfig);
    // The stored mode is a string resource ID; its label is mapped back to a mode string that
    // drives checkWifi's rules and the length cap.
    int stringMode = Integer.parseInt(wifiConfig.get("KEY_securityMode").toString());
    String secMod = LctNetController.parseSecurityStatustoMode(getString(stringMode), this);
    checkWifi.change_security(secMod, m_passwordEditText);
    intWifiPassword(secMod);

  }

  /**
   * OK on the restart prompt starts the submit thread; the progress dialog shown before the prompt
   * stays up meanwhile.
   */
  private DialogInterface.OnClickListener OnClickListenerRebootWifi() { // 重启wifi..
    return new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        Threadsubmit.start();
      }
    };
  }

  /**
   * Cancel only hides the progress dialog, so nothing is sent.
   */
  private DialogInterface.OnClickListener OnClickListenerNegativeButton() { // 取消重启wifi..
    return new DialogInterface.OnClickListener() {

      @Override
      public void onClick(DialogInterface dialog, int which) {
        HideProgressDialog();
      }
    };
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initGoMain_hand();
    Threadinit.start();
    // m_submitButton is assigned only in getViews, so that must already have run at this point.
    m_submitButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        if (checkValid()) {
          showProgressDialog();
          // The progress dialog is up before the prompt opens, so each way out of it (OK, Cancel
          // or dismissal) either submits or hides the dialog.
          new AlertDialog.Builder(SettingSSIDActivity.this).setTitle(" ").setCancelable(true)
              .setMessage(getString(R.string.wifi_need_reboot))
              .setPositiveButton(getString(R.string.common_ok), OnClickListenerRebootWifi())
              .setNegativeButton(getString(R.string.common_cancel), OnClickListenerNegativeButton())
              .setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                  HideProgressDialog();
                }
              }).show();
        }

      }
    });
  }

  /**
   * Returns true only when the SSID passes checkWifi and the password suits the selected mode,
   * which is the number after the comma in the mapped mode string. Mode 1 clears the password and
   * passes. Modes 2 to 5 need checkWifi's length and WEP checks and set isWepPass to 1. Modes 6 to
   * 10 need the WPA check. Other modes up to 10 pass unchecked, and modes above 10 fail.
   */
  protected boolean checkValid() {
    boolean valid = false;
    // Both values are reset on every check, because submitAction reads them afterwards.
    securityModeText = m_secriymodeSpiner.getSelectedItem().toString();
    isWepPass = 0;
    if (checkWifi.check_wifi_ssid(m_ssidnameEditText.getText().toString())) {

      String[] tmp = LctNetController.parseSecurityStatustoMode(securityModeText, this).split(",");

      int which = Integer.parseInt(tmp[1]);
      String passwordTxt = m_passwordEditText.getText().toString();
      if (which == 1) {
        // Clearing the field means submitAction sends an empty password for this mode.
        m_passwordEditText.setText("");
        valid = true;
      } else if (which != 1 && passwordTxt.equalsIgnoreCase("") && which <= 10) {
        Toast.makeText(getApplicationContext(), getString(R.string.alert_wifi_security_invalid_wpa), Toast.LENGTH_SHORT).show();
        return valid;
      }
      switch (which) {
      case 2:
      case 3:
      case 4:
      case 5:
        // 验证wep
        if (!checkWifi.check_wifi_password_length(which, passwordTxt)) {
          return valid;
        }
        if (!checkWifi.check_wifi_Wep_password(which, m_passwordEditText)) {
          return valid;
        }
        isWepPass = 1;
        valid = true;
        break;
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
        // 验证wpa
        if (!checkWifi.check_wifi_Wpa_password(passwordTxt)) {
          return valid;
        } else {
          isWepPass = 0;
          valid = true;
        }
        break;
      default:
        // modes above 10 are rejected, the rest need no password check
        if (which <= 10) {
          valid = true;
        }
        break;
      }
    }

    return valid;
  }

  @Override
  protected void submitAction() {
    // Builds the set_wifi_config request from the widgets plus the securityModeText and isWepPass
    // left by checkValid. Both spinner labels are mapped back to mode strings. A JSONException
    // abandons the submit before anything is sent.
    JSONObject jsonWifiConfig = new JSONObject();
    try {
      jsonWifiConfig.put("which_cgi", "set_wifi_config");
      jsonWifiConfig.put("wifiSSID", m_ssidnameEditText.getText().toString());
      jsonWifiConfig.put("securityMode",
          LctNetController.parseSecurityStatustoMode(securityModeText, SettingSSIDActivity.this));
      jsonWifiConfig.put("wifiPassword", m_passwordEditText.getText().toString());
      jsonWifiConfig.put("isWep", Integer.toString(isWepPass));
      jsonWifiConfig.put("maxUserCount", spinner_max_user_count.getSelectedItem().toString());
      jsonWifiConfig.put("wifiMode",
          LctNetController.parsewifiModeStatustoMode(spinner_wifi_mode.getSelectedItem().toString(), SettingSSIDActivity.this));
    } catch (JSONException e) {
      return;
    }
    LctNetController.setwificonfig(jsonWifiConfig.toString());

    // After sending, Wi-Fi is restarted and all activities except this class are popped from the
    // application's stack, then MainActivity is started with both LctConst flags set first.
    LctNetController.wifiRestart();
    ApplicationEx mApplication = (ApplicationEx) getApplication();
    mApplication.getActivityManager().popAllActivityExceptOne(this.getClass());

    Intent intn = new Intent(this, MainActivity.class);
    LctConst.stopHomeStatusGet = true;
    LctConst.stopMainChec = false;
    startActivity(intn);
  }

}
