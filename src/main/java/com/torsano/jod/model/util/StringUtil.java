/*
 * Validates user-typed settings values (credentials, IPv4 addresses and address pairs, netmasks,
 * MAC addresses, names, ports and URLs) with regular expressions, and on rejection shows a toast,
 * directly or through ToastUtil, before returning false. isDuplicateIPAddress works the other way
 * round: true means its pattern matched. The class also holds formatting helpers: last-octet IP
 * comparison, byte-size text and int-to-dotted-address conversion. judgeEdLength attaches a
 * watcher that truncates an EditText to a maximum length. The methods are static and share no
 * state, and each call compiles its pattern again.
 */
package com.torsano.jod.model.util;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.torsano.jod.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
	
	/**
	 * user name and password only accept letters, digits and a set of symbols
	 */
	
	public static boolean checkValid(Context context, String useName,String newPass,String confirmPass){
	   
	   boolean valid=false;

	        // The whole string must be 1 to 20 characters. The first may be a letter, digit or one
	        // of the listed symbols, and the rest must be word characters (letters, digits,
	        // underscore). So "a_b" passes but "ab!" fails, because a symbol is allowed only in
	        // first place.
	        String ckPassword = "^[A-Za-z0-9`~!@$^&*()\\[\\]{};:,.]\\w{0,19}$";
	        Pattern p = Pattern.compile(ckPassword);
	        Matcher mPassword = p.matcher(newPass);
	        Matcher mUsername = p.matcher(useName);

	        // The checks run in this order and stop at the first failure, so only one toast
	        // appears: empty name, empty password, name pattern, password pattern, then
	        // confirmation.
	        if (useName.length() < 1) {
	            Toast.makeText(context,context.getString(R.string.alert_admin_username_error), Toast.LENGTH_SHORT).show();
	        } 
            else if (newPass.length() < 1){
	            Toast.makeText(context,context.getString(R.string.alert_admin_password_error), Toast.LENGTH_SHORT).show();
	        } else if (!mUsername.matches()) {
	            Toast.makeText(context,context.getString(R.string.alert_admin_username_error), Toast.LENGTH_SHORT).show();
	        } else if (!mPassword.matches()) {
	        	 Toast.makeText(context,context.getString(R.string.alert_admin_password_error), Toast.LENGTH_SHORT).show();
	        } else if (confirmPass != null && !confirmPass.equals(newPass) ) {
	            Toast.makeText(context,context.getString(R.string.alert_admin_password_not_equal), Toast.LENGTH_SHORT).show();
	        }else{
	        	valid=true;
	        }
	    return valid;
	}
	/**
	 * Applies the same rules and toast order as the three-argument overload, without the
	 * confirmation step.
	 */
	public static boolean checkValid(Context context, String useName,String pwd){
		   
		   boolean valid=false;

		        String ckPassword = "^[A-Za-z0-9`~!@$^&*()\\[\\]{};:,.]\\w{0,19}$";
		        Pattern p = Pattern.compile(ckPassword);
		        Matcher mPassword = p.matcher(pwd);
		        Matcher mUsername = p.matcher(useName);

		        if (useName.length() < 1) {
		            Toast.makeText(context,context.getString(R.string.alert_admin_username_error), Toast.LENGTH_SHORT).show();
		        } 
	            else if (pwd.length() < 1){
		            Toast.makeText(context,context.getString(R.string.alert_admin_password_error), Toast.LENGTH_SHORT).show();
		        } else if (!mUsername.matches()) {
		            Toast.makeText(context,context.getString(R.string.alert_admin_username_error), Toast.LENGTH_SHORT).show();
		        } else if (!mPassword.matches()) {
		        	 Toast.makeText(context,context.getString(R.string.alert_admin_password_error), Toast.LENGTH_SHORT).show();
		        }else{
		        	valid=true;
		        }
		    return valid;
		}
	public static boolean isValidIPAddressRange(Context context, String ipaddress1, String ipaddress2){
		Boolean isValid = false;
		Pattern pattern = Pattern.compile("(([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.((\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.){2}([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-4]))");
		if (pattern.matcher(ipaddress1).matches() && pattern.matcher(ipaddress2).matches()) {
			String ip1_str1 = ipaddress1.substring(0,ipaddress1.lastIndexOf("."));
			String ip2_str1 = ipaddress2.substring(0,ipaddress2.lastIndexOf("."));
			if(ip1_str1.equals(ip2_str1)){
				isValid = true;
			}else
			{
				isValid = false;
				ToastUtil.showShortToast(context, R.string.invaild_ip);
			}
		} else {
			isValid = false;
			ToastUtil.showShortToast(context, R.string.invaild_ip);
		}
		
		return isValid;
		
	}
	public static boolean isValidIPAddress(Context context,String ipaddress){
		Boolean isValid = false;
		Pattern pattern = Pattern.compile("(([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.((\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])\\.){2}([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-4]))");
		if (!pattern.matcher(ipaddress).matches()) {
			 ToastUtil.showShortToast(context, R.string.invaild_ip);
		} else{
			isValid = true;
		}
		return isValid;
	}
	/**
	 * Returns true, after a duplicate_ip toast, when the input matches the pattern, and false with
	 * no toast otherwise.
	 */
	public static boolean isDuplicateIPAddress(Context context,String ipaddress){
		Boolean isValid = true;
		Pattern pattern = Pattern.compile("(0.0.0.0)");
		if (pattern.matcher(ipaddress).matches()) {
			 ToastUtil.showShortToast(context, R.string.duplicate_ip);
		} else{
			isValid = false;
		}
		return isValid;
	}
	public static boolean isValidnetmaskAddress(Context context,String ipaddress){
		Boolean isValid = false;
		Pattern pattern = Pattern.compile("(255\\.255\\.255\\.(254|252|248|240|224|192|128|0)|255\\.255\\.(254|252|248|240|224|192|128|0)\\.0|255\\.(254|252|248|240|224|192|128|0)\\.0\\.0|(254|252|248|240|224|192|128)\\.0\\.0\\.0)");
		if (!pattern.matcher(ipaddress).matches()) {
			 isValid = false;
			  ToastUtil.showShortToast(context, R.string.invaild_mask);
		} else{
			isValid = true;
		}
		return isValid;
	}
	public static int compareIp(String ipaddress1,String ipaddress2) {
		int result = 0;
		try {
			int iIPAddress1 = Integer.valueOf(ipaddress1.substring(ipaddress1 
					.lastIndexOf(".")).replace(".", ""));
			int iIPAddress2 = Integer.valueOf(ipaddress2.substring(ipaddress2
					.lastIndexOf(".")).replace(".", ""));
			if(iIPAddress1-iIPAddress2>0){
				result = 1;
			}else if(iIPAddress1-iIPAddress2<0){
				result = -1;
			}else{
				result = 0;
			}
		} catch (Exception e) {
			result = 0;
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Integer division truncates. 1,500,000 bytes gives 1464 KB, which is above 1000, so 1464/1024
	 * gives "1MB"; 900,000 bytes gives "878KB". Between 1001 and 1023 KB the MB value is 0, so the
	 * KB text is kept, for example "1010KB".
	 */
	public static String changeReasonableByteSize(long size){
		StringBuffer sb = new StringBuffer();
		long temp = 0;
		long kb = size / 1024;
		if (kb > 1000) {
			temp = kb / 1024;
			
		}
		if (temp > 0) {
			sb.append(temp);
			sb.append("MB");
		} else {
			sb.append(kb);
			sb.append("KB");
		}
		
		return sb.toString();
	}

	public static boolean isVaildMacAdress(Context context,String mac){
		boolean result =false;
		if(!TextUtils.isEmpty(mac)){
			// Six colon-separated pairs of hex digits in either case, for example
			// 00:1A:2b:3C:4d:5E.
			Pattern pattern = Pattern.compile("^[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}+:[a-fA-F0-9]{2}$");
			if(pattern.matcher(mac).matches()){
				// Text equal to the mac_address_hint string counts as no input and gets the same
				// toast as an empty field.
				if(mac.toString().equals(context.getString(R.string.mac_address_hint))){
					ToastUtil.showShortToast(context, R.string.mac_address_null);
					result = false;
				}else{
	                result=true;
				}
			}else{
				ToastUtil.showShortToast(context, R.string.mac_address_invaild);
				result=false;
			}
		}else{
			ToastUtil.showShortToast(context, R.string.mac_address_null);
			result =false;
		}
		
		return result;
	}
	public static boolean isVaildName(Context context,String str){
		Boolean isVaild = false;
		// Accepts 1 to 15 letters, digits or hyphens. Null, empty or too-long input leaves isVaild
		// false, and any rejection shows one name_invaild toast.
		if(!TextUtils.isEmpty(str)){
			if(str.length()>=1&&str.length()<=15){
	          Pattern pattern = Pattern.compile("^[A-Za-z0-9-]*$");
	          isVaild = pattern.matcher(str).matches();
			}
		}
		if(!isVaild){
			ToastUtil.showShortToast(context, R.string.name_invaild);
		}
		return isVaild;
	}
	public static boolean isValidPort(Context context,String port){
		Boolean isValid = true;
		// Empty or null input counts as valid and shows no toast; otherwise the range 0–65535 is
		// inclusive. Non-digit text makes Long.valueOf throw NumberFormatException to the caller.
		if(!TextUtils.isEmpty(port)){
			long mPort = Long.valueOf(port);
			if(mPort<0|| mPort>65535){
				ToastUtil.showShortToast(context, R.string.invalid_port);
				isValid = false;
			}
		}
		return isValid;
	}
	/**
	 * limits the input of the EditText to MaxNum characters
	 */
	public  static void judgeEdLength(final Context context ,final EditText et,final int MaxNum){
		 // The setText below fires onTextChanged again, but the text then has exactly MaxNum
		 // characters, so the branch is not entered a second time.
		 et.addTextChangedListener(new TextWatcher() {
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 Editable editable = et.getText();
                 int len = editable.length();
                
                 if(len>MaxNum)
                 {
                     Toast.makeText(context, "Input character length exceeds 20!", Toast.LENGTH_SHORT).show();
                     // The old cursor end is kept and clamped to the new length. For example, with
                     // MaxNum 20 and a 21st character typed at the end, the end moves from 21 to
                     // 20.
                     int selEndIndex = Selection.getSelectionEnd(editable);
                     String str = editable.toString();
                  
                     String newStr = str.substring(0,MaxNum);
                     et.setText(newStr);
                     editable = et.getText();                    
                     int newLen = editable.length();
                     if(selEndIndex > newLen)
                     {
                         selEndIndex = editable.length();
                     }
                    
                     Selection.setSelection(editable, selEndIndex);                  
                 }
                 
             }
             
			@Override
			public void afterTextChanged(Editable s) {
	            
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
	            
			}
         });	
	}

	/**
	 * Reads the int as four bytes, lowest first; for example, 0x0101A8C0 gives 192.168.1.1.
	 * Masking with 0xFF drops the sign bits that the arithmetic shift brings in.
	 */
	public static String intToIp(int i) {
		return (i & 0xFF) + "." +
		((i >> 8) & 0xFF) + "." +
		((i >> 16) & 0xFF) + "." +
		((i >> 24) & 0xFF);
	}

	public static boolean isValidURL(Context context,String url){
		Boolean isValid = false;
		Pattern p ;
			// The branch is chosen by whether the input has a dot. Empty input returns false with
			// no toast in either branch.
			int n = url.indexOf(".");
		if(n < 0){//无法判断是ip地址还是domain,可以接受英文字母（大小写都行），数字
			// For example, router1 passes and my-router fails on the hyphen.
			p = Pattern.compile("^[A-Za-z0-9]{1,68}$", Pattern.CASE_INSENSITIVE);
		    if(!TextUtils.isEmpty(url)) {
		    	Matcher    m =    p.matcher(url);
			    if(m.matches()){
				   isValid = true;
			    }
			    else{
				   ToastUtil.showLongToast(context, R.string.invaild_url);
				   isValid = false;
			    }
		    }
		}else{
			p = Pattern.compile("^((https|http|ftp|rtsp|mms)?://)?"
					+ "+(([0-9a-z_!~*'().&=+$%-]+: )?[0-9a-z_!~*'().&=+$%-]+@)?" //ftp的user@
					+ "(([0-9]{1,3}\\.){3}[0-9]{1,3}" // IP形式的URL
					+ "|" // 允许IP和DOMAIN（域名）
					+ "([0-9a-z_!~*'()-]+\\.)*" // 域名,- www.
					+ "([0-9a-z][0-9a-z-]{0,61})?[0-9a-z]\\." // 二级域名
					+ "[a-z]{2,6})" // 一级域名 .cn .com
					+ "(:[0-9]{1,4})?((/?)|" // 端口号
					+ "(/[0-9a-z_!~*'().;?:@&=+$,%#-]+)+/?)$",Pattern.CASE_INSENSITIVE);
					if(!TextUtils.isEmpty(url)) {
						  Matcher    m =    p.matcher(url);
						  if(m.matches()){
							  isValid = true;
						  }
						  else{
							 ToastUtil.showLongToast(context, R.string.invaild_url);
							 isValid = false;
						  }
					}
		}
	
		return isValid;
	}
}
