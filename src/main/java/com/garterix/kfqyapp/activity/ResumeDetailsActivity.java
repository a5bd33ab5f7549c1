/*
 * Shows a resume preview as an expandable list and lets the user invite the candidate, dial their
 * number or collect the resume. Every server call takes one path: a button or a returned result
 * starts a Threads worker with a code, the worker queues a Volley POST, and its listener stores
 * the parsed reply in a field and sends a message code to hands. The handler dismisses the
 * progress dialog and then fills the adapter (1), shows a network toast (3), reports an operation
 * result (4) or says no data arrived (11). The flag set by the last button decides which stored
 * counter a successful operation raises.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.adapter.ResumePreviewAdapter;
import com.garterix.kfqyapp.bean.IndustryBean;
import com.garterix.kfqyapp.bean.InfoBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.OtherBean;
import com.garterix.kfqyapp.database.DatabaseUtils;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Covers the casts of the parsed preview into map and into its two lists, which the compiler
 * cannot check.
 */
@SuppressWarnings("unchecked")
public class ResumeDetailsActivity<T> extends Activity implements View.OnClickListener {
	private Button back_btn, right_btn,imgebtn_apply,imgebtn_telephone,imgebtn_collect;
	private Intent intent;
	private TextView top_text;	
	// 数据展示
	private ResumePreviewAdapter mListViewAdapter = null;
	private ExpandableListView mListView;
	private List<InfoBean> mGroupData = new ArrayList<InfoBean>();
	private List<Map<Integer, OtherBean>> mChildData = new ArrayList<Map<Integer, OtherBean>>();
	/**
	 * Holds the parsed preview under the keys "mChildData" and "mGroupData"; written by the
	 * preview listener and split by InitData.
	 */
	private Map<String, T> map;
	private Boolean mAllSelected = false;
	private List<HashMap<Integer, Boolean>> mCheckedObj = new ArrayList<HashMap<Integer, Boolean>>();
	private int mAllSelectedSize = 0;
	private CentreProgressDialog progressDialogs = null;

	private Handler hands;
	/**
	 * Replaced with a new queue every time init runs.
	 */
	private RequestQueue mRequestQueue;
	private String url = Api.BASE_URI + Api.PREVIEW_RESUME.toString();
	private String url_collect = Api.BASE_URI + Api.COLLECT_RESUME.toString();
	private String url_apply = Api.BASE_URI + Api.ADD_APPLY.toString();

	private SharedPreferences biaoshi;
	/**
	 * flag is "邀请" after an invite tap or "收藏" after a collect tap, and Result uses it for the
	 * toast text and the counter choice. info, jid and name come back from the invite dialog.
	 */
	private String flag = "",info="",jid="",name="",phoneNumber="";
	private List<LoginBean> lists;
	private IndustryBean iBean;
	private List<IndustryBean> induslist;
	public static final int APPLY = 1;
	private Map<String, String> param;
	/**
	 * Reply of the last collect or invite request; the handler and Result read its result and
	 * sucess values.
	 */
	private OperateBean operatebean;
	/**
	 * Amount PostNum adds to the stored counter: 1 for an invite, or the server's sucess value for
	 * a collect.
	 */
	private int increment = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_details);
		init();
	}

	private void init() {
		mListView =  (ExpandableListView) findViewById(R.id.expandableListView);
		back_btn = (Button) findViewById(R.id.back_btn);
		right_btn = (Button) findViewById(R.id.right_btn);
		top_text = (TextView) findViewById(R.id.top_text);
		
		
		imgebtn_apply=(Button)findViewById(R.id.imgebtn_apply);
		imgebtn_apply.setOnClickListener(this);
		imgebtn_telephone=(Button)findViewById(R.id.imgebtn_telephone);
		imgebtn_telephone.setOnClickListener(this);
		imgebtn_collect=(Button)findViewById(R.id.imgebtn_collect);
		imgebtn_collect.setOnClickListener(this);
		// 数据请求初始化
		mRequestQueue = Volley.newRequestQueue(this);
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);

		intent = getIntent();
		back_btn.setOnClickListener(this);
		mListView.setGroupIndicator(null);

		startProgressDialog();
		// Code 1 loads the preview for the candidate named by the AAC001 extra of the launching
		// intent.
		new Thread(new Threads(url, 1)).start();
		
		// Returning false leaves group taps to the list, so they still expand and collapse.
		mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long childPosition) {
				return false;
			}
		});

		// 使用handler控制程序的运行
		hands = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					// InitData swaps in new list objects, so the adapter has to be given them
					// again before notifyDataSetChanged, or it would keep showing the old empty
					// lists.
					InitData();
					mListViewAdapter.setmChildData(mChildData);
					mListViewAdapter.setmGroupData(mGroupData);
					mListViewAdapter.notifyDataSetChanged();
					// Opens the groups so each section's details are visible without a tap.
					int groupCount = mListView.getCount();
					for (int i = 0; i < groupCount; i++) {
					    mListView.expandGroup(i);
					}
					break;
				case 2:
					stopProgressDialog();
					break;
				case 3:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							R.string.toast_network_null);
					break;
				case 4:
					stopProgressDialog();
					// The result must be a numeric string, or parseInt throws here on the main
					// thread.
					Result(Integer.parseInt(operatebean.getResult()));
					break;
				case 11:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText(
							"未获取到数据");
					break;
				default:
					break;
				}
			};
		};

		// The adapter starts with the empty lists; message 1 replaces them once the preview
		// arrives.
		mListViewAdapter = new ResumePreviewAdapter(this.getLayoutInflater(),
				this, mGroupData, mChildData);
		mListView.setAdapter(mListViewAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.imgebtn_apply:
			flag = "邀请";
			// An invite needs at least one posted job in the local "tab_cmjob" table; with none
			// only a toast appears. The dialog receives the CCMU01 value from the "denglu"
			// preferences and answers through onActivityResult with request code APPLY.
			DatabaseUtils database = new DatabaseUtils<LoginBean>(
					ResumeDetailsActivity.this, "tab_cmjob", null,
					null);
			lists = database.getCMJob();
			if (lists.size() == 0) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"发布职位后才能邀请哦");
			} else {
				Intent intent = new Intent(getApplicationContext(),
						ApplyDialogActivity.class);
				intent.putExtra("mid",biaoshi.getString("CCMU01", ""));
				startActivityForResult(intent, APPLY);
			}
			break;
		case R.id.imgebtn_telephone:
			// Needs the preview loaded: before it comes (or when it failed) there is no number to dial.
			if (mGroupData.size() == 0) {
				break;
			}
			phoneNumber=mGroupData.get(0).getAAE005();
			Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phoneNumber));  
	           startActivity(intent);  
			break;
		case R.id.imgebtn_collect:
			// Set before the request starts, so Result, run when message 4 arrives, knows which
			// counter to raise.
			flag = "收藏";
			startProgressDialog();
			new Thread(new Threads(url_collect,4)).start();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no data intent nothing is sent.
		if (null != data) {
			switch (requestCode) {
			case APPLY:
				info = data.getStringExtra("remark");
				jid=data.getStringExtra("id");
				name=data.getStringExtra("name");
				// Kept in the field param because code 5 of Threads reads it instead of building
				// its own map. baseid is the same AAC001 extra used to load the preview.
				param = new HashMap<String, String>();
				param.put("info", info);
				param.put("jid", jid);
				param.put("mid",
						biaoshi.getString("CCMU01", ""));
				param.put("baseid",
						intent.getStringExtra("AAC001"));
				param.put("qyname",
						biaoshi.getString("AAB004", ""));
				param.put("pname", name);
				System.out.println("////////////" + param);
				startProgressDialog();
				new Thread(new Threads(url_apply,5))
						.start();
				break;
			default:
				break;
			}
		}
	}

	
	// 拆分数据
	private void InitData() {
		// Both lists are replaced rather than filled, so any earlier reference to them, such as
		// the adapter's, goes stale.
		mChildData = (List<Map<Integer, OtherBean>>) map.get("mChildData");
		mGroupData = (List<InfoBean>) map.get("mGroupData");
	}

	/**
	 * i above zero counts as success. Otherwise the toast says the action was already done, built
	 * from flag, for example "已收藏过,重复收藏无效".
	 */
	private void Result(int i) {
		if (i > 0) {
			ToastUtils.getInstance(this).makeText(flag + "成功");
			if (flag.equals("邀请")) {
				increment=1;
				PostNum("yqcount");
			}
			if (flag.equals("收藏")) {
				// A collect adds the server's sucess value, parsed as an int: "1" adds 1 to
				// rrcount. An invite always adds 1 to yqcount.
				increment = Integer.parseInt(operatebean.getSucess());
				PostNum("rrcount");
			}
		} else {
			ToastUtils.getInstance(this).makeText(
					"已" + flag + "过,重复" + flag + "无效");
		}
	}

	// 更新计数并广播数据变化
	private void PostNum(String s) {
		// The stored counter must be a numeric string. The empty default makes parseInt throw.
		// Example: stored "3" with increment = 1 saves "4".
		int t = Integer.parseInt(biaoshi.getString(s, ""));
		SharedPreferences.Editor edit = biaoshi.edit();
		edit.putString(s, (increment + t) + "");
		edit.commit();
		// The broadcast is sent after the commit, so receivers of "datachanges" read the new
		// value.
		Intent intent = new Intent();
		intent.setAction("datachanges");
		sendBroadcast(intent);
	}

	/**
	 * Built once and reused while it exists, stretched to the full display width;
	 * stopProgressDialog sets it to null so the next call builds a new one.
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
		protected static final String TAG = "test";
		private String url = "";
		private Request<JSONObject> request;
		private Map<String, String> params;
		private int code;

		public Threads(String url, int code) {
			this.url = url;
			this.code = code;
		}

		@Override
		public void run() {
			// Each code picks the request body and decides how the reply maps to a handler
			// message. The thread only builds the request; the queue runs it and delivers the
			// listener calls on the main thread.
			switch (code) {
			case 1:
				params = new HashMap<String, String>();
				params.put("baseid", intent.getStringExtra("AAC001"));
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// Only a blank reply sends 11; anything else is parsed into map
								// before message 1 is sent, so the handler finds map set.
								if (StringUtil.isBlank(response.toString())) {
									hands.sendEmptyMessage(11);
								} else {
									map = (Map<String, T>) PullUtil
											.getResumePreview(response.toString());
									hands.sendEmptyMessage(1);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(3);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				break;
			case 4:
				// Collect body: the user's CCMU01 value as mid and the candidate's AAC001 as
				// down_id.
				Map<String, String> p = new HashMap<String, String>();
				p.put("mid", biaoshi.getString("CCMU01", ""));
				p.put("down_id", intent.getStringExtra("AAC001"));
				System.out.println("+++++++++++++++++++" + p);
				request = new NormalPostRequest(url, p,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println("response+++++++++++++++++"
										+ response.toString());
								// No empty check here: every successful reply is parsed and
								// reported through message 4.
								operatebean = PullUtil.getOperate(response
										.toString());
								hands.sendEmptyMessage(4);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(3);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				break;
			case 5:// 发送邀请
				request = new NormalPostRequest(url, param,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								System.out.println("response+++++++++++++++++"
										+ response.toString());
								// An empty object means no result and sends 11 instead of 4, so
								// operatebean keeps its previous value.
								if (response.toString().equals("{}")) {
									hands.sendEmptyMessage(11);
								} else {
									operatebean = PullUtil.getOperate(response
											.toString());
									hands.sendEmptyMessage(4);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(3);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				break;
			default:
				break;
			}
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
