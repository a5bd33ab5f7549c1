/*
 * Screen for creating a job posting or editing an existing one, chosen by whether the launching
 * intent carries a non-blank "acb210" extra. In edit mode init() posts a detail request, and the
 * parsed bean fills the form through the Handler; in add mode the contact fields are prefilled
 * from the "denglu" preferences. Category, education, salary and experience come back from picker
 * screens through onActivityResult, and the end date comes from a DatePickerDialog. Pressing
 * finish checks the fields in order, posts the form, and on a non-negative result rewrites the
 * local tab_cmjob table, broadcasts "datachanges" and closes. Network callbacks store parsed data
 * in the shared fields bean and list, then send message 1, 2 or 5 to the Handler, which updates
 * the views.
 */
package com.garterix.kfqyapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.JobDetailsBean;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.CurrentTime;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布职位
 */
@SuppressLint({"HandlerLeak", "SimpleDateFormat"})
public class AddJobActivity extends Activity implements View.OnClickListener {
    private TextView top_text, text_job_category, text_end_tim, text_degree_required, text_salary_benefits, text_work_experience;
    private Button back_btn, finish_btn;
    private RelativeLayout relative_job_category, relative_end_tim, relative_degree_required, relative_salary_benefits, relative_work_experience;
    private EditText text_position_name, text_employ_num, text_job_description, text_connect_person, text_connect_phone, text_connect_address;
    // Dialog id passed to showDialog and matched in onCreateDialog. Its value 2 does not clash
    // with the activity request codes below, which skip 2.
    public static final int DATA_PICKER_ID = 2;
    private int flag = 0;
    private Intent intent;
    // Created in init() on the UI thread, so handleMessage may touch views. Message 1 fills the
    // form from bean, 2 handles the save result held in list, and 5 shows the connection-failure
    // toast; 1, 2, 4 and 5 all dismiss the progress dialog first.
    private Handler hands;

    private RequestQueue mRequestQueue;

    // Parsed save response. Entry 0 carries the result code, and the remaining entries are the job
    // rows that insertRecord() writes.
    private List<LoginBean> list;
    // Request codes for startActivityForResult, matched again in onActivityResult to tell which
    // picker answered.
    public static final int ZHIWEI = 1;
    public static final int XUELI = 3;
    public static final int XINZI = 4;
    public static final int JINGYAN = 5;
    // Request parameters, assigned a new map before each request rather than cleared, so a Threads
    // already holding the previous map keeps its own values.
    private Map<String, String> date;
    private DatabaseHelper databaseHelper;
    private SQLiteDatabase db;
    // The "denglu" preferences supply the keys CCMU01, aab001, AAB004, person, phone and place
    // used by the two requests and the add-mode prefill.
    private SharedPreferences biaoshi;
    private String categoryName = "";
    private String educationName = "";
    private String salaryName = "";
    private String experienceName = "";
    // Ids returned by the pickers. They stay empty until the user picks, and an empty id makes
    // onClick fall back to the loaded job's value.
    private String categoryCode = "";
    private String educationCode = "";
    private String salaryCode = "";
    private String experienceCode = "";
    // Launching intent, read again in onClick so that the add or edit choice made here also
    // decides the jobid sent.
    private Intent intents;
    // Job loaded in edit mode. It stays null when adding, which is why the fallbacks in onClick
    // test it for null.
    private JobDetailsBean bean;
    /*** 中部提示框 ***/
    private CentreProgressDialog progressDialogs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_jobs);
        init();
    }

    // Wires views and listeners, sets the title from the mode, builds the Handler, and then acts
    // on the mode. The detail load and the add-mode prefill both sit behind the network check, so
    // offline only a toast appears and the form stays empty apart from its title.
    private void init() {
        databaseHelper = new DatabaseHelper(AddJobActivity.this);
        db = databaseHelper.getWritableDatabase();
        biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
        text_job_category = (TextView) findViewById(R.id.text_job_category);
        text_end_tim = (TextView) findViewById(R.id.text_end_tim);
        text_degree_required = (TextView) findViewById(R.id.text_degree_required);
        text_salary_benefits = (TextView) findViewById(R.id.text_salary_benefits);
        text_work_experience = (TextView) findViewById(R.id.text_work_experience);
        top_text = (TextView) findViewById(R.id.top_text);
        text_position_name = (EditText) findViewById(R.id.text_position_name);
        text_employ_num = (EditText) findViewById(R.id.text_employ_num);
        text_job_description = (EditText) findViewById(R.id.text_job_description);
        text_connect_person = (EditText) findViewById(R.id.text_connect_person);
        text_connect_phone = (EditText) findViewById(R.id.text_connect_phone);
        text_connect_address = (EditText) findViewById(R.id.text_connect_address);
        relative_job_category = (RelativeLayout) findViewById(R.id.relative_job_category);
        relative_job_category.setOnClickListener(this);
        relative_end_tim = (RelativeLayout) findViewById(R.id.relative_end_tim);
        // The end date row gets its own listener because it opens a dialog instead of a picker
        // activity.
        relative_end_tim.setOnClickListener(new ShowClickListener());
        relative_degree_required = (RelativeLayout) findViewById(R.id.relative_degree_required);
        relative_degree_required.setOnClickListener(this);
        relative_salary_benefits = (RelativeLayout) findViewById(R.id.relative_salary_benefits);
        relative_salary_benefits.setOnClickListener(this);
        relative_work_experience = (RelativeLayout) findViewById(R.id.relative_work_experience);
        relative_work_experience.setOnClickListener(this);
        back_btn = (Button) findViewById(R.id.back_btn);
        back_btn.setOnClickListener(this);
        finish_btn = (Button) findViewById(R.id.finish_btn);
        finish_btn.setOnClickListener(this);
        // The queue belongs to this screen and is stopped in onDestroy().
        mRequestQueue = Volley.newRequestQueue(this);
        intents = getIntent();
        if (StringUtil.isBlank(intents.getStringExtra("acb210"))) {
            top_text.setText("添加新职位");
        } else {
            top_text.setText("编辑职位");
        }
        hands = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        stopProgressDialog();
                        // Category and position name are set straight from the bean, while each
                        // field below turns a blank value into an empty string.
                        text_job_category.setText(bean.getBCA112());
                        System.out.println("++++++++" + bean.getBCA112());
                        text_position_name.setText(bean.getCCA113());
                        if (StringUtil.isBlank(bean.getACB21R())) {
                            text_employ_num.setText("");
                        } else {
                            text_employ_num.setText(bean.getACB21R());
                        }

                        if (StringUtil.isBlank(bean.getAAE031())) {
                            text_end_tim.setText("");
                        } else {
                            text_end_tim.setText(bean.getAAE031());
                        }
                        if (StringUtil.isBlank(bean.getAAC011())) {
                            text_degree_required.setText("");
                        } else {
                            text_degree_required.setText(bean.getAAC011());
                        }
                        if (StringUtil.isBlank(bean.getACC034())) {
                            text_salary_benefits.setText("");
                        } else {
                            text_salary_benefits.setText(bean.getACC034());
                        }
                        if (StringUtil.isBlank(bean.getACC217())) {
                            text_work_experience.setText("");
                        } else {
                            text_work_experience.setText(bean.getACC217());
                        }
                        if (StringUtil.isBlank(bean.getCCA114())) {
                            text_job_description.setText("");
                        } else {
                            text_job_description.setText(bean.getCCA114());
                        }
                        if (StringUtil.isBlank(bean.getAAE004())) {
                            text_connect_person.setText("");
                        } else {
                            text_connect_person.setText(bean.getAAE004());
                        }
                        if (StringUtil.isBlank(bean.getAAE005())) {
                            text_connect_phone.setText("");
                        } else {
                            text_connect_phone.setText(bean.getAAE005());
                        }
                        if (StringUtil.isBlank(bean.getACB204())) {
                            text_connect_address.setText("");
                        } else {
                            text_connect_address.setText(bean.getACB204());
                        }
                        break;
                    case 2:
                        stopProgressDialog();
                        // Entry 0 exists here because the save listener sends message 5 for an
                        // empty list. Its result must be integer text, since parseInt throws on
                        // anything else.
                        LoginBean loginbean = list.get(0);
                        result(Integer.parseInt(loginbean.getResult()));
                        break;
                    case 4:
                        stopProgressDialog();
                        break;
                    case 5:
                        stopProgressDialog();
                        ToastUtils
                                .getInstance(getApplicationContext()).makeText("连接失败，请稍候重试！");

                        break;
                    default:
                        break;
                }
            }

        };
        if (!NetworkControl.getNetworkState(getApplicationContext())) {
            ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);
        } else {
            // Edit mode: the job id and the member id go to the detail endpoint with code 1, so
            // the answer reaches handler message 1 or 5.
            if (!StringUtil.isBlank(intents.getStringExtra("acb210"))) {
                startProgressDialog();
                date = new HashMap<String, String>();
                date.put("jobid", intents.getStringExtra("acb210"));
                date.put("mid", biaoshi.getString("CCMU01", ""));
                System.out.println("00000000000" + date);
                new Thread(new Threads(Api.BASE_URI + Api.QY_JOB_INFO.toString(), date, 1)).start();
            } else {
                // Add mode: the contact fields start from the values saved in preferences, or
                // empty when a key is missing.
                text_connect_person.setText(biaoshi.getString("person", ""));
                text_connect_phone.setText(biaoshi.getString("phone", ""));
                text_connect_address.setText(biaoshi.getString("place", ""));

            }

        }
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DATA_PICKER_ID:
                String time = CurrentTime.get_Current_Date();
                String[] times = time.split("-");
                Log.e("", times[0] + "-" + times[1] + "-" + times[2]);
                dialog = new DatePickerDialog(
                        this,
                        onDateSetListener,
                        Integer.parseInt(times[0]),
                        Integer.parseInt(times[1]) - 1,
                        Integer.parseInt(times[2])
                );
                break;
            default:
                // 没有就交给系统处理
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    // Opens the date picker. showDialog creates it through onCreateDialog on first use and reuses
    // the same dialog after that.
    private class ShowClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            showDialog(DATA_PICKER_ID);
        }
    }

    // Turns the picked date back into year-month-day text, adding 1 to the zero-based month so
    // that index 2 becomes "3"; parts are not zero-padded. A day before today is refused with a
    // toast and leaves the field unchanged. Today itself is accepted because compare_date returns
    // 0 for equal dates.
    DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            String time = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
            Log.e("时间为：", time);
            if (compare_date(CurrentTime.get_Current_Date(), time) == 1) {
                ToastUtils.getInstance(getApplicationContext()).makeText("截止日期要大于当前日期");
            } else {
                text_end_tim.setText(time);
            }
        }
    };

    /**
     * 比较日期大小
     */
    public static int compare_date(String DATE1, String DATE2) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dt1 = df.parse(DATE1);
            Date dt2 = df.parse(DATE2);
            if (dt1.getTime() > dt2.getTime()) {
                System.out.println("dt1 在dt2之后");
                return 1;
            } else if (dt1.getTime() < dt2.getTime()) {
                System.out.println("dt1在dt2之前");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return 0;
    }

    /**
     * 返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            switch (requestCode) {
                case ZHIWEI:
                    categoryName = data.getStringExtra("data");
                    text_job_category.setText(categoryName.trim());
                    // Picking a category also overwrites the position name, so a name typed before
                    // picking is replaced by the category text.
                    text_position_name.setText(categoryName.trim());
                    // "不限" keeps its own code, so the no-limit choice is saved.
                    categoryCode = data.getStringExtra("ids");
                    break;
                case XUELI:
                    educationName = data.getStringExtra("data");
                    text_degree_required.setText(educationName.trim());
                    educationCode = data.getStringExtra("ids");
                    break;
                case XINZI:
                    salaryName = data.getStringExtra("data");
                    text_salary_benefits.setText(salaryName.trim());
                    salaryCode = data.getStringExtra("ids");
                    break;
                case JINGYAN:
                    experienceName = data.getStringExtra("data");
                    text_work_experience.setText(experienceName.trim());
                    experienceCode = data.getStringExtra("ids");
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * 监听事件
     */
    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.finish_btn:
                if (!NetworkControl.getNetworkState(getApplicationContext())) {
                    ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network);

                } else {
                    // Checks run top to bottom, and only the first failing field is reported per
                    // tap. The phone is tested with checkMobilephone instead of a blank test, so
                    // an empty phone is reported as a wrong number.
                    if (StringUtil.isBlank(text_job_category.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请选择职位类别");

                    } else if (StringUtil.isBlank(text_position_name.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输入职位名称");

                    } else if (StringUtil.isBlank(text_employ_num.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输入招聘人数");

                    } else if (StringUtil.isBlank(text_end_tim.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请选择终止日期");

                    } else if (StringUtil.isBlank(text_degree_required.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请选择学历要求");
                    } else if (StringUtil.isBlank(text_salary_benefits.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请选择薪资待遇");
                    } else if (StringUtil.isBlank(text_work_experience.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请选择工作年限");

                    } else if (StringUtil.isBlank(text_job_description.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输入岗位描述 ");

                    } else if (StringUtil.isBlank(text_connect_person.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输入联系人");

                    } else if (!StringUtil.checkMobilephone(text_connect_phone.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输正确的入手机号码");

                    } else if (StringUtil.isBlank(text_connect_address.getText().toString())) {
                        ToastUtils.getInstance(getApplicationContext()).makeText("请输入联系地址");

                    } else {
                        date = new HashMap<String, String>();
                        // An empty jobid is sent when adding and the intent's id when editing.
                        // This is the same test init() uses to choose the mode.
                        if (StringUtil.isBlank(intents.getStringExtra("acb210"))) {
                            date.put("jobid", "");
                        } else {
                            date.put("jobid", intents.getStringExtra("acb210"));
                        }
                        // These two values come from preferences, not the form, and are empty when
                        // absent.
                        date.put("baseid", biaoshi.getString("aab001", ""));
                        date.put("BAB004", biaoshi.getString("AAB004", ""));
                        date.put("AAE005", text_connect_phone.getText().toString().trim());
                        date.put("AAB040", text_connect_address.getText().toString().trim());
                        date.put("AAE004", text_connect_person.getText().toString());
                        // 未重新选择时沿用已加载职位的值（新增职位时没有已加载的值）
                        if (StringUtil.isBlank(categoryCode)) {
                            date.put("BCA111", bean == null ? "" : bean.getBCA111());
                        } else {
                            date.put("BCA111", categoryCode);
                        }

                        date.put("CCA113", text_position_name.getText().toString().trim());
                        date.put("ACB21R", text_employ_num.getText().toString().trim());
                        date.put("AAE031", text_end_tim.getText().toString().trim());
                        if (StringUtil.isBlank(educationCode)) {
                            date.put("AAC011", bean == null ? "" : bean.getAAC011N());
                        } else {
                            date.put("AAC011", educationCode);
                        }
                        if (StringUtil.isBlank(salaryCode)) {
                            date.put("ACC034", bean == null ? "" : bean.getACC034N());
                        } else {
                            date.put("ACC034", salaryCode);
                        }
                        // As with the category above, an empty id (never picked) falls back to the
                        // loaded job's value. The fallback uses the N-suffixed getters, not the ones
                        // used for display.
                        if (StringUtil.isBlank(experienceCode)) {
                            date.put("ACC217", bean == null ? "" : bean.getACC217N());
                        } else {
                            date.put("ACC217", experienceCode);
                        }
                        date.put("CCA114", text_job_description.getText().toString().trim());
                        // The type is the constant "1" whether adding or editing.
                        date.put("type", "1");
                        // The dialog is shown before the thread starts, so it is already up when
                        // message 2 or 5 dismisses it.
                        startProgressDialog();
                        System.out.println("+++++++++++++++" + date);
                        // Code 2 selects the save branch of Threads, whose answer reaches handler
                        // message 2 or 5.
                        new Thread(new Threads(Api.BASE_URI + Api.ADD_UPDATE_JOB.toString(), date, 2)).start();
                    }

                }
                break;
            case R.id.relative_job_category:
                intent = new Intent(AddJobActivity.this, SelectCraftActivity.class);
                startActivityForResult(intent, ZHIWEI);
                break;
            case R.id.relative_degree_required:
                intent = new Intent(AddJobActivity.this, SelectEducationActivity.class);
                startActivityForResult(intent, XUELI);
                break;
            case R.id.relative_salary_benefits:
                intent = new Intent(AddJobActivity.this, SelectSalaryActivity.class);
                startActivityForResult(intent, XINZI);
                break;
            case R.id.relative_work_experience:
                intent = new Intent(AddJobActivity.this, SelectExperiseActivity.class);
                startActivityForResult(intent, JINGYAN);
                break;
            default:
                break;
        }
    }

    // Builds one NormalPostRequest for the given url and params and adds it to the screen's queue.
    // Code 1 is the job detail load and code 2 is the save. The run method only builds and
    // enqueues the request. Volley calls the listeners on the main thread, and they store parsed
    // data and post to hands.
    class Threads implements Runnable {
        protected static final String TAG = "test";
        private String url;
        private Map<String, String> params;
        private Request<JSONObject> request;
        private int code;

        public Threads(String url, Map<String, String> params, int code) {
            super();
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


                                    System.out.println("1111111111111" + response.toString());
                                    // An empty JSON object from the detail request is routed to
                                    // message 5, the failure toast, instead of filling the form.
                                    if (response.toString().equals("{}")) {
                                        hands.sendEmptyMessage(5);
                                    } else {
                                        // bean is assigned before message 1 is sent, so
                                        // handleMessage reads the newly parsed job.
                                        bean = PullUtil.getJobDetails(response.toString());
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
                    break;
                case 2:
                    request = new NormalPostRequest(url, params,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {
                                    System.out.println("1111111111111" + response.toString());
                                    // An empty parsed list goes to message 5, so message 2 only
                                    // runs when list.get(0) exists.
                                    list = PullUtil.getLogin(response.toString());
                                    if (list.size() > 0) {
                                        hands.sendEmptyMessage(2);
                                    } else {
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
            }
            // Enqueuing is all the work done on this thread; Volley sends the request on its own
            // threads.
            mRequestQueue.add(request);

        }
    }

    // Treats any result of 0 or more as success: it caches the returned jobs, broadcasts the
    // action "datachanges" and closes. A negative result only shows the failure toast and keeps
    // the form open for another try. For example, "0" succeeds and "-1" fails.
    private void result(int i) {
        if (i >= 0) {
            insertRecord();

            Intent intent = new Intent();
            intent.setAction("datachanges");
            sendBroadcast(intent);
            finish();

        } else {
            ToastUtils.getInstance(getApplicationContext()).makeText("保存失败！");
        }
    }


    /**
     * 给"不限"赋空
     */
    public String NoSearch(String str, String ids) {
        if (str.equals("不限")) {
            return "";
        } else {
            return ids;
        }
    }

    /**
     * 开启进度条
     */
    private void startProgressDialog() {
        if (progressDialogs == null) {
            progressDialogs = CentreProgressDialog.createDialog(this);
            WindowManager wm = this.getWindowManager();
            Display d = wm.getDefaultDisplay();
            WindowManager.LayoutParams lp = progressDialogs.getWindow().getAttributes();
            lp.width = d.getWidth();
            progressDialogs.getWindow().setAttributes(lp);
            progressDialogs.setMessage(getString(R.string.loading));
        }
        progressDialogs.show();
    }

    /**
     * 取消进度条
     */
    private void stopProgressDialog() {
        if (progressDialogs != null) {
            progressDialogs.dismiss();
            progressDialogs = null;
        }
    }

    /**
     * 插入数据
     */
    private void insertRecord() {
        // A null where clause deletes every row, so the table holds only the jobs from the latest
        // save response.
        db.delete("tab_cmjob", null, null);
        for (int i = 1; i < list.size(); i++) {
            LoginBean login = list.get(i);
            ContentValues values = new ContentValues();
            values.put("acb210", login.getACB210());
            values.put("aab001", login.getAAB001());
            values.put("cca113", login.getCCA113());
            values.put("acb21r", login.getACB21R());
            values.put("ecc034", login.getECC034());
            values.put("acb208", login.getACB208());
            values.put("cczy09", login.getCCPR05());
            db.insert("tab_cmjob", null, values);
        }
        finish();
        ToastUtils.getInstance(getApplicationContext()).makeText("职位发布成功！");

    }

    @Override
    protected void onDestroy() {
        mRequestQueue.stop();
        super.onDestroy();
    }
}
