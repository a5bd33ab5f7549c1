/*
 * Shows toasts with a custom layout and suppresses repeats. If the same text or string resource
 * was shown less than 2000 ms ago, the call is ignored. A single instance holds the application
 * context and a map from each shown key to the time it was last displayed.
 */
package com.garterix.kfqyapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garterix.kfqyapp.activity.R;

import java.util.HashMap;

/**
 * 自定义TOAST
 * 
 */
public class ToastUtils extends Activity{

	Context context;
	/**
	 * Singleton: the application context of the first Context passed is kept, and contexts passed in
	 * later calls are ignored.
	 */
	private static ToastUtils toast;
	/**
	 * The keys mix Strings and Integers. A resource id and its resolved text never collide, so
	 * each is throttled separately.
	 */
	private HashMap<Object, Long> map = new HashMap<Object, Long>();
	
	/**
	 * Replaced on every shown toast; earlier toasts are not cancelled, so they simply queue behind
	 * one another.
	 */
	protected static Toast currentToast=null;  //当前的toast  
	protected static Toast spareToast=null;  
	
	private ToastUtils(Context context) {
		super();
		this.context = context;
	}
	public static ToastUtils getInstance(Context context){
		if(toast == null){
			toast = new ToastUtils(context.getApplicationContext());
		}
		return toast;
	}
	
	
	public void makeText(int resId) {
		makeText( resId, Toast.LENGTH_SHORT);// 默认Toast 的时间长度就设置为 短
	}
	
	public void makeText( String str) {
		makeText( str, Toast.LENGTH_SHORT);// 默认Toast 的时间长度就设置为 短
	}
	
	public void makeText( String str, int time){		
		View v = LayoutInflater.from(context).inflate(R.layout.toast_background, null);
		TextView text = (TextView)v.findViewById(R.id.text);
		text.setText(str);// 字符
		// 同一内容2秒内只显示一次
		if (map.get(str) == null || System.currentTimeMillis() - map.get(str) > 2000) {
			currentToast = new Toast(context);
				currentToast.setDuration(time);// 设置显示时间
				currentToast.setView(v);
				currentToast.show();
			// The time is recorded only when a toast actually shows, so ignored calls don't extend
			// the window. Shown at 0 ms, a repeat at 1500 is skipped and one at 2100 is shown.
			map.put(str, System.currentTimeMillis());
		}
	}
	
	public void makeText( int resId, int time){
		if (map.get(resId) == null
				|| System.currentTimeMillis() - map.get(resId) > 2000) {
			View v = LayoutInflater.from(context).inflate(R.layout.toast_background, null);
			TextView text = (TextView)v.findViewById(R.id.text);
			// The resource is resolved only after the throttle check passes.
			String st = context.getString(resId);
			text.setText(st);// 字符
			currentToast = new Toast(context);
				currentToast.setDuration(time);// 设置显示时间
				currentToast.setView(v);
				currentToast.show();
			map.put(resId, System.currentTimeMillis());
		}
	}
}
