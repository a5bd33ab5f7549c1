/*
 * Keeps one application instance reachable statically, tracks activities so exit can finish them
 * together, and answers location requests by broadcast. A Const.RECEIVER broadcast starts the
 * location client. The first fix that has an address string stops the client and broadcasts
 * Const.RESULT, carrying that address under the key address.
 */
package com.garterix.kfqyapp.app;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.garterix.kfqyapp.utils.Const;

import java.util.LinkedList;
import java.util.List;

/**
 * 应用：管理打开的Activity，应答定位请求
 */
public class QYApplication extends Application {

	private static QYApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();
	private LocationClient mLocationClient;

	/**
	 * Returns null until onCreate has run.
	 */
	public static QYApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Fixes without an address are ignored and the client keeps running, so a later
				// fix can still answer the request.
				if (location == null || location.getAddrStr() == null) {
					return;
				}
				mLocationClient.stop();
				Intent intent = new Intent(Const.RESULT);
				intent.putExtra("address", location.getAddrStr());
				sendBroadcast(intent);
			}
		});
		IntentFilter filter = new IntentFilter();
		filter.addAction(Const.RECEIVER);
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// 收到定位请求：开始定位，结果在onReceiveLocation里广播出去
				mLocationClient.start();
			}
		}, filter);
	}

	/**
	 * 添加Activity
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	/**
	 * 关闭所有添加过的Activity
	 */
	public void exit() {
		// Skips activities already finishing, so one added twice is finished once.
		for (Activity activity : activityList) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
		activityList.clear();
	}
}
