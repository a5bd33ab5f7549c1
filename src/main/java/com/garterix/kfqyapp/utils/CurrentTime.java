/*
 * Formats the current moment with SimpleDateFormat in the device's default locale and time zone,
 * returning either a display string or a parsed int. Each method builds its own formatter, so no
 * state is shared between calls.
 */
package com.garterix.kfqyapp.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 格式化时间的工具类
 *
 */
public class CurrentTime {

	/**
	 * 获取当前系统时间 页面显示用 显示格式为：MM月dd日HH时mm分
	 */
	public static String getCurrentTimeLow() {
		SimpleDateFormat myFmt = new SimpleDateFormat("MM月dd日HH时mm分");
		return myFmt.format(new Date());
	}

	/**
	 * 显示当前时间，精确到秒
	 */
	public static String getCurrentTimeHigh() {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		return myFmt.format(new Date());
	}
	
	/**
	 * 获取当前年份
	 */
	public static String getCurrentYear() {
		// The trailing "-" is part of the result, so FormatTime can remove the whole year prefix
		// from a "yyyy-MM-dd" string in one replace.
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-");
		return myFmt.format(new Date());
	}

	/**
	 * 获取当前月份
	 */
	public static String getCurrentMonth() {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月");
		return myFmt.format(new Date());
	}
	
	public static String getCurrentDay(){
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy年MM月dd日");
		return myFmt.format(new Date());
	}
	
	/**
	 * 获取当前日期
	 * 
	 */
	public static String get_Current_Date() {
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
		return myFmt.format(new Date());
	}

	/**
	 * 获取当前年份 int型
	 */
	public static int getCurrentYearInt(){
		SimpleDateFormat myFmt = new SimpleDateFormat("yyyy");
		// The pattern yields digits only, so parseInt cannot fail here.
		return Integer.parseInt(myFmt.format(new Date()));
	}
	
	/**
	 * 获取当前月份 int型
	 */
	public static int getCurrentMonthInt(){
		SimpleDateFormat myFmt = new SimpleDateFormat("MM");
		// MM and dd are zero-padded, and parseInt drops the padding, so "09" becomes 9.
		return Integer.parseInt(myFmt.format(new Date()));
	}
	
	/**
	 * 获取当前天数 int型
	 */
	public static int getCurrentDayInt(){
		SimpleDateFormat myFmt = new SimpleDateFormat("dd");
		return Integer.parseInt(myFmt.format(new Date()));
	}
}
