/*
 * Shows the signed-in company's collected resumes in a pull-to-refresh list, opens a resume when a
 * row is tapped, and deletes the ticked rows. Each load or delete runs a Threads worker that
 * queues a Volley POST. Its listener fills the shared temp list and sends a numbered message to
 * the hands Handler, which closes the progress dialog, rebinds the adapter through ListAdapte and
 * ends the pull gesture. The static isSelected map holds one tick flag per temp position and is
 * rebuilt on every rebind. pageIndex is the next page to ask for: it starts at 2, rises with each
 * page that adds rows, and goes back to 2 after a refresh or a delete.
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
import com.garterix.kfqyapp.adapter.CollectAdapter;
import com.garterix.kfqyapp.bean.CollectedResumeBean;
import com.garterix.kfqyapp.bean.OperateBean;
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

/**
 * 收藏记录
 */
public class CollectRecordActivity extends Activity implements View.OnClickListener,PullRefreshView.OnHeaderRefreshListener,PullRefreshView.OnFooterRefreshListener{
	
	private RequestQueue mRequestQueue;
	private PullRefreshView mPullToRefreshView;
	private ListView read_list;
	/**
	 * Holds the page last parsed from a reply; its rows are also copied into temp, and temp is
	 * what the list shows.
	 */
	private List<CollectedResumeBean> list;
	private Button right_btn,back_btn;
	private TextView top_text;
	private CollectAdapter adapter;
	private SharedPreferences biaoshi;
	private String url=Api.BASE_URI+Api.COMPANY_RESUME_LIST.toString();//url
	private String url_del=Api.BASE_URI+Api.DEL_RESUME.toString();//url
	private CentreProgressDialog progressDialogs = null;
	private Handler hands;
	/**
	 * Holds every row loaded so far, in display order; the click position, the keys of isSelected
	 * and getIds all index into it.
	 */
	private List<CollectedResumeBean> temp=new ArrayList<CollectedResumeBean>();
	/**
	 * Page number for the next pull-up; page 1 always comes from the default load or the refresh
	 * load.
	 */
	private byte pageIndex=2;
	private Map<String,List<CollectedResumeBean>> map;
	private OperateBean operatebean;
	private List<String> lid;
	/**
	 * Tick state keyed by row position in temp; because it is static, every instance of this
	 * screen shares one map.
	 */
	public static HashMap<Integer,Boolean> isSelected = new HashMap<Integer,Boolean>();
	/**
	 * Comma-joined ids of the ticked rows with a trailing comma, e.g. "7,9,"; the delete request
	 * strips the last character.
	 */
	private String ids="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_list);
		init();
		// Without a network only a toast is shown and no load starts, so the list stays empty
		// until a pull gesture.
		if(!NetworkControl.getNetworkState(getApplicationContext())){
			System.out.println("+++++++++++"+NetworkControl.getNetworkState(getApplicationContext()));
			ToastUtils.getInstance(this).makeText(R.string.toast_network);
		}else{
			startProgressDialog();
			new Thread(new Threads(url,1)).start();
		}
	}
	
	private void init() {
		right_btn=(Button)findViewById(R.id.right_btn);
		right_btn.setOnClickListener(this);
		back_btn=(Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		top_text=(TextView)findViewById(R.id.top_text);
		top_text.setText("收藏记录");
		read_list=(ListView)findViewById(R.id.read_list);
		read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position, used as an index into temp, the list the adapter
				// was last given.
				CollectedResumeBean cBean=temp.get(arg2);
				Intent intent=new Intent(CollectRecordActivity.this,ResumeDetailsActivity.class);
				// The detail screen receives the row's CCMP01 value under the AAC001 key.
				intent.putExtra("AAC001", cBean.getCCMP01());
				startActivity(intent);
			}
		});
		// list is still null here; ListAdapte later hands the adapter temp instead.
		adapter=new CollectAdapter(this,list,isSelected);
		read_list.setAdapter(adapter);
		mPullToRefreshView = (PullRefreshView) findViewById(R.id.com_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		mRequestQueue = Volley.newRequestQueue(this);//请求队列
		// These preferences supply aab001, which is sent as baseid, and the rrcount counter that
		// PostNum lowers.
		biaoshi=getSharedPreferences("denglu", MODE_PRIVATE);
		// Created on the main thread, so all view updates wait until a response listener posts one
		// of these codes.
		hands=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1://listView默认
					stopProgressDialog();
					ListAdapte();
					break;
				case 2://加载下一页
					stopProgressDialog();
					// Only a page that added rows sends 2, so a failed or empty pull-up asks for
					// the same page again.
					pageIndex++;
					ListAdapte();
					mPullToRefreshView.onFooterRefreshComplete();
					break;
				case 3://刷新
					stopProgressDialog();
					pageIndex=2;
					ListAdapte();
					mPullToRefreshView.onHeaderRefreshComplete();
					break;
				case 4:
					stopProgressDialog();
					Result(Integer.parseInt(operatebean.getResult()));
					break;
				//under is error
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
					ToastUtils.getInstance(getApplicationContext()).makeText("未获取到数据");
					break;
				}
			}
		};
	}
	
	/**
	 * 上拉刷新
	 */
	@Override
	public void onFooterRefresh(PullRefreshView view) {
		// Code 2 asks for pageIndex as it stands when the worker runs, not when the gesture
		// starts.
		new Thread(new Threads(url,2)).start();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullRefreshView view) {
		new Thread(new Threads(url,3)).start();//重新
		// The header is released at once; message 3 calls onHeaderRefreshComplete again when the
		// reply arrives.
		mPullToRefreshView.onHeaderRefreshComplete();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.right_btn:
			// Reset first because getIds appends to ids rather than replacing it.
			ids="";
			getIds();
			// An empty string means no row is ticked, so no request is sent.
			if(ids.equals("")){
				ToastUtils.getInstance(getApplicationContext()).makeText("请选择要删除的项");
			}else{
				startProgressDialog();//转圈
				new Thread(new Threads(url_del,4)).start();
			}
			break;
		}
	}
	
	/**
	 * Builds one POST for its code and adds it to the shared queue; the listeners change temp,
	 * list, map or operatebean and then message hands.
	 */
	class Threads implements Runnable{
		protected static final String TAG = "test";
		private String url="";
		private Request<JSONObject> request;
		private Map<String, String> params;
		private int code;//判断方法:1是默认操作(也可作为刷新),2是加载下一页,3是刷新(重新),4是删除
		public Threads(String url,int code){
			this.url=url;
			this.code=code;
		}
		
		@Override
		public void run() {
			// Every list request sends baseid, an empty keywords filter and page 1; code 2 then
			// overwrites page.
			params=new HashMap<String, String>();
			params.put("baseid", biaoshi.getString("aab001", ""));
			params.put("keywords", "");
			params.put("page", "1");
			switch (code) {
			case 1://默认
				request = new NormalPostRequest(url,
						params, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								if(!response.toString().equals("")&&response.toString()!= null){
									// getCollect returns a map whose "list" entry holds the rows
									// of the page.
									map=PullUtil.getCollect(response.toString());
									list=map.get("list");
									if(list.size()>0){
										right_btn.setVisibility(View.VISIBLE);
										// Rows are appended, not replaced, so this load adds to
										// whatever temp already holds; Result clears temp before
										// it starts one.
										for (CollectedResumeBean resume : list) {
											temp.add(resume);
										}
										hands.sendEmptyMessage(1);
									}else{
										hands.sendEmptyMessage(11);
										right_btn.setVisibility(View.GONE);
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
			case 2://加载下一页
				params.put("page", pageIndex+"");
				request = new NormalPostRequest(url,
						params, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Clearing the previous page does not touch temp, because temp
								// keeps its own references to those rows.
								if(list!=null)
									list.clear();
								if(!response.toString().equals("")&&response.toString()!= null){
									map=PullUtil.getCollect(response.toString());
									list=map.get("list");
									// A missing list sends 11 and an empty one sends 6; e.g. with
									// pageIndex 3 and no rows in the reply, pageIndex stays 3.
									if(list==null){
										hands.sendEmptyMessage(11);
										return;
									}
									if(list.size()==0){
										hands.sendEmptyMessage(6);
										return;
									}
									if(list.size()>0){
										for (CollectedResumeBean resume : list) {
											temp.add(resume);
										}
										System.out.println("list+++++++++"+String.valueOf(list));
										hands.sendEmptyMessage(2);
									}else{
										hands.sendEmptyMessage(11);
									}
								}else{
									hands.sendEmptyMessage(11);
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
			case 3://刷新
				params.put("page", "1");
				request = new NormalPostRequest(url,
						params, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								// Refresh drops every loaded row before page 1 is parsed, and the
								// list is told at once, so an empty reply leaves no stale rows.
								temp.clear();
								ListAdapte();
								if(!response.toString().equals("")&&response.toString()!= null){
									map=PullUtil.getCollect(response.toString());
									list=map.get("list");
									if(list==null){
										hands.sendEmptyMessage(11);
										return;
									}
									if(list.size()>0){
										right_btn.setVisibility(View.VISIBLE);
										for (CollectedResumeBean resume : list) {
											temp.add(resume);
										}
										hands.sendEmptyMessage(3);
									}else{
										right_btn.setVisibility(View.GONE);
										hands.sendEmptyMessage(11);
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
			case 4:
				// Sends baseid and ids without its trailing comma, so "7,9," becomes "7,9";
				// onClick only starts this code when ids is not empty.
				Map<String, String> params_del=new HashMap<String, String>();
				params_del.put("baseid", biaoshi.getString("aab001", ""));
				params_del.put("ids", ids.substring(0, ids.length()-1));
				request = new NormalPostRequest(url,
						params_del, new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								operatebean=PullUtil.getOperate(response.toString());
								// An empty JSON object or a blank result sends 11; otherwise
								// message 4 passes the parsed result to Result.
								if(response.toString().equals("{}")||StringUtil.isBlank(operatebean.getResult())){
									hands.sendEmptyMessage(11);
								}else{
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
			// Each of the four codes sets request before it is queued here.
			mRequestQueue.add(request);
		}
	}
	
	
	private void Result(int i) {
		// A result above zero counts as a successful delete; rows are cleared and page 1 is
		// reloaded with code 1, so the next pull-up asks for page 2 again.
		if(i>0){
			ToastUtils.getInstance(this).makeText("删除成功");
			PostNum("rrcount");
			temp.clear();
			ListAdapte();
			pageIndex=2;
			new Thread(new Threads(url,1)).start();
		}else{
			ToastUtils.getInstance(this).makeText("操作失败");
		}
	}
	
	/**
	 * Lowers the count stored under key s by the delete's success count and then sends a
	 * datachanges broadcast; e.g. rrcount "10" with sucess "3" stores "7". Both strings must parse
	 * as ints.
	 */
	private void PostNum(String s) {
		int t=Integer.parseInt(biaoshi.getString(s, ""));
		int i=Integer.parseInt(operatebean.getSucess());
		SharedPreferences.Editor editor=biaoshi.edit();
		editor.putString(s, (t-i)+"");
		editor.commit();
		Intent intent=new Intent();
		intent.setAction("datachanges");
		sendBroadcast(intent);
	}


	/**
	 * Sets every tick flag to false for positions 0 to temp.size()-1, so each rebind, a pull-up
	 * included, drops all ticks; after clear the loop always starts at 0.
	 */
	private void ListAdapte() {
		isSelected.clear();
		for (int i = isSelected.size(); i < temp.size(); i++) {
			isSelected.put(i, false);
		}
		adapter.setIsSelected(isSelected);
		adapter.setList(temp);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Appends the CCPG01 of each ticked row of temp to ids, each followed by a comma; e.g. ticks
	 * on rows with ids 7 and 9 give "7,9,".
	 */
	private void getIds(){
		lid=new ArrayList<String>();
		Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<Integer, Boolean> entry = iter.next();
			Integer i=entry.getKey();
			boolean b=entry.getValue();
			if(b){
				lid.add(temp.get(i).getCCPG01());
			}
		}
		for (int i = 0; i < lid.size(); i++) {
			ids=ids+lid.get(i)+",";
		}
	}
	
	/**
	 * Builds the dialog only when none exists and widens it to the display width;
	 * stopProgressDialog sets the field to null, so the next start builds a new dialog.
	 */
	private void startProgressDialog() {
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp;
			lp = progressDialogs.getWindow().getAttributes();
			lp.width = display.getWidth();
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
	protected void onDestroy() {
		// Stops the queue's dispatchers before the screen is destroyed.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
