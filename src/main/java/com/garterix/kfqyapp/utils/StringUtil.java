/*
 * Form input checks: a blank test, a scan for a fixed set of characters, and an 11-digit mobile
 * number pattern.
 */
package com.garterix.kfqyapp.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/** 用户名、密码、公司名称中不允许出现的字符 */
	private static final String ILLEGAL_CHARS = "'\"<>;/\\%";

	/**
	 * Example: "13812345678" matches, "12812345678" fails on its second digit, and 10 or 12 digits
	 * fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * null、空串或只有空格时返回true
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 含有非法字符时返回true
	 */
	public static boolean containsAny(String str) {
		if (str == null) {
			return false;
		}
		for (int i = 0; i < str.length(); i++) {
			// Returns at the first character found in ILLEGAL_CHARS; null and "" return false.
			if (ILLEGAL_CHARS.indexOf(str.charAt(i)) >= 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 11位手机号码（13-19开头）
	 */
	public static boolean checkMobilephone(String str) {
		// Surrounding whitespace is trimmed before matching.
		return str != null && MOBILE.matcher(str.trim()).matches();
	}
}
