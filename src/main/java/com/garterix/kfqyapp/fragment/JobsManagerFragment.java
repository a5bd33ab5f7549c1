/*
 * Manages the company's job postings. onCreateView fetches company details with baseid taken from
 * the "denglu" preference aab001, then stores the contact person, phone and place back into those
 * preferences. onStart fills the list from the local tab_cmjob table. startActivity opens either a
 * status screen or a confirm dialog, and onActivityResult then posts a status change or a
 * deletion. On success, the rows returned by the server replace tab_cmjob. Threads callbacks write
 * the shared fields list and bean and send handler codes 1 to 4, which do all the UI work. A
 * "datachanges" broadcast also rereads the table.
 */
package com.garterix.kfqyapp.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.activity.AddJobActivity;
import com.garterix.kfqyapp.activity.DialogActivity;
import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.activity.ResumeSettingActivity;
import com.garterix.kfqyapp.adapter.JobsListAdapter;
import com.garterix.kfqyapp.bean.EnterpriseDetailBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.database.DatabaseUtils;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class JobsManagerFragment<T> extends Fragment implements View.OnClickListener {

	/**
	 * Request codes for startActivityForResult. STETING goes with ResumeSettingActivity and DELECT
	 * with DialogActivity, and onActivityResult branches on them.
	 */
	public static final int STETING = 1;
	public static final int DELECT = 2;
	private Button add_jobs_btn;
	private ListView job_list;
	/**
	 * Reply to a status or delete request. Element 0 carries the result code read in result(), and
	 * the remaining elements are job rows written by insertRecord.
	 */
	private List<LoginBean> list;
	private LoginBean login;
	private List<LoginBean> date = new ArrayList<LoginBean>();
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	private DatabaseUtils databaseutils;
	private JobsListAdapter adapter;
	private LoginBean loginbean;
	private int flag = 0;
	private SharedPreferences biaoshi;
	/**
	 * Set to the live fragment in onCreateView. getInstance creates a new, unattached one only if
	 * no view has been created yet.
	 */
	private static JobsManagerFragment mInstance = null;
	private RequestQueue mRequestQueue;
	private EnterpriseDetailBean bean;
	private Intent intent;
	private Handler hands;
	private CentreProgressDialog progressDialogs = null;
	private Map<String, String> params;
	private String url = Api.BASE_URI + Api.GET_COMPANY_DATE.toString();
	private IntentFilter myIntentFilter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		mInstance = this;

		databaseHelper = new DatabaseHelper(getActivity());
		db = databaseHelper.getWritableDatabase();

		View v = inflater.inflate(R.layout.fragment_jobs_manager, container,
				false);
		job_list = (ListView) v.findViewById(R.id.job_list);
		add_jobs_btn = (Button) v.findViewById(R.id.add_jobs_btn);
		add_jobs_btn.setOnClickListener(this);
		biaoshi = getActivity().getSharedPreferences("denglu",
				Context.MODE_PRIVATE);
		String AAB001 = biaoshi.getString("aab001", "");

		mRequestQueue = Volley.newRequestQueue(getActivity());

		registerBroadcastReceiver();

		// Handler codes: 1 status set, 2 job deleted, 3 network or parse failure, 4 company
		// details ready in bean.
		hands = new Handler() {

			public void handleMessage(Message msg) {
				SharedPreferences.Editor edit;
				switch (msg.what) {

				case 1:
					stopProgressDialog();
					result(R.string.hiti_resume_setting);

					break;

				case 2:

					stopProgressDialog();
					result(R.string.hiti_resume_delect);
					break;

				case 3:

					stopProgressDialog();
					ToastUtils.getInstance(getActivity()).makeText("无法连接到服务器，请稍候重试");
					break;
				case 4:

					// Blank values are stored as empty strings, so all three keys exist after any
					// successful detail load.
					edit = biaoshi.edit();

					if (StringUtil.isBlank(bean.getAAE004())) {
						edit.putString("person", "");
					} else {
						edit.putString("person", bean.getAAE004());
					}
					// Phone uses AAE005 when it is set, otherwise AAB015, otherwise an empty
					// string. For example, a blank AAE005 with AAB015 filled stores AAB015.
					if (StringUtil.isBlank(bean.getAAE005())) {

						if (StringUtil.isBlank(bean.getAAB015())) {
							edit.putString("phone", "");
						} else {
							edit.putString("phone", bean.getAAB015());
						}

					} else {
						edit.putString("phone", bean.getAAE005());
					}
					if (StringUtil.isBlank(bean.getAAB040())) {
						edit.putString("place", "");
					} else {
						edit.putString("place", bean.getAAB040());
					}

					edit.commit();

					break;
				}

			}

		};

		// Without a connection this only shows a toast; the detail request below is still sent.
		if (!NetworkControl.getNetworkState(getActivity())) {
			ToastUtils.getInstance(getActivity()).makeText(R.string.toast_network);

		}

		params = new HashMap<String, String>();
		params.put("baseid", AAB001);
		new Thread(new Threads(url, params, 3)).start();

		return v;
	}

	@Override
	public void onStart() {
		// The list is rebuilt from tab_cmjob on every start, so changes stored by other screens
		// show up on return.
		databaseutils = new DatabaseUtils<LoginBean>(getActivity(),
				"tab_cmjob", null, null);
		date = databaseutils.getCMJob();
		adapter = new JobsListAdapter(date, getActivity());
		job_list.setAdapter(adapter);
		super.onStart();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// When data is null everything is skipped, including the super call.
		if (data != null) {
			switch (requestCode) {

			case STETING:
				// The "data" extra must be non-blank. "y" sends sup=y and any other value sends
				// sup=n, with flag set to 1 or 0 to match.
				if (!StringUtil.isBlank(data.getStringExtra("data"))) {
					params = new HashMap<String, String>();
					params.put("baseid",
							biaoshi.getString("aab001", ""));
					params.put("jobid", data.getStringExtra("ACB210"));
					if (data.getStringExtra("data").equals("y")) {
						params.put("sup", "y");
						flag = 1;
					} else {
						params.put("sup", "n");
						flag = 0;
					}
					System.out.println("++++++++++++" + params);
					startProgressDialog();
					new Thread(new Threads(Api.BASE_URI
							+ Api.SET_JOB_STATUS.toString(), params, 1)).start();
				} else {
					return;
				}

				break;

			case DELECT:
				// A deletion needs the job id ACB210 from the dialog result; without it nothing is
				// sent.
				if (!StringUtil.isBlank(data.getStringExtra("ACB210"))) {
					params = new HashMap<String, String>();
					params.put("baseid",
							biaoshi.getString("aab001", ""));
					params.put("jobid", data.getStringExtra("ACB210"));

					System.out.println("++++++++++++" + params);
					startProgressDialog();
					new Thread(new Threads(Api.BASE_URI
							+ Api.DELETE_JOBS.toString(), params, 2)).start();
				} else {
					return;
				}
				break;

			default:
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void registerBroadcastReceiver() {
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("datachanges");

		// 注册广播
		getActivity().registerReceiver(mBroadcastReceiver,
				myIntentFilter);
	}

	public static synchronized JobsManagerFragment getInstance() {

		if (mInstance == null) {
			mInstance = new JobsManagerFragment();
		}
		return mInstance;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_jobs_btn:
			intent = new Intent(getActivity(), AddJobActivity.class);
			getActivity().startActivity(intent);

			break;

		default:
			break;
		}
	}

	/**
	 * Blank text opens ResumeSettingActivity with the job id and ACB208 under STETING. Otherwise
	 * DialogActivity shows text as its hint, with mark "1", under DELECT. Either result returns to
	 * onActivityResult.
	 */
	public void startActivity(String ACB210, String ACB208, String text) {

		if (StringUtil.isBlank(text)) {
			Intent intent = new Intent(getActivity(),
					ResumeSettingActivity.class);
			intent.putExtra("ACB210", ACB210);
			intent.putExtra("ACB208", ACB208);
			startActivityForResult(intent, STETING);
		} else {
			Intent intent = new Intent(getActivity(),
					DialogActivity.class);
			intent.putExtra("ACB210", ACB210);
			intent.putExtra("hint", text);
			intent.putExtra("mark", "1");
			startActivityForResult(intent, DELECT);
		}

	}

	private void result(int text) {
		// Relies on list having just been filled by a code 1 or code 2 response. The first
		// element's result string must parse as an integer.
		loginbean = list.get(0);

		int i = Integer.parseInt(loginbean.getResult());

		// A positive result stores the returned jobs. Zero or a negative value shows the message
		// passed in.
		if (i > 0) {
			insertRecord();
		} else {
			ToastUtils.getInstance(getActivity()).makeText(text);

		}
	}

	private void insertRecord() {

		// The table is emptied first, so it ends up holding exactly the returned rows.
		db.delete("tab_cmjob", null, null);
		ContentValues values;

		// Starts at 1 to skip the status element. A reply of 4 entries inserts 3 rows, and a reply
		// holding only the status element leaves the table empty.
		for (int i = 1; i < list.size(); i++) {
			LoginBean login = list.get(i);

			values = new ContentValues();

			values.put("acb210", login.getACB210());
			values.put("aab001", login.getAAB001());
			values.put("cca113", login.getCCA113());
			values.put("acb21r", login.getACB21R());
			values.put("ecc034", login.getECC034());
			values.put("acb208", login.getACB208());
			values.put("cczy09", login.getCCPR05());
			db.insert("tab_cmjob", null, values);

		}

		// Rows are read back from the table instead of taken from list, so the adapter shows what
		// was stored.
		databaseutils = new DatabaseUtils<LoginBean>(getActivity(),
				"tab_cmjob", null, null);
		date = databaseutils.getCMJob();
		adapter.setList(date);
		adapter.notifyDataSetChanged();

	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals("datachanges")) {

				databaseutils = new DatabaseUtils<LoginBean>(getActivity(),
						"tab_cmjob", null, null);
				date = databaseutils.getCMJob();
				adapter.setList(date);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Each instance builds one request and adds it to mRequestQueue. The code picks the success
	 * listener (1 status, 2 delete, 3 company details), and every error path sends handler code 3.
	 */
	class Threads implements Runnable {

		protected static final String TAG = "test";
		private String url = "";
		private Request<JSONObject> request;
		private int code;
		private Map<String, String> params;

		public Threads(String url, Map<String, String> params, int code) {
			this.url = url;
			this.code = code;
			this.params = params;
		}

		@Override
		public void run() {

			switch (code) {

			case 1:
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								list = PullUtil.getLogin(response.toString());

								hands.sendEmptyMessage(1);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(3);
								Log.e(TAG, error.getMessage(), error);
							}
						});

				break;

			case 2:

				System.out.println("+++++++++++" + params);
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								list = PullUtil.getLogin(response.toString());

								hands.sendEmptyMessage(2);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(3);
								Log.e(TAG, error.getMessage(), error);
							}
						});

				break;

			case 3:
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {

								bean = PullUtil
										.getEnterpriseDetail(response.toString());

								// A null parse result is reported as a failure, so message 4 never
								// reads a null bean.
								if (bean != null) {
									hands.sendEmptyMessage(4);
								} else {
									hands.sendEmptyMessage(3);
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

	private void startProgressDialog() {
		// The dialog is built lazily at full display width. stopProgressDialog discards it, so the
		// next call builds a new one.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog
					.createDialog(getActivity());
			WindowManager windowManager = getActivity().getWindowManager();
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

	@Override
	public void onDestroyView() {
		// Pairs with onCreateView: it stops the queue created there and unregisters the receiver
		// registered there.
		mRequestQueue.stop();
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}
}
