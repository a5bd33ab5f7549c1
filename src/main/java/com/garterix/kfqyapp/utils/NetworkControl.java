/*
 * Reports whether ConnectivityManager has an active network that is connected.
 */
package com.garterix.kfqyapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkControl {

	/**
	 * 有已连接的网络时返回true
	 */
	public static boolean getNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// There is no active network info when no network is up. A network that is still
		// connecting gives false.
		return info != null && info.isConnected();
	}
}
