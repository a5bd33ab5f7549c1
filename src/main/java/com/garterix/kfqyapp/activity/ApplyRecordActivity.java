/*
 * Shows invitation records for the baseid stored in shared preferences in a pull-to-refresh list.
 * Records load page by page, and the user can tick rows and delete them in one request. Each load
 * or delete starts a Threads runnable, which only builds a Volley POST for its code (1 first load,
 * 2 next page, 3 reload from page 1, 4 delete) and queues it. The response listeners fill the temp
 * list and post a numbered message to the hands Handler, which closes the progress dialog, rebinds
 * the adapter through ListAdapte and ends the refresh gesture. After a successful delete, the
 * stored invite count is lowered, a broadcast goes out and page 1 is loaded again.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.adapter.ApplyRecordAdapter;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.ReceivedResumeBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.pull_to_refresh_view.PullRefreshView;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ApplyRecordActivity extends Activity implements View.OnClickListener, PullRefreshView.OnHeaderRefreshListener ,PullRefreshView.OnFooterRefreshListener{

	private RequestQueue mRequestQueue;
	/**
	 * Holds only the most recent page parsed from a response; the rows actually shown accumulate
	 * in temp.
	 */
	private List<ReceivedResumeBean> list;
	private PullRefreshView mPullToRefreshView;
	private List<String> lid;
	private TextView top_text;
	private Button back_btn, right_btn;
	/**
	 * Row position to ticked state, handed to the adapter and read back by getIds; being static,
	 * it is shared by every instance of this screen.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private ListView read_list;
	private ApplyRecordAdapter adapter;// 适配器
	private String url = Api.BASE_URI+Api.GET_APPLY.toString();// 地址
	private String url_del = Api.BASE_URI+Api.DEL_APPLY.toString();// 地址
	private Map<String, List<ReceivedResumeBean>> map;
	/**
	 * All rows currently displayed, in list order, so a clicked position or a selected key indexes
	 * straight into it.
	 */
	private List<ReceivedResumeBean> temp = new ArrayList<ReceivedResumeBean>();
	/**
	 * Starts at 2 because the first load always asks for page 1; after a footer load succeeds,
	 * message 2 moves it to 3, and so on.
	 */
	private byte pageIndex = 2;// 上滑加载的下一页页数
	private SharedPreferences biaoshi;
	private Handler hands;
	private OperateBean operatebean;
	private String ids = "";
	private String title = "邀请";
	private CentreProgressDialog progressDialogs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_list);
		init();
		// Without a connection no request is started and no dialog is shown, so the list stays
		// empty until a pull gesture.
		if (NetworkControl.getNetworkState(getApplicationContext()) == false) {
			System.out.println("+++++++++++" + NetworkControl.getNetworkState(getApplicationContext()));
			ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
		} else {
			startProgressDialog();
			// 开启线程,访问网络
			new Thread(new Threads(url, 1)).start();
		}
	}

	private void init() {

		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setOnClickListener(this);

		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		
		top_text = (TextView) findViewById(R.id.top_text);
		top_text.setText("邀请记录");

		read_list = (ListView) findViewById(R.id.read_list);
		read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The position maps onto temp because ListAdapte always gives the adapter that
				// same list.
				ReceivedResumeBean cBean = temp.get(arg2);

				Intent intent = new Intent(ApplyRecordActivity.this, ResumeDetailsActivity.class);
				intent.putExtra("AAC001", cBean.getAAC001());
				startActivity(intent);
			}
		});

		// list is still null at this point; the real rows arrive later through adapter.setList in
		// ListAdapte.
		adapter = new ApplyRecordAdapter(this, list, isSelected,title);
		read_list.setAdapter(adapter);

		mPullToRefreshView = (PullRefreshView) findViewById(R.id.com_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		
		// Receives the result codes posted by the response listeners, so every view update funnels
		// through here on the main thread.
		hands = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					ListAdapte();
					break;
				case 2:
					// 为Listview加载数据
					stopProgressDialog();
					// Only a footer load that actually appended rows advances the page, so an
					// empty or failed page is requested again next time.
					pageIndex++;
					ListAdapte();
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				case 3:
					stopProgressDialog();
					// A reload from page 1 means the next footer load must ask for page 2 again.
					pageIndex = 2;
					ListAdapte();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 4:
					stopProgressDialog();
					// The server's result string is parsed as an int; Result treats any value
					// above zero as success.
					Result(Integer.parseInt(operatebean.getResult()));
					break;
				case 5:
					stopProgressDialog();
					mPullToRefreshView.onFooterRefreshComplete();
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network_null);
					break;
				case 6:
					stopProgressDialog();
					mPullToRefreshView.onFooterRefreshComplete();
					ToastUtils.getInstance(getApplicationContext()).makeText("结果已到最后");
					break;
				case 8:
					stopProgressDialog();
					break;
				case 11:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("删除失败");
					break;
				}
			}

		};

	}

	@Override
	public void onFooterRefresh(PullRefreshView view) {// 上滑刷新
		// Asks for page pageIndex; the page number is read when the runnable runs, not when the
		// gesture starts.
		new Thread(new Threads(url, 2)).start();
	}
	
	@Override
	public void onHeaderRefresh(PullRefreshView view) {// 下拉刷新
		new Thread(new Threads(url, 3)).start();//重新调用一次web服务
		mPullToRefreshView.onHeaderRefreshComplete();
				
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn: {
			finish();
		}
			break;
		case R.id.right_btn: {
			// Reset before getIds because getIds appends to ids rather than replacing it.
			ids = "";
			getIds();
			// An empty string means no row was ticked, so no delete request is sent.
			if (ids.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请选择要删除的项");
			} else {
				startProgressDialog();
				new Thread(new Threads(url_del, 4)).start();
			}
		}
			break;
		}
	}

	private void Result(int i) {
		if (i > 0) {
			ToastUtils.getInstance(this).makeText("删除成功");
			//更新邀请数显示
			PostNum("yqcount");
			// Emptied before reloading page 1, otherwise the reload would be appended to the old
			// rows; the next footer load asks for page 2 again.
			temp.clear();
			ListAdapte();
			pageIndex = 2;
			new Thread(new Threads(url, 1)).start();
		} else {
			ToastUtils.getInstance(this).makeText("操作失败");
		}
	}

	private void PostNum(String s) {
		// Expects the preference under key s to hold an integer string, and subtracts the server's
		// success count from it; for example a stored "5" and a success count "2" save "3".
		int t = Integer.parseInt(biaoshi.getString(s, ""));// 本地保存的数量
		int i = Integer.parseInt(operatebean.getSucess());// 减数
		SharedPreferences.Editor edit = biaoshi.edit();
		edit.putString(s, t - i + "");// 保存减去后的数量
		edit.commit();
		Intent intent = new Intent();
		// Lets other screens listening for this action refresh the count they display.
		intent.setAction("datachanges");
		sendBroadcast(intent);
	}

	private void ListAdapte() {
		// Clearing first makes the loop below start at 0, so every row in temp gets an unticked
		// entry and any earlier selection is dropped.
		isSelected.clear();
		// 遍历list集合，将所有item设置为默认未选定状态
		for (int i = isSelected.size(); i < temp.size(); i++) {
			isSelected.put(i, false);
		}
		adapter.setIsSelected(isSelected);
		adapter.setList(temp);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Builds ids as a comma-terminated list of the ACC220 values of ticked rows; for example, with
	 * rows 0 and 2 ticked and values "17" and "42", ids becomes "17,42," in the map's iteration
	 * order.
	 */
	private void getIds() {
		lid = new ArrayList<String>();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer i = entry.getKey();
			boolean b = entry.getValue();
			if (b == true) {// 获取所有选中项的id
				lid.add(temp.get(i).getACC220());
			}
		}
		for (int i = 0; i < lid.size(); i++) {
			ids += lid.get(i) + ",";
		}
	}
	
	// 子线程
	class Threads implements Runnable {
		/**
		 * Only builds and queues a Volley request; the network work and the listener callbacks run
		 * on Volley's own threads and its delivery thread, not on this one.
		 */
		private Request<JSONObject> request;
		private int code;
		private String url = "";
		protected static final String TAG = "test";
		private Map<String, String> params;

		public Threads(String url, int code) {
			this.url = url;
			this.code = code;
		}

		@Override
		public void run() {
			// 这里可以传入相应的参数,并请求接口
			params = new HashMap<String, String>();
			// Every request is keyed to the baseid saved under "aab001"; an absent value is sent
			// as an empty string.
			params.put("baseid", biaoshi.getString("aab001", ""));
			params.put("page", "1");
			switch (code) {
			case 1:
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								if (StringUtil.isBlank(response.toString()) && response.toString().equals("{}")) {
									// Message 1 rebinds the now unchanged list and 8 only closes
									// the dialog, so an empty first load ends with no rows and the
									// delete button hidden.
									hands.sendEmptyMessage(1);
									hands.sendEmptyMessage(8);
									right_btn.setVisibility(View.GONE);
									return;
								}
								map = PullUtil.getReceived(response.toString());
								list = map.get("list");
								if (list.size() > 0) {
									right_btn.setVisibility(View.VISIBLE);
									for (ReceivedResumeBean resume : list) {
										// Appends rather than replaces, so a second code-1 load
										// without clearing temp first would duplicate rows, which
										// is why Result clears it.
										temp.add(resume);
									}
									hands.sendEmptyMessage(1);
								} else {
									hands.sendEmptyMessage(1);
									hands.sendEmptyMessage(8);
									right_btn.setVisibility(View.GONE);
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(5);
								hands.sendEmptyMessage(8);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				break;
			case 2:
				//page需要动态判断(上滑,页面+1)
				params.put("page", pageIndex + "");
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								// Empties the previous page's list before it is replaced by the
								// newly parsed one.
								if (list != null) {
									list.clear();
								}
								if (StringUtil.isBlank(response.toString())
										&& response.toString().equals("{}")) {
									hands.sendEmptyMessage(6);
									return;
								} else {
									map = PullUtil.getReceived(response.toString());
									list = map.get("list");
									if (list.size() == 0) {
										// An empty page is reported as the end of results (message
										// 6) and leaves pageIndex unchanged.
										hands.sendEmptyMessage(6);
										return;
									} else if (list.size() > 0) {
										for (ReceivedResumeBean resume : list) {
											temp.add(resume);
										}
										System.out.println("list+++++++++" + String.valueOf(list));
										hands.sendEmptyMessage(2);
									}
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
			case 3:
				//page需要根据实际改变value(下拉恢复页面到第一个)
				params.put("page", "1");
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								temp.clear();//很重要,防止重复数据加载
								// Rebinds the emptied list before parsing, so the old rows vanish
								// even if the reload returns nothing.
								ListAdapte();
								if (StringUtil.isBlank(response.toString()) && response.toString().equals("{}")) {
									right_btn.setVisibility(View.GONE);
									hands.sendEmptyMessage(5);
									return;
								}
								map = PullUtil.getReceived(response.toString());
								list = map.get("list");
								// A parse with no "list" entry is handled like a failed load,
								// keeping the list empty.
								if(list == null){
									hands.sendEmptyMessage(5);
									return;
								}
								if (list.size() > 0) {
									right_btn.setVisibility(View.VISIBLE);
									for (ReceivedResumeBean resume : list) {
										temp.add(resume);
									}
									hands.sendEmptyMessage(3);
								} else {
									right_btn.setVisibility(View.GONE);
									hands.sendEmptyMessage(5);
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
				
			case 4:
				// 删除
				Map<String, String> params1 = new HashMap<String, String>();
				params1.put("baseid", biaoshi.getString("aab001", ""));
				// Drops the trailing comma that getIds leaves, so "17,42," is sent as "17,42";
				// this runs only after onClick has checked that ids is not empty.
				params1.put("ids", ids.substring(0, ids.length() - 1));
				request = new NormalPostRequest(url, params1,
						new Response.Listener<JSONObject>() {

							@Override
							public void onResponse(JSONObject response) {
								operatebean = PullUtil.getOperate(response.toString());
								// An empty body or a blank result is reported as a network failure
								// (message 5) rather than as a rejected delete.
								if (response.toString().equals("{}") || StringUtil.isBlank(operatebean.getResult())) {
									hands.sendEmptyMessage(5);
								} else {
									hands.sendEmptyMessage(4);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(5);
							}
						});
				break;
			}
			// Only the request built by the matching case is queued; codes 1 to 4 are the only
			// values this class passes in.
			mRequestQueue.add(request);
		}
	}
	
	// 初始化ProgressDialog(进度条)
	private void startProgressDialog() {
		// The dialog is built once per show cycle; stopProgressDialog nulls it, so the next call
		// creates and sizes a fresh one.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager wm = this.getWindowManager();
			Display d = wm.getDefaultDisplay();
			// 获取window的LayoutParams
			WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
			// 能够使dialog宽度变成跟屏幕一样宽
			lp.width = d.getWidth();
			progressDialogs.getWindow().setAttributes(lp);

			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	// 关闭ProgressDialog(进度条)
	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			// Nulling lets a later stop call, such as the second message posted by some listeners,
			// do nothing instead of dismissing twice.
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers so requests still queued are no longer processed once the
		// screen is gone.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
