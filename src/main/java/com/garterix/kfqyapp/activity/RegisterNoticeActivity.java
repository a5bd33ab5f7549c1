/*
 * Shows a notice page in a WebView whose address comes from the server. onCreate checks
 * connectivity, shows a progress dialog and starts a worker that queues a Volley POST. The
 * response listener builds the page address and signals the main-thread handler, which loads the
 * WebView and dismisses the dialog. A failed request or an empty reply dismisses the dialog and
 * shows a toast instead.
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
import com.garterix.kfqyapp.R;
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

public class RegisterNoticeActivity extends Activity {
	private WebView register_notice;
	private AboutUsBean bean;
	private String url = Api.BASE_URI + Api.ABOUT_US.toString();
	private Button back_btn;
	private Handler hands;
	/**
	 * Set by the response listener just before message 1 is sent, then read by the handler when it
	 * loads the page.
	 */
	private String url_notice;
	private RequestQueue mRequestQueue;
	private CentreProgressDialog progressDialogs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_notice);
		register_notice = (WebView) findViewById(R.id.register_notice);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// 数据请求初始化
		mRequestQueue = Volley.newRequestQueue(this); 
		// Without a connection no request is made and no dialog appears, so the page stays blank
		// until the user goes back.
		if (!NetworkControl.getNetworkState(getApplicationContext())) {
			// 网络判断
			ToastUtils.getInstance(getApplicationContext()).makeText(
					R.string.toast_network);
		} else {
			// 网络判断
			startProgressDialog();
			new Thread(new Threads(url)).start();
		}
		// Created after the worker starts, yet the queue delivers its listener calls on the main
		// thread, which is still busy in onCreate, so hands is set before any listener can use it.
		hands = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					register_notice.loadUrl(url_notice);
					stopProgressDialog();
					break;
				case 2:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							R.string.toast_network_null);
					break;
				default:
					break;
				}
			};
		};
	}

	/**
	 * Built once and reused while it exists, stretched to the full display width. Dismissing sets
	 * it back to null, so the next call builds a new one.
	 */
	private void startProgressDialog() {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			progressDialogs.getWindow().setAttributes(lp);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	// 线程
	class Threads implements Runnable {
		private String url = "";
		public com.android.volley.Request<JSONObject> request;
		private Map<String, String> params;

		public Threads(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			// The thread only builds and enqueues the request; the network work and the listener
			// calls run through the Volley queue.
			request = new NormalPostRequest(url, params,
					new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject response) {
							// An empty JSON object is treated like a network error. Otherwise the
							// page address is weburl followed directly by grzcxz, with no
							// separator added.
							if (StringUtil.isBlank(response.toString())|| response.toString().equals("{}")) {
								hands.sendEmptyMessage(2);
							} else {
								bean = PullUtil.getAbout(response
										.toString());
								url_notice = bean
										.getWeburl() + bean.getGrzcxz();
								hands.sendEmptyMessage(1);
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hands.sendEmptyMessage(2);
						}
					});
			mRequestQueue.add(request);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue when the screen closes so it dispatches nothing more for a finished
		// activity.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
