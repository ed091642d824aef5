/*
 * Converts settings values between spinner positions and strings: a mode index, weekday names, and
 * 26 fixed zone codes in both directions, so setZone and getZone undo each other for positions
 * 0–25. It also reformats a response date-time string into a space-separated date and
 * colon-separated time, the layout that getMillions parses into epoch milliseconds. setRegion
 * attaches a watcher that caps a numeric EditText. Instances hold no state of their own, and
 * getInstance hands out one shared object.
 */
package com.torsano.jod.model.util;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeUtil {
	
	/**
	 * Position 1 gives mode 1; 0 and every other value give 0.
	 */
	public int setMode(int position ){
		int mode=0;
		if(position==0){
			mode=0;
		}else if (position==1) {
			mode=1;
		}else {
			mode=0;
		}
		return mode;
	}
	/**
	 * 1 is Monday through 7 for Sunday; any other number returns an empty string.
	 */
	public String getWeek(int i){
		String  week="";
		switch (i) {
		case 1:
			week="Mon";
			break;
		case 2:
			week="Tues";
			break;
		case 3:
			week="Wed";
			break;
		case 4:
			week="Thur";
			break;
		case 5:
			week="Fri";
			break;
		case 6:
			week="Sat";
			break;
        case 7:
        	week="Sun";
        	break;
		default:
			break;
		}
		return week;
	}
	
	/**
	 * maps a spinner position to its time zone string
	 */
	public String setZone( int position){
		// For position n, the sign and the two digits after it equal n - 12; for example, 13 gives
		// "+010001" and 0 gives "-120001". Positions outside 0–25 leave the result null.
		String zone = null;
		if(position==0){
            zone="-120001";			
		}else if (position==1) {
			zone="-110001";         
		}else if (position==2) {
			zone="-100001";
		}else if (position==3) {
			zone="-090001";
		}else if (position==4) {
			zone="-080001";
		}else if (position==5) {
			zone="-070001";
		}else if (position==6) {
			zone="-060001";
		}else if (position==7) {
			zone="-050001";
		}else if (position==8) {
			zone="-040001";
		}else if (position==9) {
			zone="-030001";
		}else if (position==10) {
			zone="-020001";
		}else if (position==11) {
			zone="-010001";
		}else if (position==12) {
			zone="-000001";
		}else if (position==13) {
			zone="+010001";
		}else if (position==14) {
			zone="+020001";
		}else if (position==15) {
			zone="+030001";
		}else if (position==16) {
			zone="+040001";
		}else if (position==17) {
			zone="+050001";
		}else if (position==18) {
			zone="+060001";
		}else if (position==19) {
			zone="+070001";
		}else if (position==20) {
			zone="+080001";
		}else if (position==21) {
			zone="+090001";
		}else if (position==22) {
			zone="+100001";
		}else if (position==23) {
			zone="+110001";
		}else if (position==24) {
			zone="+120001";
		}else if (position==25) {
			zone="+130001";
		}
		return zone;
	}
	/**
	 * Does the reverse of setZone. An unknown string returns 0, the same position as "-120001".
	 */
	public int getZone(String string){
		int pos=0;
		if(string.equals("-120001")){
			pos=0;
		}else if(string.equals("-110001")){
			pos=1;
		}else if(string.equals("-100001")){
			pos=2;
		}else if(string.equals("-090001")){
			pos=3;
		}else if(string.equals("-080001")){
			pos=4;
		}else if(string.equals("-070001")){
			pos=5;
		}else if(string.equals("-060001")){
			pos=6;
		}else if(string.equals("-050001")){
			pos=7;
		}else if(string.equals("-040001")){
			pos=8;
		}else if(string.equals("-030001")){
			pos=9;
		}else if(string.equals("-020001")){
			pos=10;
		}else if(string.equals("-010001")){
			pos=11;
		}else if(string.equals("-000001")){
			pos=12;
		}else if(string.equals("+010001")){
			pos=13;
		}else if(string.equals("+020001")){
			pos=14;
		}else if(string.equals("+030001")){
			pos=15;
		}else if(string.equals("+040001")){
			pos=16;
		}else if(string.equals("+050001")){
			pos=17;
		}else if(string.equals("+060001")){
			pos=18;
		}else if(string.equals("+070001")){
			pos=19;
		}else if(string.equals("+080001")){
			pos=20;
		}else if(string.equals("+090001")){
			pos=21;
		}else if(string.equals("+100001")){
			pos=22;
		}else if(string.equals("+110001")){
			pos=23;
		}else if(string.equals("+120001")){
			pos=24;
		}else if(string.equals("+130001")){
			pos=25;
		}
		return pos;
	}
	private static TimeUtil instance;
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static TimeUtil getInstance(){
		if(instance==null)
			instance = new TimeUtil();
		return instance;
	}

	/**
	 * Expects the date in characters 0–9, a weekday digit 1–7 at index 11, and the time from index
	 * 13 with hyphens; for example, a time part 08-30-00 becomes 08:30:00. The weekday name is
	 * only written to the log. A non-digit at index 11 throws NumberFormatException, and a string
	 * shorter than 13 characters throws StringIndexOutOfBoundsException.
	 */
	public String getDateByResponse(String date){
		 String result = "";
		 String date_= date.substring(0, 10);
		 String time = date.substring(13, date.length());
		 String timeFortmat = time.replace("-", ":");
		 char week = date.charAt(11);
		 LogUtil.d("lgz", "week="+week);
		 String aa = getWeek(Integer.parseInt(String.valueOf(week)));
		 LogUtil.d("lgz", "aa=="+aa);
		 result = date_+" "+timeFortmat;
		 return result;
	 }

	/**
	 * Parses in the device's default time zone. If parsing fails, the stack trace is printed and
	 * the Calendar still holds the current time, so the current time in milliseconds is returned.
	 */
	public long getMillions(String str){
		Calendar cal = Calendar.getInstance();
		  SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		  try {
			cal.setTime(sdf.parse(str));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		 long s = cal.getTimeInMillis();
		 return s;
	}
	/**
	 * limit edittext region
	 */
	public void setRegion(final Context context,final EditText et,final int MIN_MARK,final int MAX_MARK){
	     et.addTextChangedListener(new TextWatcher() {

          
          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count) {
              
          }

          
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count,
                  int after) {
              
          }

          @Override
          public void afterTextChanged(Editable s) {
              // Setting either bound to -1 turns the check off. Text that is not an int counts as
              // 0 and is never clamped. Only values above MAX_MARK are replaced by MAX_MARK, with
              // the cursor moved to the end; for example, 150 with MAX_MARK 100 becomes 100. The
              // setText runs this method again, but the new value is not above the bound, so it
              // stops there.
              if (s !=null && !s.equals("") && MIN_MARK!=-1&&MAX_MARK!=-1) {
                  int markVal = 0;
                  try {
                      markVal = Integer.parseInt(s.toString());
                  } catch (NumberFormatException e) {
                      markVal = 0;
                  }
                  if (markVal > MAX_MARK) {
                      Toast.makeText(context, "out of range", Toast.LENGTH_SHORT).show();
                      et.setText(String.valueOf(MAX_MARK));
                      et.setSelection(et.getText().length());
                  }
              }
          }
    });
 }

}
