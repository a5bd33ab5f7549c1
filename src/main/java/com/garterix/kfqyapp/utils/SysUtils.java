/*
 * Tells whether external storage is mounted for reading and writing; a read-only mount counts as
 * unavailable.
 */
package com.garterix.kfqyapp.utils;

import android.os.Environment;

/**
 * 系统工具
 */
public class SysUtils {

	/**
	 * SD卡已挂载时返回true
	 */
	public static boolean extraUse() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
