/*
 * Collects company registration input, validates it on the UI thread and posts it to Api.BASE_URI
 * plus Api.COMS_REGISTER through a Volley queue. When every check passes, the register button
 * shows a progress dialog, fills the data map and starts a Threads runnable that enqueues a
 * NormalPostRequest. Its listeners parse the reply into operatebean and post message 1 or 2 to the
 * Handler hands. The handler closes the dialog and calls result(), which routes by result code.
 * Start and end dates share one DatePickerDialog, and selectFlag tells onDateSet which field to
 * fill.
 */
package com.garterix.kfqyapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.CurrentTime;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description: 注册界面
 * 
 */
@SuppressLint("HandlerLeak")
public class RegisterActivity extends Activity implements
		View.OnClickListener {
	private EditText edit_company_name, edit_license_number, edit_phone_number;
	private Button register_button, back_btn;
	private RelativeLayout rel_start_time, rel_end_time,rel_license_type;
	private TextView register_start_time, register_end_time,register_license_type, register_notice;
	private Intent intent;
	private CheckBox register_select_chk;
	private Map<String, String> data;
	private RequestQueue mRequestQueue;
	/**
	 * Created in inits(). The request listeners send it what 1 when the reply parsed to a bean,
	 * and what 2 on a null parse or a network error.
	 */
	private Handler hands;
	/**
	 * Written by the response listener before message 1 is sent. The handler and result() then
	 * read it, so they rely on that order.
	 */
	private OperateBean operatebean;
	private static final int DATA_PICKER_ID = 1;
	/**
	 * 0 makes the date picker fill the start date and 1 the end date; each row's listener sets it
	 * just before showDialog. Being static, it is shared by every instance of this activity.
	 */
	private static int selectFlag = 0;
	public static final int TYPE=1;  //选择证件类型返回码
	private String license_text;     //证件类型汉字
	/**
	 * Stays empty until the type-selection screen returns. The register checks refuse to submit
	 * while it is blank, and it is sent as AAB006.
	 */
	private String license_id="";         //证件类型ID
	/**
	 * Created lazily by startProgressDialog and reset to null by stopProgressDialog, so each show
	 * after a stop builds a fresh dialog.
	 */
	private CentreProgressDialog progressDialogs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		register_notice = (TextView) findViewById(R.id.register_notice);
		register_notice.setOnClickListener(this);
		inits();
	}

	@SuppressLint("HandlerLeak")
	public void inits() {
		edit_company_name = (EditText) findViewById(R.id.edit_company_name);
		edit_license_number = (EditText) findViewById(R.id.edit_license_number);
		edit_phone_number = (EditText) findViewById(R.id.edit_phone_number);
		register_button = (Button) findViewById(R.id.register_button);
		back_btn = (Button) findViewById(R.id.back_btn);
		register_start_time = (TextView) findViewById(R.id.register_start_time);
		register_end_time = (TextView) findViewById(R.id.register_end_time);
		register_select_chk = (CheckBox) findViewById(R.id.register_select_chk);
		register_license_type = (TextView) findViewById(R.id.register_license_type);
		rel_start_time = (RelativeLayout) findViewById(R.id.rel_start_time);
		rel_end_time = (RelativeLayout) findViewById(R.id.rel_end_time);
		rel_license_type = (RelativeLayout) findViewById(R.id.rel_license_type);
		rel_license_type.setOnClickListener(this);
		rel_start_time.setOnClickListener(new ShowClickListener());
		rel_end_time.setOnClickListener(new ShowClickListener2());
		register_button.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		/** 实例化请求序列 **/
		mRequestQueue = Volley.newRequestQueue(this);
		/** 处理请求结果 **/
		hands = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					// getResult() is parsed as an int, so the reply's result must be a decimal
					// integer string.
					result(Integer.parseInt(operatebean.getResult()));
					break;
				case 2:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"请求失败，请稍候重试！");
					break;
				}
			}
		};
	}
	
	/**
	 * 返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results without data change nothing. For TYPE, the picker returns its display text under
		// data and its id under ids.
		if(data!=null){
			switch (requestCode) {
			case TYPE:
				license_text=data.getStringExtra("data");
				register_license_type.setText(license_text);
				license_id=data.getStringExtra("ids");
				break;

			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.register_button:
			// Checks run top to bottom and stop at the first failure, each with its own toast.
			// Nothing is sent until the agreement box is ticked and every field passes.
			if (!NetworkControl.getNetworkState(getApplicationContext())) {
				ToastUtils.getInstance(getApplicationContext())
						.makeText(R.string.toast_network);
			} else {
				if (register_select_chk.isChecked()) {
					// Company name and license number are checked after trimming, but the map
					// below receives their untrimmed text.
					if (StringUtil.isBlank(edit_company_name.getText()
							.toString().trim())) {
						ToastUtils.getInstance(this).makeText("请输入公司名称！");
					} else if (StringUtil.containsAny(edit_company_name
							.getText().toString().trim())) {
						ToastUtils.getInstance(this).makeText("公司名称包含非法字符！");
					} else if (StringUtil.isBlank(license_id)) {
						ToastUtils.getInstance(this).makeText("请选择证件类型！");
					} else if (StringUtil.isBlank(edit_license_number.getText()
							.toString().trim())) {
						ToastUtils.getInstance(this).makeText("请输入营业执照号！");
					} else if (StringUtil.containsAny(edit_license_number
							.getText().toString().trim())) {
						ToastUtils.getInstance(this).makeText("营业执照号包含非法字符！");
					} else if (StringUtil.isBlank(register_start_time.getText().toString())) {
						ToastUtils.getInstance(this).makeText("请选择起始日期！");
					} else if (StringUtil.isBlank(register_end_time.getText().toString())) {
						ToastUtils.getInstance(this).makeText("请选择终止日期！");
					} else if (!StringUtil.checkMobilephone(edit_phone_number
							.getText().toString())) {
						System.out.println("edit_phone_number.getText().toString()+++"+edit_phone_number.getText().toString());
						ToastUtils.getInstance(this).makeText("请输入正确的手机号码！");
					} else {
						// The dialog stays up until the handler receives message 1 or 2. The dates
						// are sent as the year-month-day text that onDateSet put into the fields.
						startProgressDialog();
						data = new HashMap<String, String>();
						data.put("AAB004", edit_company_name.getText().toString());
						data.put("AAB006", license_id);
						data.put("AAB007", edit_license_number.getText().toString());
						data.put("AAB010", register_start_time.getText().toString());
						data.put("AAB011", register_end_time.getText().toString());
						data.put("AAE139", edit_phone_number.getText().toString());
						// Threads only builds the request and adds it to the queue. The reply
						// arrives later through its listeners.
						new Thread(new Threads(Api.BASE_URI + Api.COMS_REGISTER.toString(), data))
								.start();
					}
				} else {
					ToastUtils.getInstance(
							getApplicationContext()).makeText("勾选同意后才能注册哦");
				}

			}
			break;
		case R.id.rel_license_type:
			intent = new Intent(this, SelectUctTypeActivity.class);
			// Its reply comes back in onActivityResult under request code TYPE.
			startActivityForResult(intent, TYPE);
			break;
		case R.id.register_notice:
			intent=new Intent(this,RegisterNoticeActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * 创建以当前日期为初值的日期选择对话框
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATA_PICKER_ID:
			// The current date is split on dashes and needs at least year, month and day parts.
			// The month is lowered by one because DatePickerDialog counts months from 0, so a
			// month part of 5 opens the picker on index 4. showDialog reuses a created dialog, so
			// this initial date is fixed at the first opening.
			String currentDate = CurrentTime.get_Current_Date();
			String date[] = currentDate.split("-");
			Log.e("", date[0] + "-" + date[1] + "-" + date[2]);
			dialog = new DatePickerDialog(this, onDateSetListener,
					Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1,
					Integer.parseInt(date[2]));
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/** 开始时间单击事件 **/
	private class ShowClickListener implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			selectFlag = 0;
			showDialog(DATA_PICKER_ID);
		}
	}

	/** 截止时间单击事件 **/
	private class ShowClickListener2 implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			selectFlag = 1;
			showDialog(DATA_PICKER_ID);
		}
	}

	/**
	 * 监听器
	 */
	DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// monthOfYear is 0-based, so index 0 and day 7 give year-1-7 with no zero padding.
			// compare_date's yyyy-MM-dd pattern still parses that text.
			String time = new StringBuilder().append(year).append("-")
					.append(monthOfYear + 1).append("-").append(dayOfMonth)
					.toString();
			Log.e("时间为：", time);
			// A date before today is refused for either field. While the other field is still
			// empty, compare_date fails to parse it and returns 0, so the picked date is accepted.
			if (compare_date(time, CurrentTime.get_Current_Date()) == -1) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"开始时间要小于结束时间");
			} else {
				if (selectFlag == 0) {
					if (compare_date(time, register_end_time.getText()
							.toString()) == 1) {
						ToastUtils.getInstance(getApplicationContext())
								.makeText("请修改截止时间");
					} else {
						register_start_time.setText(time);
					}
				} else {
					if (compare_date(register_start_time.getText().toString(),
							time) == 1) {
						ToastUtils.getInstance(getApplicationContext())
								.makeText("开始时间要小于结束时间");
					} else {
						register_end_time.setText(time);
					}
				}
			}

		}
	};

	/**
	 * 
	 * 比较时间，那个在前那个在后
	 */
	public static int compare_date(String DATE1, String DATE2) {
		// Returns 1 when DATE1 is later than DATE2, -1 when it is earlier and 0 when they are
		// equal. Any parse failure, such as an empty string, is caught and also yields 0.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date dt1 = df.parse(DATE1);
			Date dt2 = df.parse(DATE2);
			if (dt1.getTime() > dt2.getTime()) {
				System.out.println("dt1 在dt2前");
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				System.out.println("dt1在dt2后");
				return -1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	/** 处理返回值 ***/
	private void result(int i) {
		// A positive code is success. picnooff, parsed as an int, equal to 1 sends the user to
		// UploadCardActivity with the company name, license number and returned credentials.
		// Otherwise DialogActivity offers login with mark 0. Both paths finish this screen. Codes
		// -1, -2, -20 and 0 open ResultDialogActivity with a matching message, and any other
		// non-positive code shows nothing.
		if (i > 0) {
			if (Integer.parseInt(operatebean.getPicnooff()) == 1) {
				ToastUtils.getInstance(getApplicationContext()).makeText("注册成功，上传证件后才能登录");
				Intent intent = new Intent(this, UploadCardActivity.class);
				intent.putExtra("qyname", edit_company_name.getText()
						.toString().trim());
				intent.putExtra("zzhm", edit_license_number.getText()
						.toString().trim());
				intent.putExtra("name", operatebean.getUsername());
				intent.putExtra("password", operatebean.getPassword());
				intent.putExtra("pics", operatebean.getPicnooff());
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(getApplicationContext(),
						DialogActivity.class);
				intent.putExtra("hint", "注册成功是否现在登录！");
				intent.putExtra("username", operatebean.getUsername());
				System.out.println("operatebean.getUsername()+++++++++"+operatebean.getUsername());
				intent.putExtra("password", operatebean.getPassword());
				intent.putExtra("pics", operatebean.getPicnooff());
				intent.putExtra("mark", "0");
				startActivity(intent);
				finish();
			}
			return;
		}
		switch (i) {
		case -1:
			intent = new Intent(this, ResultDialogActivity.class);
			intent.putExtra("top", "注册失败");
			intent.putExtra("context", "信息填写有误！");
			startActivity(intent);
			break;
		case -2:
			intent = new Intent(this, ResultDialogActivity.class);
			intent.putExtra("top", "注册失败");
			intent.putExtra("context", "该工商执照号码已被注册！");
			startActivity(intent);
			break;
		case -20:
			intent = new Intent(this, ResultDialogActivity.class);
			intent.putExtra("top", "注册失败");
			intent.putExtra("context", "单位信息不存在！");
			startActivity(intent);
			break;
		case 0:
			intent = new Intent(this, ResultDialogActivity.class);
			intent.putExtra("top", "注册失败");
			intent.putExtra("context", "信息填写有误！");
			startActivity(intent);
			break;
		}
	}

	/** 网络请求 **/
	class Threads implements Runnable {

		private String url = "";
		private Map<String, String> params;
		private int code;
		private Request<JSONObject> request;
		protected static final String TAG = "test";

		public Threads(String uri, Map<String, String> data) {
			this.url = uri;
			this.params = data;
		}

		@Override
		public void run() {
			System.out.println("------------------"+params);
			// Runs on the new thread only to build and enqueue the request; the queue performs the
			// network call. On a reply, operatebean is set first and then message 1 tells the
			// handler to read it.
			request = new NormalPostRequest(url, params,
					new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							operatebean = PullUtil.getOperate(response.toString());
							if (operatebean != null) {
								hands.sendEmptyMessage(1);
							} else {
								hands.sendEmptyMessage(2);
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Message 2 is sent before logging, so the handler closes the dialog
							// and shows the failure toast whatever the error holds.
							hands.sendEmptyMessage(2);
							Log.e(TAG, error.getMessage(), error);
						}
					});
			mRequestQueue.add(request);
		}
	}
	
	private void startProgressDialog() {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			// Only a newly created dialog gets its window width set to the full display width and
			// its loading message.
			WindowManager windowManager = getWindowManager();
		 	Display display = windowManager.getDefaultDisplay();
		 	WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
		 	lp.width = display.getWidth(); // 设置宽度
		 	progressDialogs.getWindow().setAttributes(lp);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	/**
	 * 
	 * @description 隐藏等待
	 */
	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers when the screen is destroyed, so no further queued
		// requests are processed for it.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
