/*
 * Validates Wi-Fi form input (SSID, WEP keys, WPA passphrases) and sets length limits on password
 * fields. Each check shows a `Toast` on the supplied activity when it fails and returns false. The
 * field `wep_format_record` is shared state. `change_security` resets it to "hex",
 * `check_wifi_password_length` sets it from the key length, and `check_wifi_Wep_password` reads
 * it. So the length check must run before the WEP check. Security indices: 1 disables the
 * password, 2/4 mean WEP-64, 3/5 mean WEP-128, and 6–10 mean WPA.
 */
package net.jalmetec.utility;

import android.app.Activity;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.Toast;

import com.torsano.jod.R;

public class checkWifi extends Activity{

	public Activity activity;
	/**
	 * Strings and toasts come from this activity, not from this object.
	 */
	public checkWifi(Activity ac){
		activity=ac;
	}
	/**
	 * An empty string passes. For example, "1aF" is true and "1g" is false.
	 */
	public boolean checkHex(String inStr) {
		for (int i = 0; i < inStr.length(); i++) {
			char tmp = inStr.charAt(i);

			if ((tmp >= '0' && tmp <= '9') || (tmp >= 'a' && tmp <= 'f')
					|| (tmp >= 'A' && tmp <= 'F')) {
				continue;
			} else {
				return false;
			}
		}
		return true;
	}

	String wep_format = "ascii";

	/**
	 * Every character must occur in `ASCIIStrValid`. At the first miss it shows a toast and
	 * returns false. An empty key passes.
	 */
	public boolean checkASC(String keyval) {
		boolean ret = false;
		boolean ret2 = false;
		for (int k = 0; k < keyval.length(); k++) {
			for (int j = 0; j < ASCIIStrValid.length(); j++) {
				ret = false;
				if (keyval.charAt(k) == ASCIIStrValid.charAt(j)) {
					ret = true;
					break;
				}
			}
			if (ret == false) {
				Toast.makeText(
						activity,
						activity.getString(R.string.alert_wifi_security_password_validascii),
						Toast.LENGTH_SHORT).show();
				return ret2;
			}

		}

		return true;
	}

	/**
	 * Falls back to 10 when the format or length is unrecognised. For example, ascii/128 gives 13,
	 * and "wpa" ignores `keyLen` and gives 63. This replaces any existing filters.
	 */
	public void setLimitLen(EditText keyObj, String keyLen, String keyFormat) {
		int sizeLimit = 10;
		
		if (keyFormat
				.equalsIgnoreCase("ascii")) {
			if (keyLen
					.equalsIgnoreCase("64")) {
				sizeLimit = 5;
			} else if (keyLen
					.equalsIgnoreCase("128")) {
				sizeLimit = 13;
			}
		} else if (keyFormat
				.equalsIgnoreCase("hex")) {
			if (keyLen
					.equalsIgnoreCase("64")) {
				sizeLimit = 10;
			} else if (keyLen
					.equalsIgnoreCase("128")) {
				sizeLimit = 26;
			}
		} else if (keyFormat
				.equalsIgnoreCase("wpa")) {
			sizeLimit = 63;
			
		}
		keyObj.setFilters(new InputFilter[] { new InputFilter.LengthFilter(sizeLimit) });
		

	}
	
	/**
	 * Space, quotes and backslash are absent, so keys containing them fail `checkASC`.
	 */
	public String ASCIIStrValid="ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789`~!@#$%^&*()[]{};:,.-_";
	public String wep_format_record="hex";
	int wep_format_radio_show = 0;
	
	/**
	 * An empty SSID gives a toast and false. Characters must lie in 32–126. A space is allowed
	 * only inside the name: "a b" passes, while " ab" and a single " " fail.
	 */
	public   boolean check_wifi_ssid(String wifi_network) {
		
		boolean ret =false;
		String ssid = wifi_network;
		int ssid_len = ssid.length();
		if(ssid_len<1){
			Toast.makeText(activity, activity.getString(R.string.alert_wifi_ssid_nonull), Toast.LENGTH_SHORT).show();
		}else{
			for(int i=0; i<ssid_len; i++){
				int value=ssid.charAt(i);
				if(value<32 || value > 126){
					Toast.makeText(activity, activity.getString(R.string.alert_wifi_ssid_limit_ascii), Toast.LENGTH_SHORT).show();
					return ret;
				}else if(value == 32){	
					if (i==0||((ssid_len-1)==i)){
						Toast.makeText(activity, activity.getString(R.string.alert_wifi_ssid_first_end_nospace), Toast.LENGTH_SHORT).show();
						return ret;
					}
				}
			}
			return true ;
		}	
		return ret ;
		
	}
	
	
	public   boolean check_wifi_Wpa_password(String value){
		boolean ret =false;
		

		// A `checkASC` failure already showed its own toast. A 7-character valid key reaches the
		// length toast.
		if(checkASC(value)==true)
		{
			if (value.length() < 8 || value.length() > 63) {
				Toast.makeText(activity, activity.getString(R.string.alert_wifi_security_password_invalid_wpa_len), Toast.LENGTH_SHORT).show();
			}else {
				return true ;
			}
		}else{
			return ret ;
		}
	   
		return ret ;
		
	}
	
	public  void change_security(String securityValue, EditText passwordEditText){
		// Expects text like "x,3". No comma throws `ArrayIndexOutOfBoundsException`, and a
		// non-number throws `NumberFormatException`.
		String [] ss = securityValue.split(",");
		int which = Integer.parseInt(ss[1]);
		int w = which;
		// Hex limits (10 and 26) are the larger ones, so either 5/13-character ascii or hex keys
		// fit the field. The local `wep_format` shadows the field.
		wep_format_record = "hex";
		String wep_format =wep_format_record;	
		passwordEditText.setEnabled(true);
		switch (w) {
		case 1:
			passwordEditText.setEnabled(false);	
			break;
	      //wep 64
		case 2:
			setLimitLen(passwordEditText,"64",wep_format);	
			break;
		//wep 128
		case 3:
			setLimitLen(passwordEditText,"128",wep_format);		
			break;
		case 4:		
			setLimitLen(passwordEditText,"64",wep_format);	
			break;
		case 5:			
			setLimitLen(passwordEditText,"128",wep_format);
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
			setLimitLen(passwordEditText,"","wpa");
			break;
		}
	}
	
	//using for check wifi wep key value
		public   boolean checkWlanWepKey(int mode, String type,
				String key) {
			boolean ret =false;
			
			// A mode other than 64 or 128 skips the length checks. Hex keys then pass unchecked,
			// and ascii keys face only `checkASC`.
			if (type.equalsIgnoreCase("hex")) {
				switch (mode) {
				 case 64:
					if (key.length() != 10 || checkHex(key) == false) {
						Toast.makeText(activity, activity.getString(R.string.alert_wifi_security_password_10hex), Toast.LENGTH_SHORT).show();
						return ret;
					}				
					break;
				 case 128:
					if (key.length() != 26 || checkHex(key) == false) {
						Toast.makeText(activity, activity.getString(R.string.alert_wifi_security_password_26hex), Toast.LENGTH_SHORT).show();
						return ret;
					}
					break;

				}
			} else if (type
					.equalsIgnoreCase("ascii")) {
				
				if (checkASC(key) == false) {
					return ret;
				}
				
				switch (mode) {
				 case 64:
					if (key.length() != 5) {
						Toast.makeText(
								activity,
								activity.getString(R.string.alert_wifi_security_password_5ascii),
								Toast.LENGTH_SHORT).show();
						return ret;
					}
									
					break;
				 case 128:
					if (key.length() != 13) {
						Toast.makeText(
								activity,
								activity.getString(R.string.alert_wifi_security_password_13asii),
								Toast.LENGTH_SHORT).show();
						return ret;
					}
					break;
				}
			}
			
			
			return true;
		}

		 public    boolean check_wifi_Wep_password(int which,EditText obj){
		        boolean ret =false;
			 		// 2/4 map to 64, 3/5 to 128, and any other index leaves 0, which skips length
			 		// checks in `checkWlanWepKey`.
			 		int whichtype = 0;     
			        String type = wep_format_record;   
					if ((which != 2) && (which != 4)) {
						if ((which == 3) || (which == 5))
							whichtype = 128;
					} else {

						whichtype = 64;
					}
					// Empty text returns false without a toast.
					if ((!(obj.getText().toString().equalsIgnoreCase(""))) && (checkWlanWepKey(whichtype,type, obj.getText().toString()) == true))
					{
						return true;
					}
					return ret;	        
				}
		    
		   
		    
		    public  boolean check_wifi_password_length(int whichSecurity,String password){
		    	boolean ret =false;
		     
		   		// Infers the key format from its length. For example, index 3 with 26 characters
		   		// sets "hex". Indices other than 2–5 return true untouched.
		   		if (2 == whichSecurity || 4 == whichSecurity)
				{
		   			if (5 == (password.length()))
		   			{
		   				wep_format_record = "ascii";
		   			}
		   			else if (10 == (password.length()))
		   			{
		   				wep_format_record = "hex";
		   			}
		   			else
		   			{
		   				Toast.makeText(activity,
		   				          activity.getString(R.string.alert_wifi_security_password_5ascii_10hex), 
		   				          Toast.LENGTH_SHORT).show();
		   				

		   				return ret;
		   			}   				
				}
		   		else if (3 == whichSecurity || 5 == whichSecurity)
				{					 
					if (13 == (password.length()))
		   			{
						wep_format_record = "ascii";
		   			}
		   			else if (26 == (password.length()))
		   			{
		   				wep_format_record = "hex";
		   			}
		   			else
		   			{
		   				Toast.makeText(activity,
				   				          activity.getString(R.string.alert_wifi_security_password_13ascii_26hex), 
				   				          Toast.LENGTH_SHORT).show();
		   				
		   				return ret;
		   			}	   				
				}
		   		
				
				return true;
		        
		    }
    
}
