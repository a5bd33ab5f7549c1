/*
 * Fetches the about-us page address from the server and shows that page in a WebView. Without a
 * network connection, onCreate only shows a toast. Otherwise it shows a progress dialog and starts
 * a thread whose Threads runnable queues a Volley POST. The reply is parsed into about_us, and
 * message 1 to hands loads it and closes the dialog. An empty reply or an error sends message 2
 * instead, which closes the dialog and shows a toast.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.bean.AboutUsBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.Map;

import org.json.JSONObject;

//关于我们
public class AboutUsActivity extends Activity implements View.OnClickListener{
	
	/**返回键*/
	private Button back_btn;
	/**关于我们内容*/
	private WebView about_ours;
	private String url = Api.BASE_URI + Api.ABOUT_US.toString();
	
	private Handler hands ;
	private AboutUsBean bean;
	/** 网络请求**/
	private RequestQueue mRequestQueue;
	/**
	 * Written by the response listener just before message 1 is sent, so the handler reads the
	 * address from the latest successful reply.
	 */
	private String about_us ;
	//加载等待框
	private CentreProgressDialog progressDialogs = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		about_ours = (WebView) findViewById(R.id.about_ours);
		//网络请求
		mRequestQueue = Volley.newRequestQueue(this);
		if (!NetworkControl.getNetworkState(getApplicationContext())) {//判断有无网络
			ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
		} else {//有网络，则发送请求
			startProgressDialog();
			// The thread only builds and queues the request; Volley makes the network call on its
			// own threads and runs the listeners on the main thread.
			new Thread(new Threads(url)).start();
		}
		
		// Created on the main thread, so the WebView and the dialog are only touched there; 1
		// means data arrived and 2 means there is nothing to show.
		hands = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				
				case 1://关于我们数据返回成功
					about_ours.loadUrl(about_us);
					stopProgressDialog();
					break;
				case 2://无数据或请求失败，提示无数据
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network_null);
					break;
				}
			};
		};
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
	/**
	 * 开启加载等待框
	 */
	private  void startProgressDialog(){
		if (progressDialogs == null){
			progressDialogs = CentreProgressDialog.createDialog(this);

			WindowManager wm = getWindowManager();
			Display d = wm.getDefaultDisplay();
			WindowManager.LayoutParams p = progressDialogs.getWindow().getAttributes();
			p.width = d.getWidth();
			progressDialogs.getWindow().setAttributes(p);

			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();

	}

	/**
	 * 停止加载等待框
	 */
	private void stopProgressDialog(){
		// Nulling the field makes the next start build a new dialog, and a second stop does
		// nothing.
		if (progressDialogs != null){
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}
	class Threads implements Runnable {
		private String url;
		private Map<String, String> params;
		public Request<JSONObject> request;

		public Threads(String url) {
			this.url = url;
		}

		public void run() {
			request = new NormalPostRequest(url, params,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							// A reply that is only an empty JSON object counts as no data, the
							// same as a failed request.
							if (StringUtil.isBlank(response.toString()) || response.toString().equals("{}")) {
								hands.sendEmptyMessage(2);
							} else {
								bean = PullUtil.getAbout(response.toString());
								// The page address is the base web address followed by the gywm
								// field, so "A/" and "b.html" give "A/b.html".
								about_us = bean.getWeburl() + bean.getGywm();
								hands.sendEmptyMessage(1);
							}
						}

					}, new Response.ErrorListener() {
						public void onErrorResponse(VolleyError error) {
							hands.sendEmptyMessage(2);
						}
					});
			mRequestQueue.add(request);
		}

	};

	@Override
	protected void onDestroy() {
		mRequestQueue.stop();
		super.onDestroy();
	}
}
