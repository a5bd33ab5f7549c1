/*
 * Shows the resumes an employer has received, with pull-down refresh, load-more paging and
 * deletion of checked rows. Each load or delete starts a Threads runnable on a new thread, which
 * builds the POST parameters and queues a Volley request. Its response listener parses the reply,
 * adds rows to temp and posts a numbered message to hands. The handler then closes the dialog,
 * rebinds the adapter and finishes the refresh view. The rows (temp), the checkbox map
 * (isSelected), pageIndex, ids and operatebean are shared by the activity, its runnables and the
 * handler. init must run before any load, because it creates hands, mRequestQueue and biaoshi.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Context;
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
import com.garterix.kfqyapp.adapter.ReceivedAdapter;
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

/**
 * 企业端收到的简历
 */
public class ReceivedResumeActivity extends Activity implements View.OnClickListener, PullRefreshView.OnHeaderRefreshListener, PullRefreshView.OnFooterRefreshListener {
    private Button back_btn;
    private Button right_btn;
    private ListView read_list;
    private TextView top_text;
    private ReceivedAdapter adapter;
    private RequestQueue mRequestQueue;
    private CentreProgressDialog progressDialogs = null;
    private PullRefreshView mPullToRefreshView;
    private List<ReceivedResumeBean> list;
    /**
     * Every row loaded so far, in display order; list positions in the ListView and keys in
     * isSelected index into it.
     */
    private List<ReceivedResumeBean> temp = new ArrayList<ReceivedResumeBean>();
    /**
     * Static checked-state map keyed by row position in temp, shared with the adapter; ListAdapte
     * resets it to all false and getIds reads the true entries.
     */
    public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
    /**
     * Parsed reply; its "list" entry becomes list, which holds only the latest page before its
     * rows are copied into temp.
     */
    private Map<String, List<ReceivedResumeBean>> map;
    private Handler hands;
    /**
     * Next page for a footer refresh to ask for. Page 1 is loaded first, so it starts at 2.
     * Message 2 increments it; message 3 and a successful delete reset it to 2. As a byte it holds
     * at most 127.
     */
    private byte pageIndex = 2;
    private OperateBean operatebean;
    /**
     * Comma-joined ACC220 values of the checked rows, built by getIds with a trailing comma that
     * case 4 strips.
     */
    private String ids = "";
    /**
     * Preferences "denglu": "aab001" supplies the baseid parameter and "ZWSQ" holds the count that
     * PostNum lowers.
     */
    private SharedPreferences biaoshi;
    private List<String> lid;
    private String title = "应聘";
    private String url = Api.BASE_URI + Api.GET_RECEIVED.toString();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        init();
        // Offline, only a toast is shown and nothing is requested until the user pulls to refresh.
        if (!NetworkControl.getNetworkState(getApplicationContext())) {
            System.out.println("+++++++++++" + NetworkControl.getNetworkState(getApplicationContext()));
            ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
        } else {
            startProgressDialog();
            // Code 1 is the first load, page 1, appended to the empty temp.
            new Thread(new Threads(url, 1)).start();
        }
    }

    private void init() {
        right_btn = (Button) findViewById(R.id.right_btn);
        right_btn.setOnClickListener(this);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText("收到的简历");
        read_list = (ListView) findViewById(R.id.read_list);
        //点击事件
        read_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is a position in temp, the list the adapter was last given by ListAdapte.
                ReceivedResumeBean cBean = temp.get(arg2);
                Intent intent = new Intent(ReceivedResumeActivity.this, ResumeDetailsActivity.class);
                intent.putExtra("AAC001", cBean.getAAC001());
                startActivity(intent);
            }
        });

        // list is still unassigned here, so the adapter starts without rows; real data arrives
        // through setList in ListAdapte.
        adapter = new ReceivedAdapter(this, list, isSelected, title);
        read_list.setAdapter(adapter);
        mPullToRefreshView = (PullRefreshView) findViewById(R.id.com_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mRequestQueue = Volley.newRequestQueue(this);
        biaoshi = getSharedPreferences("denglu", Context.MODE_PRIVATE);

        // Created from onCreate, so messages are handled on the main thread. Codes: 1 first load,
        // 2 next page, 3 refresh, 4 delete result, 5 network error, 6 no more rows, 8 dialog only,
        // 11 no data.
        hands = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        stopProgressDialog();
                        ListAdapte();
                        break;
                    case 11:
                        stopProgressDialog();
                        ToastUtils.getInstance(getApplicationContext()).makeText("未获取到数据");
                        break;
                    case 2:
                        stopProgressDialog();
                        // Raised only after a page arrived with rows: asking for page 2 and
                        // getting rows makes the next load-more ask for page 3.
                        pageIndex++;
                        ListAdapte();
                        mPullToRefreshView.onFooterRefreshComplete();
                        break;
                    case 3:
                        stopProgressDialog();
                        pageIndex = 2;
                        ListAdapte();
                        mPullToRefreshView.onHeaderRefreshComplete();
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
                    case 4:
                        stopProgressDialog();
                        // The result string must be numeric; Result treats values above zero as
                        // success.
                        Result(Integer.parseInt(operatebean.getResult()));
                        break;
                }

            }

        };

    }

    @Override
    public void onFooterRefresh(PullRefreshView view) {
        // Code 2 reads pageIndex when the runnable runs, not when the pull happens.
        new Thread(new Threads(url, 2)).start();
    }

    @Override
    public void onHeaderRefresh(PullRefreshView view) {
        new Thread(new Threads(url, 3)).start();
        // The header spinner is stopped right away; message 3 stops it again once rows arrive.
        mPullToRefreshView.onHeaderRefreshComplete();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                this.finish();
                break;

            case R.id.right_btn:
                // getIds appends to ids, so it must start empty on each tap.
                ids = "";
                getIds();
                // ids stays empty only when no row is checked.
                if (ids.equals("")) {
                    ToastUtils.getInstance(getApplicationContext()).makeText("请选择要删除的项");
                } else {
                    startProgressDialog();
                    new Thread(new Threads(Api.BASE_URI + Api.DEL_APPLY.toString(), 4)).start();
                }
                break;
        }
    }

    /**
     * A result above zero counts as a successful delete. The stored count is reduced, and temp is
     * cleared so the page 1 reload replaces the rows instead of appending to them; the next
     * load-more then asks for page 2.
     */
    private void Result(int i) {
        if (i > 0) {
            ToastUtils.getInstance(this).makeText("删除成功");
            PostNum("ZWSQ");
            temp.clear();
            ListAdapte();
            pageIndex = 2;
            new Thread(new Threads(url, 1)).start();
        } else {
            ToastUtils.getInstance(this).makeText("操作失败");
        }
    }

    /**
     * Lowers the stored count under key s by the success count of the last delete and broadcasts
     * "datachanges". For example, stored "5" and getSucess "2" store "3". Both values must be
     * numeric strings or parseInt throws.
     */
    private void PostNum(String s) {
        int t = Integer.parseInt(biaoshi.getString(s, ""));
        int i = Integer.parseInt(operatebean.getSucess());
        SharedPreferences.Editor edit = biaoshi.edit();
        edit.putString(s, t - i + "");
        edit.commit();
        Intent intent = new Intent();
        intent.setAction("datachanges");
        sendBroadcast(intent);
    }


    /**
     * Every row in temp gets an unchecked entry. Because the map was just cleared, the loop starts
     * at 0, so three rows give keys 0, 1 and 2 set to false. All checks are lost whenever the rows
     * change.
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
     * Keeps the ACC220 of each checked row in lid, then joins them with a comma after each. Rows 0
     * and 2 checked with values 7 and 9 give "7,9," in HashMap iteration order.
     */
    private void getIds() {
        lid = new ArrayList<String>();
        Iterator<Map.Entry<Integer, Boolean>> iter = isSelected.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iter.next();
            Integer i = entry.getKey();
            boolean b = entry.getValue();
            if (b == true) {
                lid.add(temp.get(i).getACC220());
            }
        }
        for (int i = 0; i < lid.size(); i++) {
            ids = ids + lid.get(i) + ",";
        }
    }

    /**
     * The dialog is built once, stretched to the display width, and reused until
     * stopProgressDialog drops it.
     */
    private void startProgressDialog() {
        if (progressDialogs == null) {
            progressDialogs = CentreProgressDialog.createDialog(this);
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
            lp.width = display.getWidth();
            progressDialogs.getWindow().setAttributes(lp);
            progressDialogs.setMessage(getString(R.string.loading));
        }

        progressDialogs.show();
    }

    private void stopProgressDialog() {
        // Setting the field to null makes the next start build a fresh dialog, and makes extra
        // stops do nothing.
        if (progressDialogs != null) {
            progressDialogs.dismiss();
            progressDialogs = null;
        }
    }

    /**
     * code chooses the request: 1 first page, 2 next page, 3 refresh from page 1, 4 delete the
     * checked rows.
     */
    class Threads implements Runnable {
        protected static final String TAG = "test";
        private Request<JSONObject> request;
        private Map<String, String> params;
        private String url = "";
        private int code;

        public Threads(String url, int code) {
            this.url = url;
            this.code = code;
        }

        @Override
        public void run() {
            // Every load sends baseid and page "1"; cases 2 and 3 overwrite page, and case 4
            // replaces the whole map.
            params = new HashMap<String, String>();
            params.put("baseid", biaoshi.getString("aab001", ""));
            params.put("page", "1");
            switch (code) {
                case 1:
                    request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject respons) {
                            // An empty or "{}" reply counts as no data, and the delete button is
                            // hidden.
                            if (StringUtil.isBlank(respons.toString()) || respons.toString().equals("{}")) {
                                hands.sendEmptyMessage(11);
                                right_btn.setVisibility(View.GONE);
                            } else {
                                map = PullUtil.getReceived(respons.toString());
                                list = map.get("list");
                                if (list.size() > 0) {
                                    for (ReceivedResumeBean resume : list) {
                                        temp.add(resume);
                                    }
                                    hands.sendEmptyMessage(1);
                                } else {
                                    hands.sendEmptyMessage(11);
                                    right_btn.setVisibility(View.GONE);
                                }
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Message 5 closes the dialog, ends the footer spinner and shows a
                            // toast; 8 only closes the dialog.
                            hands.sendEmptyMessage(5);
                            hands.sendEmptyMessage(8);
                            Log.e(TAG, error.getMessage(), error);
                        }
                    });
                    break;
                case 2:
                    // The stored pageIndex picks the page; it starts at 2 because page 1 comes
                    // from the first load.
                    params.put("page", pageIndex + "");
                    request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject respons) {
                            System.out.println("url+++++++++++++==" + url + pageIndex);
                            // The previous page is cleared before the new parse replaces list.
                            if (list != null) {
                                list.clear();
                            }
                            if (StringUtil.isBlank(respons.toString()) || respons.toString().equals("{}")) {
                                hands.sendEmptyMessage(6);
                            } else {
                                map = PullUtil.getReceived(respons.toString());
                                list = map.get("list");
                                // A null list reports no data, an empty one the end of results,
                                // and rows are appended followed by message 2.
                                if (list == null) {
                                    hands.sendEmptyMessage(11);
                                } else if (list.size() == 0) {
                                    hands.sendEmptyMessage(6);
                                } else {
                                    if (list.size() > 0) {
                                        for (ReceivedResumeBean resume : list) {
                                            temp.add(resume);
                                        }
                                        hands.sendEmptyMessage(2);
                                    } else {
                                        hands.sendEmptyMessage(6);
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
                case 3:
                    params.put("page", "1");
                    request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject respons) {
                            // Rows are cleared before parsing, so an empty reply also leaves an
                            // empty list on screen.
                            temp.clear();
                            ListAdapte();
                            if (StringUtil.isBlank(respons.toString()) || respons.toString().equals("{}")) {
                                right_btn.setVisibility(View.GONE);
                                hands.sendEmptyMessage(11);
                            } else {
                                map = PullUtil.getReceived(respons.toString());
                                list = map.get("list");
                                if (list == null) {
                                    hands.sendEmptyMessage(11);
                                } else {
                                    if (list.size() > 0) {
                                        for (ReceivedResumeBean resume : list) {
                                            temp.add(resume);
                                        }
                                        hands.sendEmptyMessage(3);
                                    } else {
                                        right_btn.setVisibility(View.GONE);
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
                case 4:
                    // A fresh map, so the delete sends only baseid and ids, without page.
                    params = new HashMap<String, String>();
                    params.put("baseid", biaoshi.getString("aab001", ""));
                    // Drops the trailing comma: "7,9," becomes "7,9". onClick only starts this
                    // code when ids is non-empty.
                    params.put("ids", ids.substring(0, ids.length() - 1));
                    request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject arg0) {
                            operatebean = PullUtil.getOperate(arg0.toString());
                            // A "{}" reply or a blank result is shown as no data; otherwise the
                            // handler reads operatebean.
                            if (arg0.toString().equals("{}") || StringUtil.isBlank(operatebean.getResult())) {
                                hands.sendEmptyMessage(11);
                            } else {
                                hands.sendEmptyMessage(4);
                            }

                        }
                    }, new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError arg0) {
                            hands.sendEmptyMessage(5);
                        }
                    });
                    break;
            }
            // The runnable only queues the request; Volley performs it and calls the listeners.
            mRequestQueue.add(request);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue stops any further request processing once the screen is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }
}
