/*
 * Collects a subject and a body from two text fields, posts them with a stored id to the feedback
 * endpoint through Volley, and reports the outcome with toasts. Pressing the submit button checks
 * both fields, shows a progress dialog and starts a Threads runnable, which builds a
 * NormalPostRequest and queues it. The response or error listener sends a what-code to the Handler
 * hands, which dismisses the dialog and shows the matching message. The id is read from the
 * "denglu" preferences under "aab001", which LoginActivity writes after a successful login.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.SharedPreferences;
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
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackActivity extends Activity implements View.OnClickListener{
	private Button back_btn,finsh_btn;
	private EditText zhuti_edit,yijian_edit;
	private Handler hands;
	private RequestQueue mRequestQueue;
	private SharedPreferences biaoshi;
	/**
	 * Built once, when the activity is constructed, by joining the base address and the feedback
	 * path.
	 */
	private String url = Api.BASE_URI+Api.FEEDBACK_ADD.toString();
	private CentreProgressDialog progressDialogs=null;
	private String result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
	}

	private void init() {
		zhuti_edit=(EditText) findViewById(R.id.zhuti_edit); 
		yijian_edit=(EditText) findViewById(R.id.yijian_edit);
		finsh_btn=(Button) findViewById(R.id.finsh_btn);
		finsh_btn.setOnClickListener(this);
		back_btn=(Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		// The Handler is created on the main thread in init, so handleMessage runs on the UI
		// thread. Code 1 means success, 2 means a blank or non-positive result, 3 means a Volley
		// error, and 11 means an empty body. Every branch dismisses the progress dialog first.
		hands = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what){
				case 1:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("上传反馈成功");
					break;
				case 2:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("上传反馈失败");
					break;
				case 3:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network_null);
					break;
				case 11:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("未获取到数据");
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
		case R.id.finsh_btn:
			// The subject is checked before the content, and only for blankness; trimming happens
			// when Threads builds the parameters.
			if(StringUtil.isBlank(zhuti_edit.getText().toString())){
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入意见主题");

			}else if(StringUtil.isBlank(yijian_edit.getText().toString())){
				ToastUtils.getInstance(getApplicationContext()).makeText("请输入意见内容");

			}else {
				//提交反馈意见
				startProgressDialog();
				// The background thread only builds and enqueues the request. Volley delivers the
				// listener callbacks on the main thread.
				new Thread(new Threads(url)).start();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * The field values are read in run, not at click time, so the text sent is what the fields
	 * hold when the thread runs.
	 */
	class Threads implements Runnable{
		protected static final String TAG = "test";
		private Request<JSONObject> request;
		private String url="";
		private Map<String,String> params;

		public Threads(String url){
			this.url=url;
		}

		@Override
		public void run() {
			params = new HashMap<String,String>();
			// If no login has stored the id, an empty string is sent.
			params.put("AAB001", biaoshi.getString("aab001", ""));
			params.put("zt", zhuti_edit.getText().toString().trim());
			params.put("nr", yijian_edit.getText().toString().trim());
			request=new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					System.out.println("++++++++"+response.toString());
					if(StringUtil.isBlank(response.toString())){
						hands.sendEmptyMessage(11);
					}else {
						// PullUtil.getResult pulls the result string from the body. For example,
						// "3" is greater than 0, so code 1 is sent and the activity finishes; "0"
						// or "-2" sends code 2.
						result=PullUtil.getResult(response.toString());
						if(StringUtil.isBlank(result)){
							hands.sendEmptyMessage(2);
						}else {
							if(Integer.parseInt(result)>0){
								hands.sendEmptyMessage(1);
								// Message 1 is queued before finish, so the success toast still
								// appears after the screen closes.
								finish();
							}else {
								hands.sendEmptyMessage(2);
							}
						}
					}

				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					hands.sendEmptyMessage(3);
					Log.e(TAG, error.getMessage(), error);
				}
			});
			mRequestQueue.add(request);
		}
	}
	/**
	 * The dialog is created lazily at full display width. stopProgressDialog nulls the field, so
	 * each submit builds a fresh dialog.
	 */
	private void startProgressDialog(){
		if (progressDialogs == null){
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams params = progressDialogs.getWindow().getAttributes();

			params.width = display.getWidth();
			progressDialogs.getWindow().setAttributes(params);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}
	private void stopProgressDialog(){
		if (progressDialogs != null){
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers with the activity, so no more queued requests are
		// processed.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
