/*
 * Lets the user pick jobs to publish at a booth held for them, whose id arrives as the "date"
 * extra. onCreate queues request 3 for the job list. Its reply fills list and sends OLDJOB, which
 * marks every row unselected in the static isSelected map and refreshes the adapter. Submit joins
 * the ACB210 values of the checked rows and queues request 2; a positive result raises the stored
 * BOOTH count, clears held and closes the screen. Each Threads runnable only queues a Volley
 * request, and the replies reach hands as message codes that update the screen on the main thread.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.adapter.BoothJobAdapter;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.ZhiWeiGuanLiBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ActivitySceneJob extends Activity implements View.OnClickListener{
	/**列表*/
	private ListView listview;
	/**返回*/
	private Button back_btn;
	/**确定*/
	private Button btn_submit;
	/**添加职位*/
	private Button add_jobs_btn;
	//网络请求
	private RequestQueue mRequestQueue;
	/**
	 * Replaced by a new map before each request, so a runnable already started keeps the map it
	 * was given.
	 */
	private Map<String, String> params;
	private CentreProgressDialog progressDialogs = null;
	
	private Handler hands;
	/**
	 * Sent as boothid when jobs are published and as id when the booth is released, and passed on
	 * to AddSceneJobActivity as "tanwei".
	 */
	private String booth;
	private Intent intents;
	//岗位列表
	private List<ZhiWeiGuanLiBean> list ;
	//临时变量
	private List<ZhiWeiGuanLiBean> temp = new ArrayList<ZhiWeiGuanLiBean>();
	//展位job对象
	private List<ZhiWeiGuanLiBean> listtemp;
	//选中标示符的HashMap对象
	public static  HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	/**
	 * Holds the parsed job list reply; only its "list" entry is read.
	 */
	private Map<String, List<ZhiWeiGuanLiBean>> map;
	private BoothJobAdapter adapter;
	/**
	 * Written by the replies to request 2 and to QUIT; the SUCCESS branch reads its result.
	 */
	private OperateBean opBean;
	private String ids;
	private List<String> lid;
	private SharedPreferences biaoshi;
	public static ActivitySceneJob instance=null;
	//展位已预留、尚未确认：确认（本页或AddSceneJobActivity）或释放后为false，离开时只释放一次
	public boolean held = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licizhaopin);
		// The static instance is replaced by each new instance of this screen.
		instance=this;
		mRequestQueue = Volley.newRequestQueue(this);
		
		intents = getIntent();
		booth = intents.getStringExtra("date");
		listview = (ListView) findViewById(R.id.read_list);
		add_jobs_btn = (Button) findViewById(R.id.add_jobs_btn);
		add_jobs_btn.setOnClickListener(this);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.back_btn);
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		
		back_btn.setOnClickListener(this);
		// Tapping a row passes that row's ACB210 as "date", while the add button passes an empty
		// string.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ZhiWeiGuanLiBean zhiwei = list.get(position);
				Intent intent = new Intent(ActivitySceneJob.this,AddSceneJobActivity.class);
				intent.putExtra("date", zhiwei.getACB210());
				intent.putExtra("tanwei", booth);
				startActivity(intent);
			}
		});
		// list is still null at this point; the OLDJOB message hands the loaded list to the
		// adapter.
		adapter = new BoothJobAdapter(this, list,isSelected);
		listview.setAdapter(adapter);
		
		hands = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case OLDJOB :
					stopProgressDialog();
					isSelected.clear();
					// The map was just cleared, so the loop starts at 0 and every row gets false;
					// four jobs give keys 0 to 3, all false.
					for (int i = isSelected.size(); i < list.size(); i++) {
						isSelected.put(i, false);
					}
					adapter.setIsSelected(isSelected);
					adapter.setList(list);
					adapter.notifyDataSetChanged();
					break;
				case ERROR:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("请求出错，请稍候重试！");
					break;
				case SUCCESS://展位操作返回
					stopProgressDialog();
					// The result is read as an integer, and only a value above zero counts as
					// booked: "1" books, while "0" shows the failure toast and keeps the screen
					// open with the booth still held.
					int t = Integer.parseInt(opBean.getResult());
					if(t>0){
						ToastUtils.getInstance(getApplicationContext()).makeText("展位预定成功！");
						SharedPreferences  biaoshi= getSharedPreferences("denglu", MODE_PRIVATE);
						SharedPreferences.Editor edit = biaoshi.edit();
						
						// The count is kept as a string and raised by one, so "2" becomes "3".
						String j = biaoshi.getString("BOOTH", "");
						int k = Integer.parseInt(j);
						edit.putString("BOOTH", String.valueOf(k+1));
						edit.commit();
						// Cleared before finish so that onDestroy only stops the queue and does
						// not release the booth just confirmed.
						held = false;
						finish();
					}else{
						ToastUtils.getInstance(getApplicationContext()).makeText("展位预定失败！");
					}
					break;
				}
			};
		};
		// The list request sends the stored aab001 value as baseid with type "1".
		params = new HashMap<String, String>();
		params.put("baseid", biaoshi.getString("aab001", ""));
		params.put("type", "1");
		
		startProgressDialog();
		System.out.println("----------"+params);
		//请求码3：加载岗位列表
		new Thread(new Threads(Api.BASE_URI + Api.QUICK_LIST.toString(), params, 3)).start();
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			QuitBook();//退出展位预定
			finish();
			break;
		case R.id.add_jobs_btn://添加职位
			Intent intent = new Intent(ActivitySceneJob.this,AddSceneJobActivity.class);
			intent.putExtra("date", "");
			intent.putExtra("tanwei", booth);
			startActivity(intent);
			break;
		case R.id.btn_submit://确定展位岗位
			// Reset because getId appends to ids.
			ids = "";
			getId();
			if(ids.equals("")){
				ToastUtils.getInstance(getApplicationContext()).makeText("选择要发布的职位");
			}else{
				// Drops the trailing comma that getId leaves, so "7,9," becomes "7,9".
				String in = ids.substring(0,ids.length()-1);
				params = new HashMap<String, String>();
				params.put("baseid", biaoshi.getString("aab001", ""));
				params.put("boothid", booth);
				params.put("jid", in);
				params.put("BCA111", "");
				startProgressDialog();
				System.out.println("params+++++++++++++"+params);
				//请求码2：发布展位岗位
				new Thread(new Threads(Api.BASE_URI + Api.QUICK_RELEASE.toString(), params, 2)).start();
			}
			break;
		}
	}
	
	/**
	 * Message codes for hands, apart from QUIT, which is only used as a request code; OLDJOB
	 * shares the value 2 with the publish request code, but the two are never compared.
	 */
	private static final int OLDJOB = 2;
	private static final int ERROR = 3;
	private static final int SUCCESS = 5;
	private static final int QUIT = 4;
	/**
	 * Builds the request matching code, which is 3 for the list, 2 to publish and QUIT to release,
	 * then adds it to the activity's queue.
	 */
	class Threads implements Runnable {
		private Request<JSONObject> request;
		private Map<String, String> params;
		private String url = "";
		private int code;
		protected static final String TAG = "test";

		public Threads(String url,Map<String, String> params,int code) {
			this.url = url;
			this.code = code;
			this.params = params;
		}

		public void run() {
			switch (this.code) {
			case 3://加载岗位列表
				request = new NormalPostRequest(this.url, this.params,
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								System.out.println("++++++++"+response.toString());
									// The list is replaced before OLDJOB is sent, so the handler
									// resets the selections against the new rows.
									map = PullUtil.getGuanLi(response.toString());
									list = map.get("list");
									hands.sendEmptyMessage(OLDJOB);
							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(ERROR);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				mRequestQueue.add(request);
				break;
			case 2://发布展位岗位
				request = new NormalPostRequest(this.url, this.params,
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								System.out.println("++++++++"+response.toString());
								// opBean is parsed before the empty-reply check, and a "{}" reply
								// sends ERROR, so SUCCESS never reads a result from an empty
								// object.
								opBean = PullUtil.getOperate(response.toString());
								if(response.toString().equals("{}")){
									hands.sendEmptyMessage(ERROR);
								}else{
									hands.sendEmptyMessage(SUCCESS);
								}
							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(ERROR);
								Log.e(TAG, error.getMessage(), error);
							}
						});
				mRequestQueue.add(request);
				break;
			// A QUIT reply only stores opBean and sends no message, so leaving the screen shows
			// nothing on success. The screen is being left, so the queue the release goes out on
			// is stopped once it is answered.
			case QUIT:
				request = new NormalPostRequest(this.url, this.params,
						new Response.Listener<JSONObject>() {
							public void onResponse(JSONObject response) {
								System.out.println("++++++++"+response.toString());
								opBean = PullUtil.getOperate(response.toString());
								mRequestQueue.stop();
							}
						}, new Response.ErrorListener() {
							public void onErrorResponse(VolleyError error) {
								hands.sendEmptyMessage(ERROR);
								Log.e(TAG, error.getMessage(), error);
								mRequestQueue.stop();
							}
						});
				mRequestQueue.add(request);
				break;
			}
		}
	}
	//退出展位预定
	private void QuitBook(){
		// Releases the booth through BOOK_SAVE with an empty baseid. It is called from the back
		// button, the back key and onDestroy; only the first call sends it, and none does once the
		// booth is confirmed (or AddSceneJobActivity has released it).
		if(!held){
			return;
		}
		held = false;
		Map<String, String> pramas = new HashMap<String, String>();
		pramas.put("baseid", "");
		pramas.put("id", booth);
		new Thread(new Threads(Api.BASE_URI + Api.BOOK_SAVE.toString(), pramas,QUIT)).start();
	}
	
	//获得选中列表
	private void getId() {
		// Keys in isSelected are row positions in list, so each checked key picks the job at that
		// position.
		lid = new ArrayList<String>();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet()
				.iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer i = entry.getKey();
			boolean b = entry.getValue();
			if (b == true) {
				ZhiWeiGuanLiBean industrybean = list.get(i);
				lid.add(industrybean.getACB210());
			}

			System.out.println("/////" + lid);
		}
		for (int i = 0; i < lid.size(); i++) {
			
			// Each id is followed by a comma, so ["7", "9"] gives "7,9,".
			ids = ids +lid.get(i)+",";
		}
	}
	@Override
	protected void onDestroy() {
		// A release still due is sent here, and its answer stops the queue (a stopped queue sends
		// nothing); otherwise the queue is stopped here.
		if(held){
			QuitBook();
		}else{
			mRequestQueue.stop();
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same release and finish as the back button, and returning
		// true stops the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
			QuitBook();
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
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
	
}
