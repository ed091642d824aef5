/*
 * Lets the user choose a power work mode, a standby time and an LCD inactive time from three
 * spinners and sends them through LctNetController. Paired helpers translate in both directions:
 * the ...SelectedValue methods turn a spinner position into the string to send, and the
 * ...IndexFormValue methods turn a stored string back into a position. initconfig loads the
 * current configuration into the spinners, and work mode position 0 greys out and disables the two
 * timer spinners. submitAction posts the three strings and reports the JSON errorCode result in a
 * toast, leaving the screen on success. As on the other settings screen, initGoMain_hand makes a
 * GUIGOHOME message return to MainActivity.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.HashMap;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PowerSaveActivity extends TemplateActivity
{
    /**
     * The entries in these spinners must be in the same order as the position tables in the helper
     * methods below, or the wrong value is sent and the wrong entry is shown.
     */
    private Spinner spinnerWorkMode;
    private Spinner spinnerStandByTime;
    private Spinner spinnerLCDInactive;
    /**
     * Label for the LCD inactive spinner; it is shown or hidden together with that spinner.
     */
    private TextView spinnerLCDInactive_t;

    private Button m_submitButton;

    private Button commontitle_back;
    private TextView commontitle_name;

    @SuppressLint("HandlerLeak")
    @Override
    public void initGoMain_hand()
    {
        // Takes over the shared static gohomeHandler slot, so a GUIGOHOME message opens
        // MainActivity and closes this screen.
        LctConst.gohomeHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {

                case LctConst.GUIGOHOME:

                    Intent intn = new Intent(PowerSaveActivity.this,
                            MainActivity.class);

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

    class ClickListenr_back implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            PowerSaveActivity.this.onBackPressed();
        }

    }

    /**
     * Re-applies the enable state of the timer spinners each time the spinner reports a work mode
     * selection.
     */
    class Mode_selected_change implements AdapterView.OnItemSelectedListener
    {

        @Override
        public void onItemSelected(AdapterView<?> adapter, View view,
                int position, long id)
        {
            init_mode_select(position);

        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0)
        {

        }

    }

    @Override
    protected void getViews()
    {

        setContentView(R.layout.power_save_set);

        m_submitButton = (Button) findViewById(R.id.submittraffic);
        spinnerWorkMode = (Spinner) findViewById(R.id.spinner_work_mode);
        spinnerStandByTime = (Spinner) findViewById(R.id.spinner_standby_time);
        spinnerLCDInactive = (Spinner) findViewById(R.id.spinner_lcd_nactive);
        spinnerLCDInactive_t = (TextView) findViewById(R.id.spinner_lcd_nactive_t);
        commontitle_name = (TextView) findViewById(R.id.title_name);
        commontitle_back = (Button) findViewById(R.id.title_back);
        
        commontitle_name.setText(R.string.sys_home_menu_power_t);
        
        commontitle_back.setOnClickListener(new ClickListenr_back());
        
        spinnerWorkMode.setOnItemSelectedListener(new Mode_selected_change());
    }

    /**
     * Position 0 disables both timer spinners and gives them the disabled drop-list background.
     * Any other position enables them again with the normal drop-list background.
     */
    private void init_mode_select(int pos)
    {
        if (pos == 0)
        {
            spinnerStandByTime.setEnabled(false);
            spinnerLCDInactive.setEnabled(false);

            spinnerStandByTime.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.droplist_disable));
            spinnerLCDInactive.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.droplist_disable));
        }
        else
        {
            spinnerStandByTime.setEnabled(true);
            spinnerLCDInactive.setEnabled(true);
            spinnerLCDInactive.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.drop_list));
            spinnerStandByTime.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.drop_list));

        }

    }

    /**
     * Maps positions 0, 1 and 2 to the same digit as a string. Any other position falls back to
     * "0".
     */
    private String getModeSelectedValue(int pos)
    {
        String ret = "0";
        if (pos == 0)
        {
            ret = "0";
        }
        else if (pos == 1)
        {
            ret = "1";
        }
        else if (pos == 2)
        {
            ret = "2";
        }

        return ret;

    }

    /**
     * Position 0 sends "0", positions 1 to 7 send "300" up to "3600" (position 3 gives "1200"),
     * and any position outside 0 to 7 keeps the default "0".
     */
    private String getStandbyTimeSelectedValue(int pos)
    {
        String ret = "0";

        switch (pos)
        {

        case 0:

            ret = "0";
            break;

        case 1:
            ret = "300";
            break;
        case 2:
            ret = "600";
            break;
        case 3:
            ret = "1200";
            break;
        case 4:
            ret = "1800";
            break;
        case 5:
            ret = "2400";
            break;
        case 6:
            ret = "3000";
            break;

        case 7:
            ret = "3600";
            break;

        }
        return ret;

    }

    /**
     * Positions 0 to 3 give "0", "10", "30" and "60" (position 2 gives "30"). Any other position
     * keeps "0".
     */
    private String getLcdInactiveTimeSelectedValue(int pos)
    {
        String ret = "0";

        switch (pos)
        {

        case 0:

            ret = "0";
            break;

        case 1:
            ret = "10";
            break;
        case 2:
            ret = "30";
            break;
        case 3:
            ret = "60";
            break;
        }
        return ret;

    }

    /**
     * Translates the current spinner positions at the moment of the call, so the values sent are
     * the ones on screen, including any changes made after initconfig.
     */
    @Override
    protected void submitAction()
    {
        try
        {
            String mode = PowerSaveActivity.this
                    .getModeSelectedValue(spinnerWorkMode
                            .getSelectedItemPosition());

            String statndBy = PowerSaveActivity.this
                    .getStandbyTimeSelectedValue(spinnerStandByTime
                            .getSelectedItemPosition());

            String lcdInactive = PowerSaveActivity.this
                    .getLcdInactiveTimeSelectedValue(spinnerLCDInactive
                            .getSelectedItemPosition());

            String status = LctNetController.setPowerModeConfig(mode, statndBy,
                    lcdInactive);

            if ((status != "") && (status != null))
            {
                JSONObject json = new JSONObject(status);

                // Success needs errorCode to be "0" (case is ignored). A missing errorCode throws
                // JSONException and ends in the failure toast.
                if (json.getString("errorCode").equalsIgnoreCase("0"))
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.submit_ok), Toast.LENGTH_SHORT)
                            .show();
                    // On success the screen closes as if Back were pressed.
                    PowerSaveActivity.this.onBackPressed();

                }
                else
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.submit_failed),
                            Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.submit_failed), Toast.LENGTH_SHORT)
                        .show();
            }

        }
        catch (JSONException e)
        {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.submit_failed), Toast.LENGTH_SHORT)
                    .show();
        }

    }

    /**
     * Inverse of getModeSelectedValue: "0", "1" or "2" give positions 0 to 2. Any other non-empty
     * string, such as "5", also gives 0 but without the log line.
     */
    private int getModeIndexFormValue(String value)
    {
        int ret = 0;

        if (value.equalsIgnoreCase("") || value == null)
        {
            ret = 0;

            Log.e("power", "Mode vale is null or blank");
        }
        else
        {

            if (value.equalsIgnoreCase("0"))
            {
                ret = 0;
            }
            else if (value.equalsIgnoreCase("1"))
            {
                ret = 1;
            }
            else if (value.equalsIgnoreCase("2"))
            {
                ret = 2;
            }

        }

        return ret;

    }

    /**
     * Inverse of getStandbyTimeSelectedValue; for example "1800" gives 4. Any string not in the
     * table gives 0, the same as "0".
     */
    private int getStandByIndexFormValue(String value)
    {
        int ret = 0;

        if (value.equalsIgnoreCase("") || value == null)
        {
            ret = 0;

            Log.e("power", "Mode vale is null or blank");
        }
        else
        {

            if (value.equalsIgnoreCase("0"))
            {
                ret = 0;
            }
            else if (value.equalsIgnoreCase("300"))
            {
                ret = 1;
            }

            else if (value.equalsIgnoreCase("600"))
            {
                ret = 2;
            }

            else if (value.equalsIgnoreCase("1200"))
            {
                ret = 3;
            }

            else if (value.equalsIgnoreCase("1800"))
            {
                ret = 4;
            }

            else if (value.equalsIgnoreCase("2400"))
            {
                ret = 5;
            }

            else if (value.equalsIgnoreCase("3000"))
            {
                ret = 6;
            }

            else if (value.equalsIgnoreCase("3600"))
            {
                ret = 7;
            }

        }

        return ret;

    }

    /**
     * Inverse of getLcdInactiveTimeSelectedValue. "0" needs no branch because ret already starts
     * at 0, and unknown strings such as "45" also give 0.
     */
    private int getlcdInactiveIndexFormValue(String value)
    {
        int ret = 0;

        if (value.equalsIgnoreCase("") || value == null)
        {
            ret = 0;

            Log.e("power", "Mode vale is null or blank");
        }
        else
        {

            if (value.equalsIgnoreCase("10"))
            {
                ret = 1;
            }
            else if (value.equalsIgnoreCase("30"))
            {
                ret = 2;
            }

            else if (value.equalsIgnoreCase("60"))
            {
                ret = 3;
            }
        }

        return ret;

    }

    @Override
    protected void initconfig()
    {

        // Each setting is read from the map by key and converted with toString before its position
        // is looked up.
        HashMap<String, Object> config = LctNetController.getPowerModeConfig();

        // The second argument asks the spinner to animate the change. A stored "600" selects
        // position 2.
        spinnerStandByTime.setSelection(getStandByIndexFormValue(config.get(
                "KEY_powerStandByTime").toString()), true);
        spinnerLCDInactive.setSelection(getlcdInactiveIndexFormValue(config.get(
                "KEY_powerLcdInactive").toString()), true);
        spinnerWorkMode.setSelection(getModeIndexFormValue(config.get(
                "KEY_powerWorkMode").toString()), true);

        // Applies the enable and background state for the loaded mode directly rather than
        // depending on the selection listener.
        init_mode_select(getModeIndexFormValue(config.get("KEY_powerWorkMode")
                .toString()));

        // LctConst.lcd decides whether the LCD row is shown at all. When it is hidden, its spinner
        // still holds a position and submitAction still sends that value.
        if (LctConst.lcd)
        {
            spinnerLCDInactive.setVisibility(View.VISIBLE);
            spinnerLCDInactive_t.setVisibility(View.VISIBLE);
        }
        else
        {
            spinnerLCDInactive.setVisibility(View.GONE);
            spinnerLCDInactive_t.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The handler is installed before Threadinit starts, as on the password screen.
        initGoMain_hand();
        Threadinit.start();
        // m_submitButton is assigned only in getViews, so that method must have run before this
        // line.
        m_submitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {

                // Unlike the password screen, no validation runs first. Each spinner position maps
                // to some value, so each tap shows the dialog and starts Threadsubmit.
                showProgressDialog();
                Threadsubmit.start();
            }

        });
    }
}
