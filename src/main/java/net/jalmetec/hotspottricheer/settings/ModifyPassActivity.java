/*
 * Lets the user change the admin user name and password. getViews binds the form and the title
 * bar. initconfig fills in the user name from LctNetController and blanks both password boxes. The
 * submit button runs checkValid, then shows a progress dialog and starts Threadsubmit.
 * submitAction sends the pair through LctNetController.setAdminAndPassword, reads the JSON reply,
 * shows a toast with the outcome and leaves the screen on success. initGoMain_hand puts a handler
 * in the shared LctConst.gohomeHandler slot, so a GUIGOHOME message takes the user to
 * MainActivity.
 */
package net.jalmetec.hotspottricheer.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.jalmetec.hotspottricheer.MainActivity;
import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;
import net.jalmetec.utility.TemplateActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassActivity extends TemplateActivity
{

    EditText m_newPassEditText;
    EditText m_confirmPassEditText;
    EditText m_useNameEditText;
    Button m_submitButton;
    Button m_editButton;

    Button commontitle_back;
    TextView commontitle_name;

    @SuppressLint("HandlerLeak")
    @Override
    public void initGoMain_hand()
    {
        // Replaces whatever handler another screen stored in the static LctConst.gohomeHandler, so
        // the most recently initialised screen is the one that reacts to GUIGOHOME.
        LctConst.gohomeHandler = new Handler()
        {

            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {

                case LctConst.GUIGOHOME:

                    // Opens MainActivity, then finish removes this screen so that Back does not
                    // return to it.
                    Intent intn = new Intent(ModifyPassActivity.this,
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

    /**
     * The title bar's back button behaves exactly like the system Back key.
     */
    class ClickListenr_back implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            ModifyPassActivity.this.onBackPressed();
        }

    }

    @Override
    protected void getViews()
    {
        // The layout must be set before the findViewById lookups below, or they find no views.
        setContentView(R.layout.modifypassword);

        m_newPassEditText = (EditText) findViewById(R.id.newpass);
        m_confirmPassEditText = (EditText) findViewById(R.id.confirmpass);
        m_useNameEditText = (EditText) findViewById(R.id.username);
        m_submitButton = (Button) findViewById(R.id.submitpass);

        commontitle_name = (TextView) findViewById(R.id.title_name);
        commontitle_back = (Button) findViewById(R.id.title_back);
        commontitle_name.setText(R.string.sys_set_menu_txt_admin_set_t_txt);
        
        commontitle_back.setOnClickListener(new ClickListenr_back());
    }

    /**
     * Checks the form in a fixed order and shows a toast for the first failure only: empty user
     * name, empty password, user name not matching the pattern, password not matching, then a
     * confirmation that differs. Returns true only when every check passes.
     */
    protected boolean checkValid()
    {
        boolean  ret = false;
        String useName = m_useNameEditText.getText().toString();
        String newPass = m_newPassEditText.getText().toString();
        String confirmPass = m_confirmPassEditText.getText().toString();
        // One allowed leading character followed by up to 19 word characters
        String ck_password = "^[A-Za-z0-9`~!@$^&*()\\[\\]{};:,.]\\w{0,19}$";

        // One pattern serves both the user name and the password, so each must be 1 to 20
        // characters long. For example "admin1" matches ('a' from the leading set plus five word
        // characters), while "ab-c" fails because '-' is not a word character.
        Pattern p = Pattern.compile(ck_password);
        Matcher m_password = p.matcher(newPass);
        Matcher m_username = p.matcher(useName);

        // The length checks come first so that an empty field gets its own message before the
        // pattern check, which would also reject it.
        if (useName.length() < 1)
        {

            Toast.makeText(getApplicationContext(),
                    getString(R.string.alert_admin_username_error),
                    Toast.LENGTH_SHORT).show();

        }
        else if (newPass.length() < 1)
        {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.alert_admin_password_error),
                    Toast.LENGTH_SHORT).show();

        }
        else if (!m_username.matches())
        {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.alert_admin_username_error),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!m_password.matches())
        {
            Toast.makeText(getApplicationContext(),
                    getString(R.string.alert_admin_password_error),
                    Toast.LENGTH_SHORT).show();
        }
        else if (!confirmPass.equals(newPass))
        {

            // The confirmation is compared exactly and case matters. This is reached only after
            // the new password has already passed the pattern.
            Toast.makeText(getApplicationContext(),
                    getString(R.string.alert_admin_password_not_equal),
                    Toast.LENGTH_SHORT).show();

        } else {
            
            ret = true;
        }

        return ret;
    }

    /**
     * Reads both fields again at send time. The reply must be a JSON object whose errorCode is "0"
     * for success.
     */
    @Override
    protected void submitAction()
    {

        String useName = m_useNameEditText.getText().toString();
        String newPass = m_newPassEditText.getText().toString();

        try
        {
            String status = LctNetController.setAdminAndPassword(useName,
                    newPass);

            if (status != "")
            {
                JSONObject json = new JSONObject(status);
                // getString throws JSONException when errorCode is absent; that lands in the catch
                // below and shows the failure toast.
                if (json.getString("errorCode").equalsIgnoreCase("0"))
                {
                    Toast.makeText(getApplicationContext(),
                            getString(R.string.submit_ok), Toast.LENGTH_SHORT)
                            .show();
                    ModifyPassActivity.this.onBackPressed();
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
     * Fills the user name from the stored admin parameters. A null object leaves the field
     * unchanged, and so does a missing userName key, because that exception is caught and ignored.
     */
    @Override
    protected void initconfig()
    {
        JSONObject adminPram = LctNetController.getLoginAdminpram();
        if (adminPram != null)
        {
            try
            {
                m_useNameEditText.setText(adminPram.getString("userName"));
            }
            catch (JSONException e)
            {

            }
        }

        // Both password boxes are cleared each time, so an earlier entry is not shown again.
        m_confirmPassEditText.setText("");
        m_newPassEditText.setText("");

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The handler is installed before Threadinit starts, so this screen's handler is already
        // in place for any GUIGOHOME message that follows.
        initGoMain_hand();
        Threadinit.start();

        // m_submitButton is assigned only in getViews, so that method must have run by this point
        // or this call throws NullPointerException.
        m_submitButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The progress dialog and Threadsubmit start only when validation passes; a failed
                // check leaves just its toast.
                if(checkValid()) {
                    showProgressDialog();
                    Threadsubmit.start();   
                };
                
                
            }

        });
    }
}
