/*
 * Shows a paged news list. The first list arrives by a local GET_NEWS_BC broadcast and replaces
 * whatever is shown. Each footer pull runs Threads, which posts a request for page pageIndex; the
 * Volley listener parses the reply into map and sends handler message 2, which appends the "qzzx"
 * entries and advances the page. Message 3 reports a failed request. Tapping a row opens
 * NewsDetailsActivity with that item's URL. The progress dialog is opened by onFooterRefresh and
 * closed by the handler.
 */
package com.garterix.kfqyapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.activity.NewsDetailsActivity;
import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.adapter.InformationTwoAdapter;
import com.garterix.kfqyapp.bean.NewsBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.pull_to_refresh_view.PullRefreshView;
import com.garterix.kfqyapp.utils.Const;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InformationTwoFargment extends Fragment implements
		PullRefreshView.OnHeaderRefreshListener, PullRefreshView.OnFooterRefreshListener {

	private PullRefreshView mPullToRefreshView;
	private RequestQueue mRequestQueue;
	/**
	 * Page number for the next footer request. It starts at 2 and is raised only by message 2
	 * after a successful load, so a failed request asks for the same page again.
	 */
	private byte pageIndex = 2;
	private ListView read_list;
	/**
	 * Null until the broadcast delivers the first list. Message 2 appends later pages to that same
	 * object, which both the adapter and the item clicks index.
	 */
	private List<NewsBean> list;
	private SharedPreferences biaoshi;
	private Handler hands;
	private CentreProgressDialog progressDialogs = null;
	private List<NewsBean> temp;
	private Map<String, List<NewsBean>> map;
	private InformationTwoAdapter adapter;
	private NewsBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View newsView = inflater.inflate(R.layout.information_two_f,
				container, false);

		mPullToRefreshView = (PullRefreshView) newsView
				.findViewById(R.id.com_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mRequestQueue = Volley.newRequestQueue(getActivity());

		read_list = (ListView) newsView.findViewById(R.id.read_list);

		registerBroadcastReceiver();

		// Handler bound to the thread that runs onCreateView. Code 2 means a page is ready in map,
		// and code 3 means the request failed.
		hands = new Handler() {

			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					stopProgressDialog();

					break;
				case 2:
					stopProgressDialog();
					// Raised before the append, so after page 2 loads the next footer pull asks
					// for page 3.
					pageIndex++;
					temp = map.get("qzzx");
					if (temp.size() > 0) {
						for (NewsBean bean : temp) {
							list.add(bean);
						}
					}

					adapter.setList(list);
					adapter.notifyDataSetChanged();
					// Ends the footer loading state that onFooterRefresh left open. Case 3 does
					// the same, so a failure does not leave it spinning.
					mPullToRefreshView.onFooterRefreshComplete();

					break;

				case 3:

					stopProgressDialog();
					ToastUtils.getInstance(getActivity()).makeText(
							R.string.toast_network_null);
					mPullToRefreshView.onFooterRefreshComplete();
					break;

				}
			}
		};

		adapter = new InformationTwoAdapter(getActivity(), list);
		read_list.setAdapter(adapter);

		read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the row position. It indexes list directly because the adapter was given
				// the same list.
				bean = list.get(arg2);

				Intent intent = new Intent(getActivity(),
						NewsDetailsActivity.class);
				intent.putExtra("url", bean.getInfourl() + bean.getCAND01());
				startActivity(intent);

			}
		});
		return newsView;
	}

	public void onStart() {
		super.onStart();
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Stops the queue made in onCreateView and removes the receiver registered there. Each new
		// view builds and registers both again.
		mRequestQueue.stop();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	public void registerBroadcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Const.GET_NEWS_BC);

		// 注册广播（只收本应用发出的）
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Const.GET_NEWS_BC)) {

				Bundle bundle = intent.getExtras();
				// Replaces the list reference instead of appending to it, so a repeated broadcast
				// resets the rows to what it carries.
				list = (List<NewsBean>) bundle.get("qzzx");
				adapter.setList(list);
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Only builds a request and enqueues it. Code 2 is the only case: it posts types 14 with 10
	 * items per page for the current pageIndex, and the results come back through map and the
	 * handler.
	 */
	class Threads implements Runnable {

		private String url;
		private Map<String, String> params;
		private Request<JSONObject> request;
		private int code;

		public Threads(String url, int code) {
			this.url = url;

			this.code = code;
		}

		@Override
		public void run() {

			switch (code) {

			case 2:
				params = new HashMap<String, String>();

				params.put("types", "14");
				params.put("pagenum", "10");
				params.put("page", pageIndex + "");

				request = new NormalPostRequest(url, params,
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject response) {
								System.out.println("+++++++++++++++"
										+ response.toString());

								map = PullUtil.getNews(response.toString());

								hands.sendEmptyMessage(2);
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {

								hands.sendEmptyMessage(3);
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
	public void onFooterRefresh(PullRefreshView view) {
		// 第一页还没到，没有可接着加载的
		if (list == null) {
			mPullToRefreshView.onFooterRefreshComplete();
			return;
		}
		startProgressDialog();
		new Thread(new Threads(Api.BASE_URI + Api.GET_INFOS.toString(), 2))
				.start();
	}

	@Override
	public void onHeaderRefresh(PullRefreshView view) {

		// A header pull loads nothing; it closes the refresh state at once.
		mPullToRefreshView.onHeaderRefreshComplete();
	}

	private void startProgressDialog() {
		// The dialog is built lazily and stretched to the display width. stopProgressDialog clears
		// it, so each load builds a new one.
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

}
