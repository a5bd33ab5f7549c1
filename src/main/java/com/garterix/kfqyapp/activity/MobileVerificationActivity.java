/*
 * Recovers a password from a mobile number and a business licence number. onClick validates both
 * fields locally, shows a progress dialog and starts a thread that enqueues a POST to
 * FIND_PASSWORD. The Volley listeners parse the reply into operatebean and post message 1 or 2 to
 * hands, and both handler branches close the dialog first. On a positive result the screen opens
 * DialogActivity with the returned username and password, offering to log in, and then finishes
 * itself. Otherwise it shows a toast and stays open for another try.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 找回密码：手机号码和营业执照号码验证
 */
public class MobileVerificationActivity extends Activity implements View.OnClickListener {
	private Button back_btn, find_btn;
	private EditText edit_mobile, edit_license;
	private Handler hands;
	private RequestQueue mRequestQueue;
	/**
	 * Set by the response listener before message 1. The listener sends 1 only when this is
	 * non-null with a non-blank result, so case 1 can read it directly.
	 */
	private OperateBean operatebean;
	private String url = Api.BASE_URI + Api.FIND_PASSWORD.toString();
	/**
	 * Null whenever no dialog is showing. startProgressDialog builds a dialog lazily and
	 * stopProgressDialog discards it, so each request gets a fresh one.
	 */
	private CentreProgressDialog progressDialogs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_verification);
		back_btn = (Button) findViewById(R.id.back_btn);
		find_btn = (Button) findViewById(R.id.find_btn);
		edit_mobile = (EditText) findViewById(R.id.edit_mobile);
		edit_license = (EditText) findViewById(R.id.edit_license);
		back_btn.setOnClickListener(this);
		find_btn.setOnClickListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		hands = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					// The result is a numeric string, and any value above 0 counts as success. For
					// example, "1" opens the login prompt, while "0" or "-1" shows the wrong-input
					// toast.
					if (Integer.parseInt(operatebean.getResult()) > 0) {
						Intent intent = new Intent(MobileVerificationActivity.this, DialogActivity.class);
						intent.putExtra("hint", "验证成功，您的用户名为" + operatebean.getUsername() + "，是否现在登录？");
						intent.putExtra("username", operatebean.getUsername());
						intent.putExtra("password", operatebean.getPassword());
						intent.putExtra("pics", "2");
						intent.putExtra("mark", "0");
						startActivity(intent);
						finish();
					} else {
						ToastUtils.getInstance(getApplicationContext()).makeText("手机号码或营业执照号码不正确");
					}
					break;
				case 2:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network_null);
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.find_btn:
			// The checks run in order and stop at the first failure, so only one toast appears:
			// blank mobile, malformed mobile, blank licence, forbidden characters in the licence,
			// then no network. The dialog and the request start only when all five pass.
			if (StringUtil.isBlank(edit_mobile.getText().toString().trim())) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入手机号码！");
			} else if (!StringUtil.checkMobilephone(edit_mobile.getText().toString().trim())) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入正确的手机号码！");
			} else if (StringUtil.isBlank(edit_license.getText().toString().trim())) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入营业执照号码！");
			} else if (StringUtil.containsAny(edit_license.getText().toString().trim())) {
				ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_feifazifu);
			} else if (!NetworkControl.getNetworkState(getApplicationContext())) {
				ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
			} else {
				startProgressDialog();
				new Thread(new Threads(url)).start();
			}
			break;
		}
	}

	class Threads implements Runnable {
		protected static final String TAG = "test";
		private Request<JSONObject> request;
		private String url = "";
		private Map<String, String> params;

		public Threads(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			params = new HashMap<String, String>();
			// Both fields are read and trimmed again here. The mobile number goes under AAE139 and
			// the licence number under AAB007.
			params.put("AAE139", edit_mobile.getText().toString().trim());
			params.put("AAB007", edit_license.getText().toString().trim());
			request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					operatebean = PullUtil.getOperate(response.toString());
					// A reply that parses to nothing, or has a blank result, is reported like a
					// network error (message 2), not as wrong input.
					if (operatebean != null && !StringUtil.isBlank(operatebean.getResult())) {
						hands.sendEmptyMessage(1);
					} else {
						hands.sendEmptyMessage(2);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, error.getMessage(), error);
					hands.sendEmptyMessage(2);
				}
			});
			mRequestQueue.add(request);
		}
	}

	private void startProgressDialog() {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams params = progressDialogs.getWindow().getAttributes();
			// Stretches the dialog window to the full width of the display.
			params.width = display.getWidth();
			progressDialogs.getWindow().setAttributes(params);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			// Clearing the field makes the next startProgressDialog build a new dialog instead of
			// reusing this one.
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		mRequestQueue.stop();
		super.onDestroy();
	}
}
