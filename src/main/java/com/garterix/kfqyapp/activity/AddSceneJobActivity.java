/*
 * Lets the user add a job to a booth, or edit an existing one, and posts it to the server. When
 * the "date" extra holds a job id, the form is first filled from a QY_JOB_INFO request. The four
 * option fields are chosen in picker screens, whose results arrive in onActivityResult as a
 * display name plus a code. Network calls go through Threads, which queues a Volley request from a
 * background thread; each reply stores its parsed bean in a field and posts a message to the hands
 * Handler, which updates the UI. The booth hold is shared with ActivitySceneJob through its static
 * instance's held flag, and onDestroy reads that flag to decide whether the booth is released.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.JobDetailsBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 修改信息 （添加）
 */
public class AddSceneJobActivity extends Activity implements View.OnClickListener {
	private RelativeLayout relative_job_category, relative_degree_required, relative_salary_benefits,
			relative_work_experience,relative_end_tim;//选项布局
	/**
	 * Reused for each picker launch in onClick; the picker's answer comes back through
	 * onActivityResult, not through this field.
	 */
	private Intent intent;//show其他界面

	private TextView text_job_category, text_degree_required, text_salary_benefits, text_work_experience, top_text;//职位类别、学历要求、薪资待遇、工作经验、标题
	private EditText text_position_name,text_employ_num,text_job_description;//输入框控件
	
	
	private Button back_btn, finish_btn;//left and right 控件
	/**
	 * Request codes for startActivityForResult; onActivityResult uses them to tell which picker
	 * answered.
	 */
	public static final int ZHIWEI = 1;
	public static final int DATA_PICKER_ID = 2;
	public static final int XUELI = 3;
	public static final int XINZI = 4;
	public static final int JINGYAN = 5;

	private RequestQueue mRequestQueue;
	private Map<String, String> date;
	private Handler hands;
	private List<LoginBean> list;
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	private SharedPreferences biaoshi;
	private OperateBean opBean;//更新 删除后的信息reqult
	private JobDetailsBean bean;//所编辑的实体
	private int flag = 0;
	private String categoryName = "", educationName = "",salaryName = "",experienceName = "";
	/**
	 * Display name and code from the latest pick of each option field. In edit mode the codes are
	 * first set from the loaded job by message 1, and a later pick replaces them.
	 */
	private String categoryCode = "", educationCode = "",salaryCode = "",experienceCode = "";
	private String boothid;
	private Intent intents;
	/**
	 * Job id from the "date" extra. Blank means a new job; non-blank means edit mode, which sets
	 * the title and triggers the initial load.
	 */
	private String jobid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_add_job);
		init();
	}

	
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so each
	 * show after a stop builds a new dialog.
	 */
	private CentreProgressDialog progressDialogs = null;
	private void init() {
		// 标头与左右控件
		intents = getIntent();
		// boothid comes from the "tanwei" extra. It is sent with every save and released in
		// onDestroy while it is still unconfirmed.
		boothid = intents.getStringExtra("tanwei");
		jobid = intents.getStringExtra("date");
		databaseHelper = new DatabaseHelper(this);
		db = databaseHelper.getWritableDatabase();
		// The "denglu" preferences supply the login values sent with requests (CCMU01 as mid,
		// aab001 as baseid) and hold the BOOTH count.
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		text_job_category = (TextView) findViewById(R.id.text_job_category);
		text_degree_required = (TextView) findViewById(R.id.text_degree_required);
		text_salary_benefits = (TextView) findViewById(R.id.text_salary_benefits);
		text_work_experience = (TextView) findViewById(R.id.text_work_experience);

		top_text = (TextView) findViewById(R.id.top_text);
		
		text_position_name = (EditText) findViewById(R.id.text_position_name);
		text_employ_num = (EditText) findViewById(R.id.text_employ_num);
		text_job_description = (EditText) findViewById(R.id.text_job_description);
		
		relative_job_category = (RelativeLayout) findViewById(R.id.relative_job_category);
		relative_job_category.setOnClickListener(this);
		relative_degree_required = (RelativeLayout) findViewById(R.id.relative_degree_required);
		relative_degree_required.setOnClickListener(this);
		relative_salary_benefits = (RelativeLayout) findViewById(R.id.relative_salary_benefits);
		relative_salary_benefits.setOnClickListener(this);
		relative_work_experience = (RelativeLayout) findViewById(R.id.relative_work_experience);
		relative_work_experience.setOnClickListener(this);
		
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		finish_btn = (Button) findViewById(R.id.finish_btn);
		finish_btn.setOnClickListener(this);

		// The queue belongs to this screen (see onDestroy()).
		mRequestQueue = Volley.newRequestQueue(this);
		if (StringUtil.isBlank(jobid)) {
			top_text.setText("添加新职位");
		} else {
			top_text.setText("编辑职位");
		}
		// Created on the main thread in init, so handleMessage runs on the UI thread. Volley
		// callbacks post here after storing their parsed result in bean or opBean. Message 1 fills
		// the form after a load, 3 handles a save reply, and 5 shows the connection-failure toast.
		hands = new Handler() {

			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1://职位初始化
					stopProgressDialog();
					// bean was assigned by the load callback before message 1 was sent. Each
					// optional text below is shown only when non-blank and is cleared otherwise.
					text_job_category.setText(bean.getCCA113());
					text_position_name.setText(bean.getCCA113());//防止只更新名字。
					if(StringUtil.isBlank(bean.getACB21R())){
						text_employ_num.setText("");
					}else{
						text_employ_num.setText(bean.getACB21R());
					}
					if (StringUtil.isBlank(bean.getAAC011())) {
						text_degree_required.setText("");
					} else {
						text_degree_required.setText(bean.getAAC011());
					}
					if (StringUtil.isBlank(bean.getACC034())) {
						text_salary_benefits.setText("");
					} else {
						text_salary_benefits.setText(bean.getACC034());
					}
					if (StringUtil.isBlank(bean.getACC217())) {
						text_work_experience.setText("");
					} else {
						text_work_experience.setText(bean.getACC217());
					}
					if (StringUtil.isBlank(bean.getCCA114())) {
						text_job_description.setText("");
					} else {
						text_job_description.setText(bean.getCCA114());
					}
					
					// Codes from the loaded job become the current selections, so saving without
					// touching a picker resends them. The N-suffixed getters supply the codes,
					// while the getters above supply display text.
					categoryCode = bean.getBCA111();
					educationCode = bean.getAAC011N();
					salaryCode = bean.getACC034N();
					experienceCode = bean.getACC217N();
					break;

				case 2://快速招聘保存
					stopProgressDialog();
					LoginBean loginbean = list.get(0);
					result(Integer.parseInt(loginbean.getResult()));
					break;
				case 3://预定	
					stopProgressDialog();
					// The save reply's result: above zero counts as a successful booking; zero or
					// less only shows the failure toast and keeps this screen open.
					int t = Integer.parseInt(opBean.getResult());
					if (t > 0) {
						ToastUtils.getInstance(getApplicationContext())
								.makeText("展位预定成功！");
						SharedPreferences biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
						SharedPreferences .Editor edit = biaoshi.edit();
				        // BOOTH holds a count as a decimal string, and a success adds one, e.g.
				        // "3" is stored as "4". commit() writes synchronously before the screens
				        // close.
				        String j = biaoshi.getString("BOOTH", "");
				        int k = Integer.parseInt(j);
				        edit.putString("BOOTH",  (k+1)+"");
				        edit.commit();
						// The booth is confirmed: neither screen releases it when it closes.
						ActivitySceneJob.instance.held = false;
						// Closes this screen, then closes the booth-list screen through its static
						// instance.
						finish();
						ActivitySceneJob.instance.finish();
					} else {
						ToastUtils.getInstance(getApplicationContext())
								.makeText("展位预定失败！");
					}
					break;
				case 4://取消
					stopProgressDialog();

					break;

				case 5://请求错误
					// Shared by every request's error listener and by a "{}" load reply, so one
					// toast covers all of these failures.
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext())
				.makeText("连接失败，请稍候重试！");
					break;
				}
			}
		};
		// Edit mode only: loads the job with jobid and the user's CCMU01 value as mid. The reply
		// arrives as message 1 or 5, and either one dismisses the dialog shown here.
		if(!StringUtil.isBlank(jobid)){
			startProgressDialog();
			date = new HashMap<String, String>();
			date.put("jobid", jobid);
			date.put("mid", biaoshi.getString("CCMU01", ""));
			new Thread(new Threads(Api.BASE_URI.toString()
					+ Api.QY_JOB_INFO.toString(), date, 1)).start();
		}
		
	}

	/** 改写 intent startforResult 返回函数 */

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) { // data为null,即没有上一个Activity关闭时没有传递数据
			switch (requestCode) {
			case ZHIWEI:
				// Each picker returns its display name in "data" and its code in "ids". The name
				// is shown trimmed, and the code is kept for saving.
				categoryName = data.getStringExtra("data");
				text_job_category.setText(categoryName.trim());
				// "不限" keeps its own code, so the no-limit choice is saved; only a field never
				// picked (empty id) falls back to the loaded code.
				categoryCode = data.getStringExtra("ids");
				break;
			case XUELI:
				educationName = data.getStringExtra("data");
				text_degree_required.setText(educationName.trim());
				educationCode = data.getStringExtra("ids");
				break;
			case XINZI:
				salaryName = data.getStringExtra("data");
				text_salary_benefits.setText(salaryName.trim());
				salaryCode = data.getStringExtra("ids");
				break;
			case JINGYAN:
				experienceName = data.getStringExtra("data");
				text_work_experience.setText(experienceName.trim());
				experienceCode = data.getStringExtra("ids");
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaves without saving; onDestroy then releases the booth if it is still held.
		case R.id.back_btn:
			 finish();
			break;
		case R.id.finish_btn:
			// Fields are checked in form order against the text shown, not against the stored
			// codes. The first blank field gets its own toast, and nothing is sent.
			if(StringUtil.isBlank(text_job_category.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请选择职位类别");
			}else if(StringUtil.isBlank(text_position_name.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请输入职位名称");
			}else if(StringUtil.isBlank(text_employ_num.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请输入招聘人数");
			}else if(StringUtil.isBlank(text_degree_required.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请选择学历要求");
			}else if(StringUtil.isBlank(text_salary_benefits.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请选择薪资待遇");
			}else if(StringUtil.isBlank(text_work_experience.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请选择工作年限");
			}else if(StringUtil.isBlank(text_job_description.getText().toString())){
				ToastUtils.getInstance(getApplicationContext())
				.makeText("请输入岗位描述 ");
			}else{
				// 保存展位数据
				date = new HashMap<String, String>();
				// baseid comes from the logged-in user's aab001 preference, and boothid comes from
				// the launching intent.
				date.put("baseid",biaoshi.getString("aab001", ""));
				date.put("boothid", boothid);
					date.put("jid", "");
					// A blank id means the field was never picked. In that case the loaded job's code
					// is sent instead.
					if (StringUtil.isBlank(categoryCode)) {
						date.put("BCA111", bean == null ? "" : bean.getBCA111());// 表示不更新这个
					} else {
						date.put("BCA111", categoryCode);
					}
					// Free-text fields are sent trimmed, so leading and trailing spaces don't
					// reach the server.
					date.put("CCA113", text_position_name.getText().toString().trim());
					date.put("ACB21R", text_employ_num.getText().toString().trim());
					if (StringUtil.isBlank(educationCode)) {
						date.put("AAC011", bean == null ? "" : bean.getAAC011N());// 表示不更新这个
					} else {
						date.put("AAC011", educationCode);
					}
					if (StringUtil.isBlank(salaryCode)) {
						date.put("ACC034", bean == null ? "" : bean.getACC034N());// 表示不更新这个
					} else {
						date.put("ACC034", salaryCode);
					}
					if (StringUtil.isBlank(experienceCode)) {
						date.put("ACC217", bean == null ? "" : bean.getACC217N());// 表示不更新这个
					} else {
						date.put("ACC217", experienceCode);
					}
					date.put("CCA114", text_job_description.getText().toString().trim());

				// 保存
				startProgressDialog();
				System.out.println("+++++++++++++++"+date);
				// The QUICK_RELEASE reply is handled as message 3 and a network error as message
				// 5; either one dismisses the dialog started above.
				new Thread(new Threads(Api.BASE_URI.toString()
						+ Api.QUICK_RELEASE.toString(), date, 2)).start();
				break;
			}
			break;
			
		case R.id.relative_job_category://所属专业
			// Each option row opens its picker with its own request code; the chosen value comes
			// back in onActivityResult.
			intent = new Intent(this,SelectCraftActivity.class);
			startActivityForResult(intent, ZHIWEI);
			break;
		case R.id.relative_degree_required://学历要求
			intent = new Intent(this,SelectEducationActivity.class);
			startActivityForResult(intent, XUELI);
			break;
		case R.id.relative_salary_benefits://薪资待遇
			intent = new Intent(this,SelectSalaryActivity.class);
			startActivityForResult(intent, XINZI);
			break;
		case R.id.relative_work_experience://工作经验
			intent = new Intent(this,SelectExperiseActivity.class);
			startActivityForResult(intent, JINGYAN);
			break;
		}
	}
	
	/**
	 * 快速招聘保存
	 * 
	 * @param i
	 */
	private void result(int i) {
		if (i >= 0) {
			Intent intent = new Intent();
			intent.setAction("datachanges");
			sendBroadcast(intent);
			finish();
		} else {
			ToastUtils.getInstance(getApplicationContext()).makeText("保存失败！");
		}
	}

	public String NoSearch(String str, String ids) {
		if (str.equals("不限")) {
			return "";
		} 
		return ids;
	}

	/**
	 * 插入最新的职位数据
	 */
	private void insertRecord() {
		for (int i = 1; i < list.size(); i++) {
			LoginBean login = list.get(i);
			boolean b = queryKeywords(login.getACB210());
			if (!b) {
				ContentValues values = new ContentValues();
				values.put("acb210", login.getACB210());
				values.put("aab001", login.getAAB001());
				values.put("cca113", login.getCCA113());
				values.put("acb21r", login.getACB21R());
				values.put("ecc034", login.getECC034());
				values.put("cczy09", login.getCCPR05());

				db.insert("tab_cmjob", null, values);
			}
		}
	}

	/**
	 * 检测是否存在该关键字
	 * 
	 * @return
	 */
	private boolean queryKeywords(String keywords) {
		boolean b = false;
		Cursor cursor = db.query("tab_cmjob", new String[] { "acb210" },
				"acb210 =? ", new String[] { keywords }, null, null, null);
		while (cursor.moveToNext()) {
			b = true;
		}
		return b;
	}

	/**
	 * Posts the booth release to BOOK_SAVE as request code 4; onDestroy calls it only while the
	 * booth is held.
	 */
	private void QuitBook() {
		/* 取消/释放 展位：两个页面合起来只释放一次 */
		ActivitySceneJob.instance.held = false;
		Map<String, String> pramas = new HashMap<String, String>();
		pramas.put("baseid", "");
		pramas.put("id", boothid);
		new Thread(new Threads(Api.BASE_URI.toString()
				+ Api.BOOK_SAVE.toString(), pramas, 4)).start();
	}

	/**
	 * Runnable that builds one Volley POST for its code and adds it to the shared queue. It runs
	 * on a new Thread, but Volley calls the listeners back on the main thread, and they hand
	 * results to the UI through hands. Code 1 loads the job, 2 saves it and 4 releases the booth.
	 */
	class Threads implements Runnable {
		private int code;
		private String url = "";
		private Map<String, String> params;
		private Request<JSONObject> request;
		protected static final String TAG = "test";

		public Threads(String url, Map<String, String> params, int code) {
			this.url = url;
			this.code = code;
			this.params = params;
		}

		@Override
		public void run() {

			switch (code) {
			case 1:// 信息初始化
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println("1111111111111"+response.toString());
								// A reply of exactly "{}" is routed to message 5 (the failure
								// toast) and leaves the form unfilled.
								if (response.toString().equals("{}")) {
									hands.sendEmptyMessage(5);
								} else {
								// bean is written before message 1 is sent, so handleMessage sees
								// the parsed job.
								bean = PullUtil
										.getJobDetails(response.toString());
								hands.sendEmptyMessage(1);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(5);
								Log.e(TAG, error.getMessage(), error);
							}
						});

				break;

			case 2:// 快速招聘保存
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println("++++++++"+response.toString());
								// The save reply is parsed into opBean and reported as message 3,
								// whose result value decides success.
								opBean = PullUtil.getOperate(response
										.toString());
								hands.sendEmptyMessage(3);
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(5);
								Log.e(TAG, error.getMessage(), error);

							}
						});
				break;
			case 4:// 关闭时取消
				// Sent from onDestroy: the queue it goes out on is stopped once it is answered.
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println("++++++++"+response.toString());
								opBean = PullUtil.getOperate(response
										.toString());
								mRequestQueue.stop();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(5);
								Log.e(TAG, error.getMessage(), error);
								mRequestQueue.stop();

							}
						});
				break;

			}
			// Adds the request built for this code; the queue dispatches it and calls the matching
			// listener when the reply arrives.
			mRequestQueue.add(request);
		}
	}

	/** 在onDestroy()方法中退出Activity时取消展位预定 */
	@Override
	protected void onDestroy() {
			// An exit with the booth still unconfirmed (and not yet released) posts a release for
			// boothid to BOOK_SAVE, whose answer stops the queue (a stopped queue sends nothing).
			// After a successful save nothing is sent and the queue is stopped here. The release's
			// success reply only sets opBean and posts no message, and a failure posts message 5.
			if (ActivitySceneJob.instance.held) {
				QuitBook();
			} else {
				mRequestQueue.stop();
			}
		super.onDestroy();
	}

	/**
	 * Builds the dialog only when none exists, stretches it to the full display width and then
	 * shows it.
	 */
	private void startProgressDialog() {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow()
					.getAttributes();
			lp.width = display.getWidth();
			progressDialogs.getWindow().setAttributes(lp);
			progressDialogs.setMessage(getString(R.string.loading));
		}

		progressDialogs.show();
	}

	/**
	 * Does nothing when no dialog exists, so every reply path may call it.
	 */
	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

}
