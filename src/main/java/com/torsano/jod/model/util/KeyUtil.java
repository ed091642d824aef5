/*
 * Checks and converts password text for wifi security modes through a lazily created singleton.
 * getInstance must run first because it fills hexList, which is10Hex and is26Hex read to test each
 * character. passwordformat sorts mode codes into none, WEP or WPA. strToHexStr and parseToAscii
 * turn a string's default-charset bytes into hex, and parseToAscii uses the recursive toHex and
 * toHexUtil helpers before parsing the result as a number.
 */
package com.torsano.jod.model.util;

import java.util.Arrays;
import java.util.List;

/**
 * 密码
 */
public class KeyUtil {
	public static final int WPA_PASSWORD = 2;
	public static final int WEP_PASSWORD = 1;
	public static final int NONE_PASSWORD = 0;
	public static String[] hexString = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
			"F", "a", "b", "c", "d", "e", "f"};
	public static List<String> hexList;
	private static KeyUtil instance;

	/**
	 * hexList is set only on the first call; a KeyUtil built with new before getInstance ever runs
	 * would find hexList null in the hex checks.
	 */
	public static KeyUtil getInstance() {
		if (instance == null) {
			instance = new KeyUtil();
			hexList = Arrays.asList(hexString);
		}
		return instance;
	}

	/**
	 * True only for exactly 10 characters, each 0-9, A-F or a-f, so "12345abcde" passes and
	 * "12345abcdg" fails on its last character.
	 */
	public boolean is10Hex(String password) {
		if (password.length() == 10) {
			LogUtil.d("wren", "wren password" + password.length());
			for (int i = 0; i < password.length(); i++) {
				String hex = String.valueOf(password.charAt(i));
				LogUtil.d("wren", "wren hex");
				if (!hexList.contains(hex)) {
					LogUtil.d("wren", "wren false");
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	public boolean is26Hex(String password) {
		if (password.length() == 26) {
			LogUtil.d("wren", "wren password" + password.length());
			for (int i = 0; i < password.length(); i++) {
				String hex = String.valueOf(password.charAt(i));
				LogUtil.d("wren", "wren hex");
				if (!hexList.contains(hex)) {
					LogUtil.d("wren", "wren false");
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Codes not listed return SpinnerUtil.NO_PASSWORD (99); WEP here is 1 and WPA 2, while
	 * SpinnerUtil uses 0 for its WPA-style constant.
	 */
	public int passwordformat(String mode) {
		if (mode.equals("0100,1")) {
			return NONE_PASSWORD;
		} else if (mode.equals("0201,2") || mode.equals("0201,3") || mode.equals("0200,4")
				|| mode.equals("0200,5")) {
			return WEP_PASSWORD;
		} else if (mode.equals("0804,6") || mode.equals("0812,7") || mode.equals("3208,8")
				|| mode.equals("3212,9") || mode.equals("4012,10")) {
			return WPA_PASSWORD;
		}
		return SpinnerUtil.NO_PASSWORD;
	}

	/**
	 * Each byte becomes two uppercase hex digits, so "AB" gives "4142". Masking with 0x0f0 keeps
	 * only the high nibble, so a byte of -1 gives "FF".
	 */
	public String strToHexStr(String str) {
		final char[] Digit = "0123456789ABCDEF".toCharArray();
		StringBuilder sb = new StringBuilder("");
		byte[] bs = str.getBytes();
		int bit;
		for (int i = 0; i < bs.length; i++) {
			bit = (bs[i] & 0x0f0) >> 4;
			sb.append(Digit[bit]);
			bit = bs[i] & 0x0f;
			sb.append(Digit[bit]);
		}
		return sb.toString().trim();
	}

	/**
	 * Joins each byte's hex and parses the result in base 16, so "A" gives "41" and 65, and "AB"
	 * gives 16706. An empty string or a value past Integer.MAX_VALUE fails to parse and returns
	 * 128.
	 */
	public int parseToAscii(String str) {
		StringBuilder sb = new StringBuilder();
		byte[] bs = str.getBytes();
		for (int i = 0; i < bs.length; i++) {
			String string = toHex(bs[i]);
			sb.append(string);
		}
		int strA = 128;
		try {
			strA = Integer.parseInt(sb.toString(), 16);
		} catch (Exception e) {
			LogUtil.e("wren", "parseToAscii Exception");
		}

		return strA;
	}

	/**
	 * Recurses on n/16 and appends the last digit, so 65 gives "4" then "1". No leading zero is
	 * added, so 5 gives "5".
	 */
	private static String toHex(int n) {
		StringBuilder sb = new StringBuilder();
		if (n / 16 == 0) {
			return toHexUtil(n);
		} else {
			String t = toHex(n / 16);
			int nn = n % 16;
			sb.append(t).append(toHexUtil(nn));
		}

		return sb.toString();
	}

	private static String toHexUtil(int n) {
		String rt = "";
		switch (n) {
		case 10:
			rt += "A";
			break;
		case 11:
			rt += "B";
			break;
		case 12:
			rt += "C";
			break;
		case 13:
			rt += "D";
			break;
		case 14:
			rt += "E";
			break;
		case 15:
			rt += "F";
			break;
		default:
			rt += n;
		}
		return rt;
	}
}
