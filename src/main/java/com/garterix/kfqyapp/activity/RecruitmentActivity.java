/*
 * Loads the job-fair list and shows it; tapping a row opens the detail screen with that row.
 * onCreate calls inits, which wires the views, creates the queue, adapter and hands. If the device
 * is online, it shows the progress dialog and starts a Threads runnable. The runnable queues one
 * POST with no form fields. Its listener replaces list with the parsed fairs and posts a code, and
 * hands then binds the rows or shows a toast and always closes the dialog.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.garterix.kfqyapp.adapter.RecruitmentAdapter;
import com.garterix.kfqyapp.bean.RecruitmentBean;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RecruitmentActivity extends Activity implements View.OnClickListener {
    private Button back_btn;
    private TextView top_text;
    private ListView recruitment_listview;
    private List<RecruitmentBean> list;
    private RecruitmentAdapter adapter;
    private RequestQueue mRequestQueue;
    private CentreProgressDialog progressDialogs = null;
    private RecruitmentBean bean;
    private Handler hands;
    /**
     * Set by Threads.run; only one load is started, from inits.
     */
    private Request<JSONObject> request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruitment);
        inits();
    }

    public void inits() {
        recruitment_listview = (ListView) findViewById(R.id.recruitment_listview);
        top_text = (TextView) findViewById(R.id.top_text);
        top_text.setText("招聘会");
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        mRequestQueue = Volley.newRequestQueue(this);
        // An empty list lets the adapter render before the reply arrives.
        list = new ArrayList<RecruitmentBean>();
        adapter = new RecruitmentAdapter(this, list);
        recruitment_listview.setAdapter(adapter);

        // Codes: 1 rows ready, 2 empty list, 3 empty reply, 4 network error; each closes the
        // dialog first.
        hands = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        stopProgressDialog();
                        // The listener replaced list with a new object, so the adapter must be
                        // handed the new reference.
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        stopProgressDialog();
                        ToastUtils.getInstance(getApplicationContext()).makeText("未获取到数据");
                        break;
                    case 3:
                        stopProgressDialog();
                        ToastUtils.getInstance(getApplicationContext()).makeText("请求错误，请稍候重试");
                        break;
                    case 4:
                        stopProgressDialog();
                        ToastUtils.getInstance(getApplicationContext()).makeText("请检查你的网络");
                        break;


                }
            }
        };

        recruitment_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // arg2 indexes list, the same rows the adapter was last given.
                Intent intent = new Intent(RecruitmentActivity.this, RecruitmentDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen reads the row under the key "detalis".
                bundle.putSerializable("detalis", list.get(arg2));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Offline, only a toast is shown and the list stays empty.
        if (!NetworkControl.getNetworkState(getApplicationContext())) {
            ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
        } else {
            startProgressDialog();
            new Thread(new Threads(Api.BASE_URI + Api.FAIR_LIST.toString())).start();
        }


    }

    class Threads implements Runnable {
        protected static final String TAG = "test";
        /**
         * Left empty, so the POST carries no form parameters.
         */
        private Map<String, String> params = new HashMap<String, String>();
        String url;

        public Threads(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            request = new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(JSONObject arg0) {
                    System.out.println("response++++++++++++++++" + arg0.toString());
                    // A null or empty reply gets message 3; otherwise the parsed size decides
                    // between 1 and 2.
                    if (arg0 == null || arg0.toString().equals("")) {
                        hands.sendEmptyMessage(3);
                    } else {
                        // The new list is not shown until message 1 rebinds the adapter.
                        list = PullUtil.getJobFairList(arg0.toString());
                        if (list.size() > 0) {
                            hands.sendEmptyMessage(1);
                        } else {
                            hands.sendEmptyMessage(2);
                        }

                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError arg0) {
                    Log.e(TAG, arg0.getMessage(), arg0);
                    // Any Volley error, such as a timeout or no connection, is reported as a
                    // network problem.
                    hands.sendEmptyMessage(4);

                }
            });
            mRequestQueue.add(request);

        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back_btn:
                this.finish();
                break;

            default:
                break;
        }
    }


    /**
     * The dialog is built once at full display width and reused until stopProgressDialog drops it.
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
        // Nulling the field makes later stops do nothing and the next start build a new dialog.
        if (progressDialogs != null) {
            progressDialogs.dismiss();
            progressDialogs = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue stops any further request processing once the screen is gone.
        mRequestQueue.stop();
        super.onDestroy();
    }
}
