/*
 * Hosts the three main tabs (jobs, news, enterprise centre) as fragments in one container and
 * switches between them by hiding and showing, with the tab's label copied into the title bar. The
 * menu button opens a dialog that starts one of five screens or an exit confirmation. At creation
 * a thread enqueues a Volley request for the first news page. The response listener parses it into
 * map and posts message 1 or 2 to hands. On message 1 the handler broadcasts the "qzzx" list
 * locally for the news fragment to pick up. The back key quits only on a second press within two
 * seconds.
 */
package com.garterix.kfqyapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.app.QYApplication;
import com.garterix.kfqyapp.bean.NewsBean;
import com.garterix.kfqyapp.fragment.EnterpriseCenterFragment;
import com.garterix.kfqyapp.fragment.InformationTwoFargment;
import com.garterix.kfqyapp.fragment.JobsManagerFragment;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.Const;
import com.garterix.kfqyapp.utils.ToastUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 主页面：职位管理、资讯、企业中心三个标签
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	/** DialogActivity (mark 10) finishes the main screen through this. */
	public static MainActivity isthis;
	private TextView top_text;
	private Button menu_btn, tab_jobs, tab_news, tab_center;
	private Fragment[] fragments;
	/**
	 * Index into fragments of the visible tab; showTab hides fragments[current] before showing the
	 * new one, so it must always match what is on screen.
	 */
	private int current = 0;
	private Handler hands;
	private RequestQueue mRequestQueue;
	/**
	 * Written by the response listener just before message 1 is sent, and read by the handler's
	 * case 1.
	 */
	private Map<String, List<NewsBean>> map;
	/**
	 * Time of the last back press that showed the hint; starting at 0 makes the first press always
	 * show it.
	 */
	private long exitTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		isthis = this;
		QYApplication.getInstance().addActivity(this);
		top_text = (TextView) findViewById(R.id.top_text);
		menu_btn = (Button) findViewById(R.id.menu_btn);
		tab_jobs = (Button) findViewById(R.id.tab_jobs);
		tab_news = (Button) findViewById(R.id.tab_news);
		tab_center = (Button) findViewById(R.id.tab_center);
		menu_btn.setOnClickListener(this);
		tab_jobs.setOnClickListener(this);
		tab_news.setOnClickListener(this);
		tab_center.setOnClickListener(this);

		// The array order is the tab index used in onClick (0 jobs, 1 news, 2 centre). All three
		// are added once and only hidden or shown afterwards, so each keeps its views and data
		// across tab switches.
		fragments = new Fragment[] { new JobsManagerFragment(),
				new InformationTwoFargment(), new EnterpriseCenterFragment() };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.main_content, fragments[0])
				.add(R.id.main_content, fragments[1])
				.add(R.id.main_content, fragments[2])
				.hide(fragments[1]).hide(fragments[2]).commit();
		top_text.setText(tab_jobs.getText());

		// Message 1 means news arrived. Message 2 covers both a network error and a response
		// without a "qzzx" list.
		hands = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// The news fragment's receiver reads the first page under "qzzx".
					Intent intent = new Intent(Const.GET_NEWS_BC);
					intent.putExtra("qzzx", (Serializable) map.get("qzzx"));
					LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
					break;
				case 2:
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network_null);
					break;
				}
			}
		};
		mRequestQueue = Volley.newRequestQueue(this);
		new Thread(new Threads(Api.BASE_URI + Api.GET_INFOS.toString())).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_jobs:
			showTab(0, tab_jobs);
			break;
		case R.id.tab_news:
			showTab(1, tab_news);
			break;
		case R.id.tab_center:
			showTab(2, tab_center);
			break;
		case R.id.menu_btn:
			showMenu();
			break;
		}
	}

	private void showTab(int i, Button tab) {
		// Tapping the tab already shown skips the transaction but still resets the title.
		if (i != current) {
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[current]).show(fragments[i]).commit();
			current = i;
		}
		top_text.setText(tab.getText());
	}

	private void showMenu() {
		// The classes match the first five menu items by position. The sixth item, "退出登录", has no
		// class and falls to the else branch. For example, which = 1 opens MessageCenterActivity,
		// and which = 5 opens DialogActivity with mark "10".
		final Class<?>[] screens = { SearchResumeActivity.class,
				MessageCenterActivity.class, RecruitmentActivity.class,
				FeedbackActivity.class, AboutUsActivity.class };
		String[] items = { "搜索简历", "消息中心", "招聘会", "意见反馈", "关于我们", "退出登录" };
		new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent;
						if (which < screens.length) {
							intent = new Intent(MainActivity.this, screens[which]);
						} else {
							intent = new Intent(MainActivity.this, DialogActivity.class);
							intent.putExtra("hint", "确定要退出登录吗？");
							intent.putExtra("mark", "10");
						}
						startActivity(intent);
					}
				}).show();
	}

	class Threads implements Runnable {
		protected static final String TAG = "test";
		private Request<JSONObject> request;
		private String url = "";
		private Map<String, String> params;

		public Threads(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			params = new HashMap<String, String>();
			// A fixed query: page 1 with 10 items per page and types "14".
			params.put("types", "14");
			params.put("pagenum", "10");
			params.put("page", "1");
			request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					map = PullUtil.getNews(response.toString());
					// A null parse result or a map without "qzzx" counts as a failure and shows
					// the network toast.
					if (map != null && map.get("qzzx") != null) {
						hands.sendEmptyMessage(1);
					} else {
						hands.sendEmptyMessage(2);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e(TAG, error.getMessage(), error);
					hands.sendEmptyMessage(2);
				}
			});
			mRequestQueue.add(request);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a press at time t shows the hint and stores t. A second press at t+1500 ms
			// is within 2000 ms, so the activity finishes and the application exits. A press at
			// t+2500 ms shows the hint again and restarts the window.
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastUtils.getInstance(getApplicationContext()).makeText("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				QYApplication.getInstance().exit();
			}
			// Consuming the back key stops the default finish on the first press.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mRequestQueue.stop();
		super.onDestroy();
	}
}
