/*
 * Shows the booths of one job fair, chosen by the "zphid" intent extra, and lets the user book
 * one. Threads builds Volley POST requests. Their listeners parse the JSON into the shared fields
 * map, maps and opBean, then post a code to the Handler hands, which updates the views on the main
 * thread. insertRecord copies each booth list into the local SQLite table tab_booth, and paging
 * and the eczy05 filter then read 30-row slices back through DatabaseUtils. pageNum, page, count
 * and selection are shared by onClick and insertRecord. A tapped booth is booked with its CCZY01
 * and the stored aab001 value, and the numeric result opens either ActivitySceneJob or
 * ResultDialogActivity.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.adapter.BoothAdapter;
import com.garterix.kfqyapp.adapter.ChanDiAdapter;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.database.DatabaseUtils;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.CurrentTime;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CentreProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 招聘会预定
 *
 */
public class BookingRecruitmentActivity extends Activity implements View.OnClickListener {
	private Button back_btn;//后退键
	private LinearLayout liner_schel,liner_od;
	private RelativeLayout relat_up,relat_next,relat_collect,relat_address,relat_date;//上一页,下一页,切换预定状态,场地，日期
	private TextView text_address,text_date,text_introduce,top_text,pending_state;//地址,日期,简介,顶部标题,预定状态
	private Intent intent;
	private SharedPreferences biaoshi;//登录标识
	/**
	 * Written by the code-1 listener from the first response and read by handler case 1 and by the
	 * place and date popups; it stays null until that response parses.
	 */
	private Map<String, List<ZPXiangQingBean>> map;//招聘会数据
	/**
	 * Written by the code-2 listener for reloads from onStart or a popup choice; handler case 2
	 * takes only its booth list.
	 */
	private Map<String, List<ZPXiangQingBean>> maps;//招聘会数据
	private List<ZPXiangQingBean> datas;//数据集合
	private List<ZPXiangQingBean> listplace,listdate, listbooth;//场地，日期，展位
	private ZPXiangQingBean zphxiangqing;//招聘会实体类
	private GridView booth_gridView;//展位列表
	private RequestQueue mRequestQueue;//volley请求
	private Handler hands;//消息中心
	private CentreProgressDialog progressDialogs = null;//显示加载数据
	private OperateBean opBean;//预定返回值
	private BoothAdapter adapter;//展位适配器
	/**
	 * pageNum, num, page and count together drive the paging: page is the row offset (pageNum - 1)
	 * * num, and count is the row total used as the next-page bound.
	 */
	private int pageNum = 1;//当前页
	private int num = 30;//每页数量
	/**
	 * Null means all rows of tab_booth are paged; when set, pages come from getNoBooth with
	 * selection and selectionArgs.
	 */
	private String selection = null;//查询条件
	private String selectionArgs = null;//查询值
	private int page,count;//分页偏移量,记录总数
	private Map<String, String> pdate;//请求服务器端参数
	private String recruitId;//招聘会ID
	/**
	 * Keeps onStart from sending a second request while the first load from onCreate is still
	 * pending; handler case 1 clears it.
	 */
	private boolean isFirst = true;//初次开始
	private int shecount;
	private DatabaseHelper databaseHelper;
	private SQLiteDatabase db;
	/**
	 * Reused for every row count and closed right after each count.
	 */
	private Cursor cursor;
	private DatabaseUtils databaseutils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_recuitment);
		init();
		// onStart runs after onCreate, so isFirst must still be true here or onStart would send a
		// reload alongside the first load.
		isFirst = true;
		startProgressDialog();//执行进度条
		pdate = new HashMap<String,String>();
		// pid and riqi are sent as empty strings on the first load; this request uses code 1, so
		// its response fills map and the header texts.
		pdate.put("id", recruitId);
		pdate.put("pid", "");
		pdate.put("riqi", "");
		//启动线程,获取招聘会预定数据
		new Thread(new Threads(Api.BASE_URI+Api.BOOKING_JOB_FAIR.toString(),pdate,1)).start();
	}
	private void init(){
		mRequestQueue = Volley.newRequestQueue(this);
		//创建一个 SQLiteDatabaseHelper
		databaseHelper = new DatabaseHelper(this);
		//获得一个 SQLiteDatabase 对象
		db = databaseHelper.getWritableDatabase();
		intent = getIntent();
		recruitId = intent.getStringExtra("zphid");
		relat_address = (RelativeLayout) findViewById(R.id.relat_address);//场地
		relat_date = (RelativeLayout) findViewById(R.id.relat_date);//日期
		text_address = (TextView) findViewById(R.id.text_address);//显示地址
		text_date = (TextView) findViewById(R.id.text_date);//显示时间
		text_introduce = (TextView) findViewById(R.id.text_introduce);//显示简介
		top_text = (TextView) findViewById(R.id.top_text);//顶部标题
		pending_state = (TextView) findViewById(R.id.pending_state);//预定状态
		top_text.setText("招聘会预定");
		liner_schel = (LinearLayout) findViewById(R.id.liner_schel);
		liner_od = (LinearLayout) findViewById(R.id.liner_od);
		
		relat_up = (RelativeLayout) findViewById(R.id.relat_up);//上一页
		relat_next = (RelativeLayout) findViewById(R.id.relat_next);//下一页
		relat_collect = (RelativeLayout) findViewById(R.id.relat_collect);//切换预定状态
		back_btn = (Button) findViewById(R.id.back_btn);//返回
		back_btn.setOnClickListener(this);//返回点击
		relat_up.setOnClickListener(this);//上一页点击
		relat_next.setOnClickListener(this);//下一页点击
		relat_collect.setOnClickListener(this);//切换预定状态
		relat_address.setOnClickListener(this);//地点
		relat_date.setOnClickListener(this);//日期
		
		booth_gridView = (GridView) findViewById(R.id.booth_gridView);
		// listbooth is still null here; the adapter gets real lists later through setList in
		// insertRecord and onClick.
		adapter = new BoothAdapter(BookingRecruitmentActivity.this,listbooth);
		biaoshi = getSharedPreferences("denglu", MODE_PRIVATE);
		
		booth_gridView.setAdapter(adapter);
		
		// Built on the main thread inside init, so handleMessage runs on the UI thread even though
		// the Threads listeners post the codes 1 to 5.
		hands = new Handler(){
			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// The first load fills the address, date and intro texts from the first element of
				// the place, date and main lists, then stores the booths.
				case 1:
					stopProgressDialog();// 停止进度条
					listplace = map.get("place");//获取场地list
					if(listplace.size() > 0){
						ZPXiangQingBean beancd  = listplace.get(0);//从list中获取招聘会地点
						text_address.setText(beancd.getACD253());
					}
					listdate = map.get("date");//获取时间
					if(listdate.size() > 0){
						ZPXiangQingBean beanriqi  = listdate.get(0);//从list中获取招聘日期
						text_date.setText(beanriqi.getDate());
					}
					datas = map.get("main");//获取招聘会信息
					if(datas.size() > 0){
						ZPXiangQingBean main  = datas.get(0);//从list中获取招聘会信息
						text_introduce.setText("以下是"+main.getACB331()+"招聘会所有展位,欢迎预定");
					}
					listbooth = map.get("booth");
					insertRecord(listbooth);
					isFirst = false;
					break;
				// A filtered reload replaces only the booths; the address or date text keeps what
				// the popup set.
				case 2:
					stopProgressDialog();// 停止进度条
					listbooth = maps.get("booth");
					insertRecord(listbooth);
					break;
				case 3:
					stopProgressDialog();
					ToastUtils.getInstance(getApplicationContext()).makeText("请求出错，请稍候重试！");
					break;
				case 4:
					stopProgressDialog();//停止进度条
					ToastUtils.getInstance(getApplicationContext()).makeText("抱歉！没有获取到展位信息。");
					break;
				// The result string must parse as an int, which Result maps to success or to one
				// of the failure messages.
				case 5:
					stopProgressDialog();// 停止进度条
					Result(Integer.parseInt(opBean.getResult()));
					break;
				default:
					break;
				}
			};
		};
		
		booth_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The shown date text is compared with today's date string from CurrentTime, and
				// booking is refused when they match.
				if(text_date.getText().equals(CurrentTime.get_Current_Date())){
					ToastUtils.getInstance(getApplicationContext()).makeText("不可预订当天招聘会");
				}else{
					// arg2 indexes listbooth, which holds only the rows of the current page, so
					// the grid position maps straight to the shown booth.
					zphxiangqing = listbooth.get(arg2);
					//获取配置信息
					SharedPreferences biaoshi = getSharedPreferences(
							"denglu", MODE_PRIVATE);
					Map<String, String> pramas = new HashMap<String, String>();
					// aab001 from the "denglu" preferences is sent as baseid, with an empty string
					// when it is absent.
					pramas.put("baseid",biaoshi.getString("aab001", ""));
					pramas.put("id",zphxiangqing.getCCZY01());
					startProgressDialog();
					// Code 3 routes the response into opBean and then handler case 5.
					new Thread(new Threads(Api.BASE_URI + Api.BOOK_SAVE.toString(),
							pramas,3)).start();
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// After the first load, each later onStart, such as a return from the booking result
		// screen, refetches with code 2, so insertRecord rebuilds tab_booth with current booth
		// states.
		if(!isFirst){
			startProgressDialog();
			pdate = new HashMap<String,String>();
			pdate.put("id", recruitId);
			pdate.put("pid", "");
			pdate.put("riqi", biaoshi.getString("", ""));
			new Thread(new Threads(Api.BASE_URI+Api.BOOKING_JOB_FAIR.toString(),pdate,2)).start();
		}
	}
	
	@Override
	public void onClick(View arg0) {
		switch(arg0.getId()){
		case R.id.back_btn://返回
			this.finish();
			break;
		case R.id.relat_collect://切换预定与未预定
			// The label text holds the filter state: "未预定" means all booths are shown, and
			// pressing switches to rows whose eczy05 is "1".
			if(pending_state.getText().equals("未预定")){
				pageNum = 1;
				// count now holds the filtered total, so the next-page bound follows it: 45
				// matching rows give ceil(45/30.0) = 2 pages.
				countFreeBooths();
				selection = "eczy05";//查询条件
				selectionArgs = "1";//查询值
				page = (pageNum - 1) * num;
				databaseutils = new DatabaseUtils<ZPXiangQingBean>(BookingRecruitmentActivity.this,
						"tab_booth", null, null);
				// The limit string is "offset,count", so page 1 reads "0,30".
				listbooth = databaseutils.getNoBooth(selection, selectionArgs, page+","+num);
				adapter.setList(listbooth);
				adapter.notifyDataSetChanged();
				// With the label changed, the next press takes the else branch and restores the
				// full list.
				pending_state.setText("全部");
			}else{
				pending_state.setText("未预定");
				// Back to all booths: page 1, no filter, and the bounds follow the total again.
				pageNum = 1;
				selection = null;
				cursor = db.query("tab_booth", null, null, null, null, null, null);
				count = cursor.getCount();
				cursor.close();
				databaseutils = new DatabaseUtils<ZPXiangQingBean>(BookingRecruitmentActivity.this,
						"tab_booth", null, null);
				listbooth = databaseutils.getBooth("0,"+num);
				adapter.setList(listbooth);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.relat_address://按场地查看
			// map is null until the first response parses, so the popups do not open before there
			// is data.
			if(map != null){
				listplace = map.get("place");
				popupw(arg0,listplace,1);
			}
			break;
		case R.id.relat_date://按日期查看
			if(map != null){
				listdate = map.get("date");
				popupw(arg0,listdate,2);
			}
			break;
		case R.id.relat_up://上一页
			if(pageNum != 1){
				// The offset is taken before the decrement: on pageNum 3 it is (3 - 2) * 30 = 30,
				// which loads rows 31 to 60, and pageNum then becomes 2.
				page = (pageNum - 1 - 1) * num;
				if(listbooth.size() > 0){
					listbooth.clear();
				}
				databaseutils = new DatabaseUtils<ZPXiangQingBean>(BookingRecruitmentActivity.this,
						"tab_booth", null, null);
				// With the free-only filter on (selection set) the page comes from the filtered rows.
				listbooth = selection == null ? databaseutils.getBooth(page+","+num)
						: databaseutils.getNoBooth(selection, selectionArgs, page+","+num);
				adapter.setList(listbooth);
				adapter.notifyDataSetChanged();
				pageNum--;
			}
			break;
		case R.id.relat_next://下一页
			// The last page is count/30.0 rounded up: 65 rows give pages 1 to 3, 60 rows pages 1 and
			// 2. pageNum is raised only when the next page passes.
			if(!(pageNum + 1 > Math.ceil(count/30.0))){
				pageNum++;
				// Leaving page 1 gives pageNum 2 and offset 30.
				page = (pageNum - 1) * num;
				if(listbooth.size() > 0){
					listbooth.clear();
				}
				databaseutils = new DatabaseUtils<ZPXiangQingBean>(BookingRecruitmentActivity.this,
						"tab_booth", null, null);
				listbooth = selection == null ? databaseutils.getBooth(page+","+num)
						: databaseutils.getNoBooth(selection, selectionArgs, page+","+num);
				adapter.setList(listbooth);
				adapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}	
	}
	//========================================popup请求与数据显示=============================================
	/**
	 * 地址,日期popupwindow
	 */
	private void popupw(View view, final List<ZPXiangQingBean> list, final int code) {
		// Lists places (code 1) or dates (code 2) with ChanDiAdapter, and a pick reloads the
		// booths filtered by that one choice.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.activity_popupwindow, null);

		ListView listview = (ListView) contentView.findViewById(R.id.date_list);

		final PopupWindow popupw = new PopupWindow(contentView,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupw.setFocusable(true);
		popupw.setTouchable(true);
		ColorDrawable cds = new ColorDrawable(0x00000000);
		popupw.setBackgroundDrawable(cds);

	    WindowManager.LayoutParams lp = getWindow().getAttributes();  
	    // The activity window is dimmed to alpha 0.2 while the popup shows; the dismiss listener
	    // sets it back to 1.
	    lp.alpha = 0.2f;  
	    getWindow().setAttributes(lp);  
		
		ChanDiAdapter dropAdapterCD = new ChanDiAdapter(getApplicationContext(),
				list);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				pdate = new HashMap<String,String>();
				pdate.put("id", recruitId);
				//从弹出的list中获取所点的行（场地或日期）
				ZPXiangQingBean bean = list.get(arg2);
				TextView choiceView = (TextView) arg1.findViewById(R.id.rencai_name);
				String choice = choiceView.getText().toString();
				if(code == 1){
					// A place pick sends its ACD250 as pid with an empty riqi, and a date pick
					// sends the shown text as riqi with an empty pid, so each request filters on
					// only one of the two.
					ZPXiangQingBean zpxq = listplace.get(arg2);
					text_address.setText(choice);
					pdate.put("pid", zpxq.getACD250());
					pdate.put("riqi", "");
				}else{
					text_date.setText(choice);
					pdate.put("pid", "");
					pdate.put("riqi", choice);
					SharedPreferences.Editor edit = biaoshi.edit();
					edit.putString("", "");
					edit.putString("", choice);
					edit.commit();
				}
				// Dismissing here also runs the listener that restores the window alpha.
				popupw.dismiss();
				startProgressDialog();
				new Thread(new Threads(Api.BASE_URI + Api.BOOKING_JOB_FAIR.toString(),
						pdate,2)).start();
			}});
			
		listview.setAdapter(dropAdapterCD); 
		popupw.showAtLocation((View) findViewById(R.id.liner_od), Gravity.CENTER_HORIZONTAL, 0, 0);
		popupw.showAsDropDown(view);
		//popupwindow消失回调函数
		popupw.setOnDismissListener(new PopupWindow.OnDismissListener() {  
	        @Override  
	        public void onDismiss() {  
	            WindowManager.LayoutParams lp = getWindow().getAttributes();  
	            lp.alpha = 1f;  
	            getWindow().setAttributes(lp);  
	        }  
	    });  
	}
	//数据库区
	private void insertRecord(List<ZPXiangQingBean> list) {
	    // The table is emptied first, so it mirrors only the latest booth list, with six fields
	    // copied per booth.
	    db.delete("tab_booth", null, null);
		for (int i = 0; i < list.size(); i++) {
			ZPXiangQingBean booth = list.get(i);
			ContentValues values = new ContentValues();
			values.put("ace201", booth.getACE201());
			values.put("cczy01", booth.getCCZY01());
			values.put("eczy05", booth.getECZY05());
			values.put("aab004", booth.getAAB004());
			values.put("cczy13", booth.getCCZY13());
			values.put("aae036", booth.getAAE036());
			db.insert("tab_booth", null, values);
		}
		
		cursor = db.query("tab_booth", null,
				null, null, null, null, null);
		// count becomes the full row total, which resets the next-page bound after any filtered
		// count.
		count = cursor.getCount();
		cursor.close();
		// The reloaded page lists all booths, so the free-only filter is off again.
		selection = null;
		pending_state.setText("未预定");
		databaseutils = new DatabaseUtils<ZPXiangQingBean>(BookingRecruitmentActivity.this,
				"tab_booth",null, null);
		// The page is kept across a reload: with pageNum 2, rows 31 to 60 of the new data are
		// shown.
		page = (pageNum - 1) * num;
		listbooth = databaseutils.getBooth(page+","+num);
		adapter.setList(listbooth);
		adapter.notifyDataSetChanged();
	}
	
	private int countFreeBooths(){
		// Sets count, the paging bound, to the number of rows whose eczy05 is "1" and also returns
		// that number.
		cursor = db.query("tab_booth", null, "eczy05=?", new String[]{"1"}, null, null, null);
		count = cursor.getCount();
		cursor.close();
		return count;
	}

	 //========================================预订返回值=============================================
    /**
     * 预订返回值
     * @param result
     */
    private void Result(int result){
    	// Zero or above counts as success and opens ActivitySceneJob with the booked booth's
    	// CCZY01 as its "date" extra; zphxiangqing is the booth picked in the grid.
    	if(result >= 0){
    		Intent intent = new Intent(this, ActivitySceneJob.class);
    		intent.putExtra("date", zphxiangqing.getCCZY01());
    		startActivity(intent);
    	}else{
    		switch (result) {
			case -1:
				Dialog("操作失败","单位预定的展位数超过最大值");
				break;
			case -2:
				Dialog("操作失败","展位停止预订");
				break;
			case -3:
				Dialog("操作失败","展位已被预订");
				break;
			case -4:
				Dialog("操作失败","展位已被预留");
				break;
			case -5:
				Dialog("操作失败","只有认证会员才能预订展位");
				break;
			case -6:
				Dialog("操作失败","单位信息有误");
				break;

			// Negative codes outside -1 to -6 show nothing.
			default:
				break;
			}
    	}
    }
    /**
     * 预订失败dialog
     */
	private void Dialog(String title,String message){
		// Title and message travel as the "top" and "context" extras of ResultDialogActivity.
		Intent intent = new Intent(BookingRecruitmentActivity.this,ResultDialogActivity.class);
		intent.putExtra("top", title);
		intent.putExtra("context", message);
		startActivity(intent);
	}
	
	 //========================================volley请求=============================================
    /**
     * 请求，返回requeset,作为参数传入volley
     */
    class Threads implements Runnable {
        private String url = "";
        private Map<String, String> params;
        protected static final String TAG = "test";
        private int code;
        private Request<JSONObject> request;
        public Threads(String url,  Map<String, String> params,int code) {
            this.url = url;
            this.params = params;
            this.code = code;
        }
        @Override
        public void run() {
        	// run only builds the request and adds it to the queue; Volley does the network work
        	// and calls the listeners, which reach the UI only through hands.
        	switch(code){
        	case 1://招聘会展位
        		System.out.println("+++++++++++"+params);
        		request = new NormalPostRequest(url,
                        params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
						System.out.println("++++++++" + response.toString());
						map = PullUtil.getZPH(response.toString());// 招聘会数据解析
						// A null parse result sends code 4, the no-booth message, and map keeps
						// null.
						if(map != null){
							hands.sendEmptyMessage(1);
						}else{
							hands.sendEmptyMessage(4);
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    		// Any network or server error sends code 3, which stops the progress
                    		// dialog and shows a retry message.
                    		hands.sendEmptyMessage(3);
                            Log.e(TAG, error.getMessage(), error);
                    }
                });
        		mRequestQueue.add(request);
        		break;
        	case 2://根据地址日期进行查询
        		request = new NormalPostRequest(url,
                        params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
						maps = PullUtil.getZPH(response.toString());// 招聘会数据解析
						System.out.println("++++++++" + maps + "");
						if(maps != null){
							hands.sendEmptyMessage(2);
						}else{
							hands.sendEmptyMessage(4);
						}
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    		hands.sendEmptyMessage(3);
                            Log.e(TAG, error.getMessage(), error);
                    }
                });
        		mRequestQueue.add(request);
        		break;
        	case 3://展位预订
        		request = new NormalPostRequest(url,
                        params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
						System.out.println("++++++++" + response.toString());
						opBean = PullUtil.getOperate(response.toString());// 预订结果解析
						// Code 5 is sent after every successful response, so handler case 5 reads
						// whatever opBean the parse returned.
						hands.sendEmptyMessage(5);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    		hands.sendEmptyMessage(3);
                            Log.e(TAG, error.getMessage(), error);
                    }
                });
        		mRequestQueue.add(request);
        		break;
        	}
        }
       
    }
	//========================================显示加载数据=============================================

	/**
	 * 显示加载数据
	 */
	private void startProgressDialog() {
		// The dialog is created only when none exists and is set to the full display width;
		// stopProgressDialog nulls it, so the next start builds a new one.
		if (progressDialogs == null) {
			progressDialogs = CentreProgressDialog.createDialog(this);
			WindowManager windowManager = getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = progressDialogs.getWindow()
					.getAttributes();
			lp.width = display.getWidth(); // 设置宽度
			progressDialogs.getWindow().setAttributes(lp);

			progressDialogs.setMessage(getString(R.string.loading));
		}
		progressDialogs.show();
	}

	/**
	 * 停止加载数据
	 */
	private void stopProgressDialog() {
		// The null check lets a handler message stop the dialog even if none is showing.
		if (progressDialogs != null) {
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so requests still waiting in it are not sent
		// after the activity is gone.
		mRequestQueue.stop();
		super.onDestroy();
	}
}
