/*
 * Builds a login dialog sized as a fraction of the screen, prefilled from the SP_Login preferences
 * when the saved remember flag is true. Clicking login validates the fields, then a background
 * thread calls LctNetController.xprocessUserLogin. A result of 0 counts as success: the stored
 * credentials are saved or cleared according to the checkbox, and LctConst.LoginLogoutHandler gets
 * what 20. Any other result sends what 23 instead. The Builder's fields userName, pwd and
 * is_remember are shared between create, the click handlers and that thread.
 */
package com.torsano.jod.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;

import com.torsano.jod.R;
import com.torsano.jod.model.util.LogUtil;
import com.torsano.jod.model.util.StringUtil;

import net.jalmetec.utility.LctConst;
import net.jalmetec.utility.LctNetController;

public class LoginDialog extends Dialog {

	public LoginDialog(Context context) {
		super(context);
	}

	public LoginDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoginDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private View contentView;
		private ClickListenerInterface clickListenerInterface;
		Context context;
		EditText et_username;
		EditText et_pwd;
		private Button bt_login;
		CheckedTextView cb_auto_login;
		String userName;
		String pwd;
		boolean is_remember;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setContentView(View v) {
			this.contentView = v;

			return this;
		}

		public LoginDialog create() {
			// The net controller is initialised before any view is built, ahead of the login call
			// made later from the click handler.
			LctNetController.LctNetControllerInit();
			final LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final LoginDialog dialog = new LoginDialog(context,
					R.style.Dialog);
			View layout = inflater.inflate(R.layout.dialog_login, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			et_username = (EditText) layout.findViewById(R.id.et_username);
			cb_auto_login = (CheckedTextView) layout
					.findViewById(R.id.cb_auto_login);
			et_pwd = (EditText) layout.findViewById(R.id.et_pwd);
			bt_login = (Button) layout.findViewById(R.id.bt_login);

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			WindowManager m = dialogWindow.getWindowManager();
			Display d = m.getDefaultDisplay(); // get the screen's resolution

			// The window is sized from the display: a 1080x1920 screen gives 864 wide by 1056
			// high, with the casts dropping any fraction.
			lp.width = (int) (d.getWidth() * 0.8);
			lp.height = (int) (d.getHeight() * 0.55);

			dialogWindow.setAttributes(lp);

			final SharedPreferences sharedPreferences = context
					.getSharedPreferences("SP_Login",
							android.content.Context.MODE_PRIVATE);
			// Stored values default to empty strings, and the form is only prefilled when the
			// remember flag is true.
			userName = sharedPreferences.getString("name", "");
			pwd = sharedPreferences.getString("password", "");
			Boolean is_remenber = sharedPreferences.getBoolean("is_remenber",
					false);
			is_remember = is_remenber.booleanValue();
			if (is_remember) {
				if (!TextUtils.isEmpty(userName)) {
					et_username.setText(userName);
				}
				if (!TextUtils.isEmpty(pwd)) {
					et_pwd.setText(pwd);
				}
				cb_auto_login.setChecked(true);
				cb_auto_login
						.setCheckMarkDrawable(R.drawable.cb_auto_checked);
			} else {
				cb_auto_login.setChecked(false);
				cb_auto_login.setCheckMarkDrawable(R.drawable.cb_auto_no);
			}

			cb_auto_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The toggle is done by hand so the check mark drawable and is_remember stay
					// in step with the checked state; is_remember is only written to preferences
					// after a successful login.
					cb_auto_login.toggle();
					if (cb_auto_login.isChecked()) {
						cb_auto_login
								.setCheckMarkDrawable(R.drawable.cb_auto_checked);
						is_remember = true;
					} else {
						cb_auto_login
								.setCheckMarkDrawable(R.drawable.cb_auto_no);
						is_remember = false;
					}
				}
			});

			bt_login.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					userName = et_username.getText().toString();
					pwd = et_pwd.getText().toString();
					// Nothing is sent unless StringUtil.checkValid accepts both fields.
					if (StringUtil.checkValid(context, userName, pwd)) {
						// Each click starts a new thread for the login call, keeping it off the UI
						// thread; repeated clicks start repeated attempts.
						new Thread(new Runnable(){
							public void run(){
								LogUtil.e("ThreadCheck", "go on....");
								int alertString = LctNetController.xprocessUserLogin(userName, 
										pwd);
		
						        LogUtil.e("alertString", "alertString -> "+alertString);
		
								if (alertString == 0) {
									LctNetController.b_login = true;
		
									LogUtil.e("is_remember", "is_remember -> " + is_remember);
									// The flag is written under the key spelled is_remenber, the
									// same key read when the dialog is built.
									sharedPreferences
											.edit()
											.putBoolean("is_remenber",
													is_remember).commit();
									// When remember is off, name and password are overwritten with
									// empty strings, so the next dialog opens blank.
									if (is_remember) {
										sharedPreferences.edit()
												.putString("name", userName)
												.commit();
										sharedPreferences.edit()
												.putString("password", pwd)
												.commit();
									} else {
										sharedPreferences.edit()
												.putString("name", "")
												.commit();
										sharedPreferences.edit()
												.putString("password", "")
												.commit();
									}
									// what 20 marks success and what 23 marks failure; obj carries
									// the boxed result code in both cases.
									Message m = new Message();
									m.what=20;
									m.obj=alertString;
									if (LctConst.LoginLogoutHandler != null) {
										LctConst.LoginLogoutHandler.sendMessage(m);
									} else {
										LogUtil.e("LoginLogoutHandler", "LoginLogoutHandler is null");
									}
		
									dialog.dismiss();
								} else
								{
									Message m = new Message();
									m.what=23;
									m.obj=alertString;
									if (LctConst.LoginLogoutHandler != null) {
										LctConst.LoginLogoutHandler.sendMessage(m);
									} else {
										LogUtil.e("LoginLogoutHandler", "LoginLogoutHandler is null");
									}
		
									// b_login is set back to false on failure, after the handler
									// has been notified.
									LctNetController.b_login = false;
								}
							}
						}).start();
					}
				}
			});

			return dialog;
		}

		public void setClicklistener(ClickListenerInterface clickListenerInterface) {
			this.clickListenerInterface = clickListenerInterface;
		}

		public interface ClickListenerInterface {
			public void doLogin();
		}
	}

}
