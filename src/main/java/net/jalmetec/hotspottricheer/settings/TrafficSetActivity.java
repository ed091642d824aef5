/*
 * Lets the user set the traffic clear date or clear the counters at once. getViews binds the
 * views. initconfig selects the stored start day, and shows the day picker and submit button only
 * when LctConst.trafficControl is "month". Each button shows a progress dialog and starts
 * Threadsubmit or Threadclear. submitAction and clearAction are the matching base-class hooks that
 * send the request, show a toast with the outcome and go back.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficSetActivity extends TemplateActivity {

  private Spinner spinner_date_list;
  private TextView commontitle_name;
  private Button commontitle_back;
  private Button btn_traffic_clear;
  private TextView spinner_date_list_t;
  private Button m_submitButton;

  @Override
  @SuppressLint("HandlerLeak")
  public void initGoMain_hand() {
    // Overwrites the shared static gohomeHandler, so this activity reacts to GUIGOHOME until
    // another one replaces it.
    LctConst.gohomeHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case LctConst.GUIGOHOME:
          Intent intn = new Intent(TrafficSetActivity.this, MainActivity.class);
          startActivity(intn);
          TrafficSetActivity.this.finish();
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
    setContentView(R.layout.traffic_set);
    m_submitButton = (Button) findViewById(R.id.submittraffic);
    spinner_date_list = (Spinner) findViewById(R.id.spinner_date_list);
    commontitle_name = (TextView) findViewById(R.id.title_name);
    commontitle_back = (Button) findViewById(R.id.title_back);
    commontitle_name.setText(R.string.sys_home_menutraffic_t);
    commontitle_back.setOnClickListener(new ClickListenr_back());
    btn_traffic_clear = (Button) findViewById(R.id.traffic_clear);
    spinner_date_list_t = (TextView) findViewById(R.id.spinner_date_list_t);
  }

  class ClickListenr_back implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      onBackPressed();
    }

  }

  @Override
  protected void submitAction() {
    try {
      // The selected spinner text is sent as the clear date. Success needs a JSON reply whose
      // errorCode equals "0", ignoring case. Any other code, a missing errorCode or unparsable
      // JSON falls through to the failure toast.
      String result = LctNetController.URL_Set_Traffic_Clear_Date(spinner_date_list.getSelectedItem().toString());
      if (result != "") {
        JSONObject jsonObject = new JSONObject(result);
        String tmp = jsonObject.getString("errorCode");
        if (tmp.equalsIgnoreCase("0")) {
          Toast.makeText(getApplicationContext(), getString(R.string.submit_ok), Toast.LENGTH_SHORT).show();
          onBackPressed();
          // Returning here keeps the failure toast below from also showing.
          return;
        }
      }
    } catch (JSONException e) {
    }
    Toast.makeText(getApplicationContext(), getString(R.string.submit_failed), Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void clearAction() {
    // The success toast and back navigation follow whatever clearTrafficData does.
    LctNetController.clearTrafficData();
    Toast.makeText(getApplicationContext(), getString(R.string.submit_ok), Toast.LENGTH_SHORT).show();
    onBackPressed();
  }

  @Override
  protected void initconfig() {
    String StartDate = LctNetController.getTrafficStartDate();
    // The stored day is 1-based and spinner positions start at 0, so day 5 selects index 4.
    spinner_date_list.setSelection(Integer.parseInt(StartDate) - 1, true);

    // The day picker, its caption and the submit button appear only in "month" mode, compared
    // ignoring case; otherwise only the clear button is left to use.
    if (LctConst.trafficControl.equalsIgnoreCase("month")) {
      spinner_date_list.setVisibility(View.VISIBLE);
      spinner_date_list_t.setVisibility(View.VISIBLE);
      m_submitButton.setVisibility(View.VISIBLE);
    } else {
      spinner_date_list.setVisibility(View.GONE);
      spinner_date_list_t.setVisibility(View.GONE);
      m_submitButton.setVisibility(View.GONE);
    }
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
        showProgressDialog();
        Threadsubmit.start();
      }
    });
    btn_traffic_clear.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        showProgressDialog();
        Threadclear.start();
      }
    });
  }
}
