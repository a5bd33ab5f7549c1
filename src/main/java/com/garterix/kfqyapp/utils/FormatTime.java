package com.garterix.kfqyapp.utils;

/**
 * 格式化时间
 *
 */
public class FormatTime {

	/**
	 *	通过截取字符串，去掉当前年份，得到月份和日期
	 */
	public static String getFormatMonthDay(String time){
		// Keeps the part before "T" and removes the current "yyyy-", leaving "MM-dd". Dates from
		// other years keep their year. Input without "T" is taken whole, and null throws.
		String[] date = time.split("T");
		date[0] = date[0].replace(CurrentTime.getCurrentYear(), "");
		return date[0];
	}

}
