/*
 * Shows paged resume search results for the criteria carried in the launching intent, and lets the
 * user collect the checked resumes or invite one checked person to a job. Each network action
 * starts a Threads runnable on a new thread, which builds one Volley POST and adds it to the
 * shared queue. The Volley listeners post numbered messages to the Handler hands, which updates
 * the title, the list and the progress dialog on the UI thread. All shown rows build up in temp,
 * and the static isSelected map holds the check state for each position, rebuilt by SetList
 * whenever temp changes. Successful collect and invite results raise counters kept in the "denglu"
 * preferences and broadcast "datachanges".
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.adapter.ResultItemAdapter;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.database.DatabaseUtils;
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

//搜索结果页面
public class SelectResultActivity extends Activity implements View.OnClickListener,
		PullRefreshView.OnHeaderRefreshListener, PullRefreshView.OnFooterRefreshListener {
	
	private TextView top_text;//页面标题
	private Button back_btn;//返回按钮
	private Button imgebtn_apply;//邀请按钮
	private Button imgebtn_collect;//收藏按钮
	private RelativeLayout no_context;//结果为空时界面
	private PullRefreshView mPullToRefreshView;//自定义的刷新控件
	private ListView read_list;//列表
	private ResultItemAdapter resultAdapter;//自定义适配器
	/**
	 * Keyed by row position in temp, true when that row is checked; the adapter gets this same
	 * map, and getIds reads it to collect the chosen resume ids.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();//适配器操作
	private RequestQueue mRequestQueue;//请求队列
	/**
	 * Used for the first load, paging and pull-down refresh alike; only the page parameter
	 * differs.
	 */
	private String url = Api.BASE_URI+Api.GET_RESUME_LIST.toString();//搜索简历
	private String url_collect = Api.BASE_URI+Api.COLLECT_RESUME.toString();//收藏简历
	private String url_apply = Api.BASE_URI+Api.ADD_APPLY.toString();//添加邀请
	/**
	 * Request code for ApplyDialogActivity, matched again in onActivityResult.
	 */
	public static final int APPLY = 1;
	private com.garterix.kfqyapp.widget.CentreProgressDialog progressDialogs=null;//获取数据时的加载对话框
	/**
	 * Only temp starts as a list: list is replaced by each parsed page, while temp keeps every row
	 * currently shown.
	 */
	private List<PersonListBean> list,temp = new ArrayList<PersonListBean>();//简历列表
	private List<LoginBean> lists;//职位列表
	private Map<String,List<PersonListBean>> map;//简历列表--解析
	/**
	 * Set from temp.get(0) on message 1; its NUM is the total match count shown in the title.
	 */
	private PersonListBean bean;//首条简历,用于读取总数
	private Handler hands;//更新数据
	/**
	 * Starts at 2 because the first load always asks for page 1; message 2 moves it on by one and
	 * message 3 sets it back to 2.
	 */
	private byte pageIndex = 2;//下一次加载的页码
	private List<String> lid;//选中简历的id
	/**
	 * Comma-joined AAC001 values with a trailing comma, e.g. "7,9,"; callers cut the last
	 * character before sending.
	 */
	private String ids = "";//id
	private SharedPreferences biaoshi;//标识
	/**
	 * flag decides which toast and which counter Result uses.
	 */
	private String flag = "",info="",jid="",name="";//标识,申请理由
	/**
	 * Built in onActivityResult and sent as is by the invite request (code 5).
	 */
	private Map<String,String> param;
	private Intent intents;//跳转页面传参
	private OperateBean operatebean;//操作实体
	/**
	 * Amount PostNum adds to the stored counter: 1 per invite, the success count per collect.
	 */
	private int increment = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_result);
		init();
		//判断是否有网络
		if (!NetworkControl.getNetworkState(getApplicationContext())) {
			System.out.println("+++++++++++" + NetworkControl.getNetworkState(getApplicationContext()));
			ToastUtils.getInstance(this).makeText(R.string.toast_network);
			no_context.setVisibility(View.VISIBLE);
			top_text.setText("返回");
		}else {
			startProgressDialog();
			new Thread(new Threads(url, 1)).start();
		}
	}
	
	//初始化页面数据
	private void init(){
		top_text = (TextView) findViewById(R.id.top_text);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		imgebtn_apply = (Button) findViewById(R.id.imgebtn_apply);
		imgebtn_apply.setOnClickListener(this);
		imgebtn_collect = (Button) findViewById(R.id.imgebtn_collect);
		imgebtn_collect.setOnClickListener(this);
		no_context = (RelativeLayout) findViewById(R.id.no_context);
		
		mPullToRefreshView = (PullRefreshView) findViewById(R.id.com_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		read_list = (ListView) findViewById(R.id.read_list);
		// arg2 indexes temp, which is the list SetList hands to the adapter, so positions match.
		read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				PersonListBean pBean = temp.get(arg2);
				Intent intent = new Intent(SelectResultActivity.this, ResumeDetailsActivity.class);
				intent.putExtra("AAC001", pBean.getAAC001());
				startActivity(intent);
			}
		});
		
		mRequestQueue = Volley.newRequestQueue(this);
		// Rows reach the adapter later through SetList, which passes temp.
		resultAdapter = new ResultItemAdapter(this,list, isSelected);
		read_list.setAdapter(resultAdapter);
		intents = getIntent();
		
		// These preferences supply CCMU01, AAB004 and the yqcount and rrcount counters.
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		
		
		// Message codes: 1 first load or after an operation, 2 page appended, 3 refreshed, 4
		// operation result, 5 request error, 6 no further pages, 8 empty view, 11 no data.
		hands = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					stopProgressDialog();
					// Read from temp, which keeps every row shown after an empty last page replaced
					// list; the collect and invite replies also send message 1 here.
					bean = temp.get(0);
					top_text.setText("共搜索到"+bean.getNUM()+"份简历");
					SetList();
					break;
				case 2:
					stopProgressDialog();
					pageIndex += 1;
					SetList();
					mPullToRefreshView.onFooterRefreshComplete();//上拉加载完成
					break;
				case 3:
					stopProgressDialog();
					pageIndex = 2;
					SetList();
					mPullToRefreshView.onHeaderRefreshComplete();//下拉刷新完成
					break;
				case 4:
					stopProgressDialog();
					// operatebean is set by the listener before it sends message 4, so it is
					// already filled here.
					Result(Integer.parseInt(operatebean.getResult()));
					break;
				case 5:
					stopProgressDialog();
					mPullToRefreshView.onFooterRefreshComplete();//上拉加载完成
					ToastUtils.getInstance(SelectResultActivity.this).makeText(R.string.toast_network_null);
					break;
				case 6:
					stopProgressDialog();
					mPullToRefreshView.onFooterRefreshComplete();//上拉加载完成
					ToastUtils.getInstance(SelectResultActivity.this).makeText("搜索结果已到最后");
					break;
				case 8:
					stopProgressDialog();
					// Sent both for an empty first page and for a failed first load.
					no_context.setVisibility(View.VISIBLE);
					top_text.setText("返回");
					break;
				case 11:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("未获取到数据");
					break;

				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn://返回按钮
			finish();
			break;
		case R.id.imgebtn_apply://跳转到邀请页面
			// Cleared first because getIds appends to ids rather than replacing it.
			ids = "";
			flag = "邀请";//操作标识
			getIds();
			if (ids.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请选择要邀请的人");
			}else {
				DatabaseUtils databaseutils = new DatabaseUtils<LoginBean>(this,"tab_cmjob", null, null);
				lists = databaseutils.getCMJob();
				// Inviting needs at least one published job in the local tab_cmjob table.
				if (lists.size() == 0) {
					ToastUtils.getInstance(getApplicationContext()).makeText("发布职位后才能邀请哦");
				}else {
					// lid holds one entry per checked row, so any second check blocks the invite.
					if (lid.size()>1) {
						ToastUtils.getInstance(getApplicationContext()).makeText("一次只能邀请一人");
					}else {
						Intent intent = new Intent(getApplicationContext(), ApplyDialogActivity.class);
						intent.putExtra("mid", biaoshi.getString("CCMU01", ""));
						// Drops the trailing comma, e.g. "7," becomes "7".
						intent.putExtra("baseid", ids.substring(0, ids.length()-1));
						startActivityForResult(intent, APPLY);
					}
				}
			}
			break;
		case R.id.imgebtn_collect://收藏简历
			ids = "";
			flag = "收藏";//操作标识
			getIds();
			if (ids.equals("")) {
				ToastUtils.getInstance(getApplicationContext()).makeText("请选择要收藏的简历");
			}else {
				startProgressDialog();
				// ids is read inside run to build the down_id parameter.
				new Thread(new Threads(url_collect, 4)).start();
			}
			break;
		default:
			break;
		}
	}
	
	//邀请页面回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the presence of data is checked, not resultCode.
		if (data != null) {
			switch (requestCode) {
			case APPLY://邀请返回状态
				info = data.getStringExtra("remark");//邀请详情
				jid = data.getStringExtra("id");//职位id
				name = data.getStringExtra("name");//职位名称
				param = new HashMap<String, String>();
				param.put("info", info);
				param.put("jid", jid);
				param.put("mid", biaoshi.getString("CCMU01", ""));
				// ids still holds the selection made on the invite click, since that path leaves
				// it set until the request is built.
				param.put("baseid", ids.substring(0, ids.length()-1));
				param.put("qyname", biaoshi.getString("AAB004", ""));
				param.put("pname", name);
				System.out.println("////////////"+param);
				startProgressDialog();
				new Thread(new Threads(url_apply, 5)).start();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFooterRefresh(PullRefreshView view) {
		// pageIndex is read when run executes, so the page asked for is the value current at that
		// time.
		new Thread(new Threads(url,2)).start();
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		new Thread(new Threads(url, 3)).start();
		// Completion is also signalled again when message 3 arrives.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	/**
	 * 放在子线程中
	 *
	 */
	class Threads implements Runnable {

		/**
		 * Selects the request built in run: 1 first load, 2 next page, 3 refresh, 4 collect, 5
		 * invite.
		 */
		private int code;
		protected static final String TAG = "test";
		private String url = "";//网络请求接口
		private Request<JSONObject> request;//请求
		private Map<String, String> params;//接口参数

		public Threads(String url, int code) {
			this.url = url;
			this.code = code;
		}
		@Override
		public void run() {
			// Search parameters come from the launching intent; codes 4 and 5 ignore them and send
			// their own maps.
			params = new HashMap<String, String>();
			params.put("pagnum", "10");
			params.put("page", "1");
			params.put("jobids",intents.getStringExtra("zhiwei"));
			params.put("dipid",intents.getStringExtra("xueli"));
			// A blank or missing date extra is sent as pubdate "0".
			if (StringUtil.isBlank(intents.getStringExtra("riqi"))) {
				params.put("pubdate","0");
			}else {
				params.put("pubdate",intents.getStringExtra("riqi"));
			}
			params.put("keywords",intents.getStringExtra("keywords"));
			System.out.println("------------------"+params);
			switch (code) {
			case 1://第一次加载数据
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.toString().equals("") || response.toString() == null) {
						} else {
							map = PullUtil.getJobers(response.toString());
							list = map.get("list");
							// A non-empty first page is appended to temp; an empty one shows the
							// empty view and a "no data" toast.
							if (list.size() > 0) {
								for (PersonListBean resume : list) {
									temp.add(resume);
								}
								hands.sendEmptyMessage(1);
							} else {
								hands.sendEmptyMessage(8);
								hands.sendEmptyMessage(11);
							}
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
			case 2://上拉加载
				params.put("page", pageIndex + "");
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// temp holds its own references to the rows, so clearing the previous page
						// leaves the shown rows in place.
						if (list != null) {
							list.clear();
						}
						if (response.toString().equals("") || response.toString() == null) {
						} else {
							map = PullUtil.getJobers(response.toString());
							list = map.get("list");
							if (list == null) {
								hands.sendEmptyMessage(11);
							}else {
								// An empty page means the results are used up, so message 6
								// reports the end instead of appending.
								if (list.size() == 0) {
									hands.sendEmptyMessage(6);
								} else {
									if (list.size() > 0) {
										for (PersonListBean resume : list) {
											temp.add(resume);
										}
										System.out.println("list+++++++++"+list);
										hands.sendEmptyMessage(2);
									} else {
										hands.sendEmptyMessage(11);
									}
								}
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
			case 3://下拉刷新
				params.put("page", "1");
				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Volley calls this on the main thread, so the adapter can be emptied here
						// before page 1 refills temp.
						temp.clear();
						SetList();
						if (response.toString().equals("") || response.toString() == null) {
						} else {
							map = PullUtil.getJobers(response.toString());
							list = map.get("list");
							if (list == null) {
								hands.sendEmptyMessage(11);
							}else {
								if (list.size() > 0) {
									for (PersonListBean resume : list) {
										temp.add(resume);
									}
									hands.sendEmptyMessage(3);
								} else {
									hands.sendEmptyMessage(11);
								}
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
			case 4://收藏简历
				// down_id carries every checked id, e.g. "7,9," is sent as "7,9".
				Map<String, String> params4 = new HashMap<String, String>();
				params4.put("mid", biaoshi.getString("CCMU01", ""));
				params4.put("down_id", ids.substring(0, ids.length()-1));
				System.out.println("++++++++++++++"+ids.substring(0, ids.length()-1)+"----"+biaoshi.getString("CCMU01", ""));
				request = new NormalPostRequest(url, params4, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						System.out.println("response+++++++++++++++++"+response.toString());
						// An empty JSON object is taken as no data.
						if (response.toString().equals("{}")) {
							hands.sendEmptyMessage(11);
						} else {
							operatebean = PullUtil.getOperate(response.toString());
							// Message 4 comes first so Result reads this operatebean before the
							// title and selections are reset.
							hands.sendEmptyMessage(4);
							// Message 1 then rebuilds the title from temp.get(0) and resets all
							// selections.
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
				// Runs once the request is built; the listener never reads ids.
				ids = "";
				break;
			case 5://添加邀请
				System.out.println("param++++++++++++++++++"+String.valueOf(param));
				// Here url is url_apply and param comes from onActivityResult.
				request = new NormalPostRequest(url, param, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						if (response.toString().equals("{}")) {
							hands.sendEmptyMessage(11);
						} else {
							operatebean = PullUtil.getOperate(response.toString());
							hands.sendEmptyMessage(4);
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
				ids = "";
				break;
				
			default:
				break;
			}
			// One request per run, chosen by code above.
			mRequestQueue.add(request);
		}
	}
	
	/**
	 * A positive result counts as success; zero or less means the action was already done for
	 * these resumes.
	 */
	private void Result(int i){
		if (i>0) {
			if (flag.equals("邀请")) {
				ToastUtils.getInstance(this).makeText(flag+"成功");
				increment = 1;
				PostNum("yqcount");
			}
			if (flag.equals("收藏")) {
				ToastUtils.getInstance(this).makeText(flag+"成功"+operatebean.getSucess()+"份简历,"+flag+"失败"+operatebean.getFail()+"份", 500);
				// E.g. getSucess "2" adds 2 to rrcount, while an invite always adds 1 to yqcount.
				increment = Integer.parseInt(operatebean.getSucess());
				PostNum("rrcount");
			}
		}else {
			ToastUtils.getInstance(this).makeText("已"+flag+"过,重复"+flag+"无效");
		}
	}
	
	//修改统计数
	private void PostNum(String s){
		// The stored value must already be an integer string; parseInt throws on the empty
		// default. For example, stored "3" with increment = 2 saves "5".
		int t = Integer.parseInt(biaoshi.getString(s, ""));
		SharedPreferences.Editor edit=biaoshi.edit();
		edit.putString(s, (increment+t)+"");
		edit.commit();
		// Sent after commit so any receiver that reads the counters sees the new value.
		Intent intent = new Intent();
		intent.setAction("datachanges");
		sendBroadcast(intent);
	}
	
	private void SetList(){
		// After clear, size() is 0, so the loop sets every position of temp to false, e.g. 12 rows
		// give keys 0 to 11; each call therefore drops all checks.
		isSelected.clear();
		for(int i = isSelected.size(); i < temp.size(); i ++){
			isSelected.put(i, false);
		}
		resultAdapter.setIsSelected(isSelected);
		resultAdapter.setList(temp);
		resultAdapter.notifyDataSetChanged();
	}
	
	private void getIds() {
		// lid is rebuilt on each call, but ids is only appended to, so callers must clear ids
		// first.
		lid = new ArrayList<String>();
		for (Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator(); iter.hasNext();) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer i = entry.getKey();
			boolean b = entry.getValue();
			if (b == true) {
				// Each checked key is a position in temp, e.g. checked rows 0 and 2 add their
				// AAC001 values to lid.
				lid.add(temp.get(i).getAAC001());
			}
		}
		for (int i = 0; i < lid.size(); i++) {
			ids = ids + lid.get(i) + ",";
		}
	}
	
	//初始化加载效果
	private void startProgressDialog() {
		// The dialog is built once and reused until stopProgressDialog drops it; its width is set
		// to the full display width.
		if (progressDialogs == null) {
			progressDialogs = com.garterix.kfqyapp.widget.CentreProgressDialog.createDialog(this);
			WindowManager windowManager = this.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow()
					.getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			progressDialogs.getWindow().setAttributes(lp);
			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	//取消加载
	private void stopProgressDialog() {
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			// Nulling it makes the next start build a fresh dialog.
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers so no further requests are sent for this
		// screen.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
