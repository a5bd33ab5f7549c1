/*
 * Serves as the login screen. If a username was remembered earlier, it jumps straight to
 * MainActivity. Otherwise init sets up the views, the database, the Volley queue and a receiver
 * for Const.RESULT broadcasts, which carry an address. It then sends a Const.RECEIVER broadcast
 * and puts device details into the shared params map. A valid login click adds the credentials,
 * push token and address to the same map and starts Threads. Threads posts the map and parses the
 * reply into list with PullUtil.getLogin. Handler code 1 passes the first entry's result to
 * result. A non-negative result stores session fields in "denglu", rewrites table tab_cmjob from
 * the remaining entries, optionally remembers the credentials and opens MainActivity. Known
 * negative codes open ResultDialogActivity instead.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.app.QYApplication;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.database.DatabaseHelper;
import com.garterix.kfqyapp.json.PullUtil;
import com.garterix.kfqyapp.net.Api;
import com.garterix.kfqyapp.net.NormalPostRequest;
import com.garterix.kfqyapp.utils.Const;
import com.garterix.kfqyapp.utils.NetworkControl;
import com.garterix.kfqyapp.utils.StringUtil;
import com.garterix.kfqyapp.utils.ToastUtils;
import com.garterix.kfqyapp.widget.CustomProgressDialog;
import com.tencent.android.tpush.XGPushConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {
	private EditText edit_username,edit_password;
	private Button login_button,register_button;
	private TextView forget_password;
	private Intent intents,intent;
	private SharedPreferences remember_login,remember_flag,biaoshi;
	private DatabaseHelper databaseHelper;
	private List<LoginBean> list;
	private LoginBean loginbean;
	private SQLiteDatabase db;
	private Handler hands;
	private CheckBox select_chk;
	private RequestQueue mRequestQueue;
	/**
	 * A single map is shared across attempts. putDeviceParams fills it once during init, and each
	 * login click overwrites the user, password, token, usertype and addr keys. Threads receives
	 * this same map object.
	 */
	private Map<String,String> params = new HashMap<String,String>();
	private String version;

	/**
	 * Duration in milliseconds passed to the validation toasts.
	 */
	private int toastDuration = 2000;
	/**
	 * Stays empty until a Const.RESULT broadcast brings a non-blank address; it is sent as "addr"
	 * in whatever state it is in at click time.
	 */
	private String address="";
	/**
	 * Time of the last back press that showed the exit toast; onKeyDown compares against it.
	 */
	private long exitTime = 0;
	private CustomProgressDialog progressDialogs=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		remember_login=getSharedPreferences("remember_login", MODE_PRIVATE);
		// finish() does not return from onCreate, so the layout and init below still run for this
		// instance before it closes.
		if(!StringUtil.isBlank(remember_login.getString("username", ""))){
			Intent intent=new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intent);
			finish();
		}

		setContentView(R.layout.activity_login);
		QYApplication.getInstance().addActivity(this);
		init();
	}
	private void init() {
		databaseHelper = new DatabaseHelper(this);
		db=databaseHelper.getWritableDatabase();
		edit_username=(EditText) findViewById(R.id.edit_username);
		edit_password=(EditText) findViewById(R.id.edit_password);
		login_button=(Button) findViewById(R.id.login_button);
		select_chk=(CheckBox) findViewById(R.id.select_chk);
		register_button=(Button) findViewById(R.id.register_button);
		forget_password=(TextView) findViewById(R.id.forget_password);
		forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		forget_password.getPaint().setAntiAlias(true);
		forget_password.setOnClickListener(this);
		register_button.setOnClickListener(this);
		login_button.setOnClickListener(this);
		mRequestQueue = Volley.newRequestQueue(this);
		// The receiver is registered before sendBroad, so a Const.RESULT reply to the
		// Const.RECEIVER broadcast can be caught.
		registerBroadcastReceiver();
		sendBroad();

		putDeviceParams();
		intents=getIntent();
		remember_login=getSharedPreferences("remember_login", MODE_PRIVATE);
		remember_flag=getSharedPreferences("remember_flag", MODE_PRIVATE);
		// Username and password extras in the launching Intent take precedence. Only the
		// remembered-credentials path also ticks the checkbox.
		if(intents.getStringExtra("username")!=null){
			edit_username.setText(intents.getStringExtra("username"));
			edit_password.setText(intents.getStringExtra("password"));
		}else if(!remember_flag.getString("name", "").equals("")){
			select_chk.setChecked(true);
			edit_username.setText(remember_flag.getString("name", ""));
			edit_password.setText(remember_flag.getString("psw", ""));
		}
		select_chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {
				// Unticking clears both remember files at once, which also stops the automatic
				// skip in onCreate on the next launch.
				if(isChecked==false){
					remember_login=getSharedPreferences("remember_login", MODE_PRIVATE);
					remember_login.edit().clear().commit();
					remember_flag.edit().clear().commit();
				}
			}

		});
		hands();
	}

	private void hands(){
		hands = new Handler(){
			public void handleMessage(Message msg){
				switch (msg.what){
					case 1:
						stopProgressDialog();
						// Code 1 is only sent when list is non-null. The first entry carries the
						// numeric result, and parseInt turns it into the code that result branches
						// on.
						loginbean=list.get(0);
						result(Integer.parseInt(loginbean.getResult()));
						break;
					case 2:
						stopProgressDialog();
						ToastUtils.getInstance(getApplicationContext()).makeText("无法连接到服务器，请稍候重试");
						break;
					case 3:
						stopProgressDialog();

						break;
				}
			}
		};
	}
	private void sendBroad(){
		Intent intentBroadcast = new Intent();
		intentBroadcast.setAction(Const.RECEIVER);
		sendBroadcast(intentBroadcast);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.forget_password:
				intent=new Intent(LoginActivity.this,MobileVerificationActivity.class);
				startActivity(intent);



				break;
			case R.id.login_button:
				// Checks run in order: blank username, disallowed characters in the username,
				// blank password, disallowed characters in the password, then connectivity. The
				// first failing check shows its toast and stops.
				if(StringUtil.isBlank(edit_username.getText().toString().trim())){
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_username, toastDuration);

				}else if(StringUtil.containsAny(edit_username.getText().toString().trim())){
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_feifazifu, toastDuration);

				}else if(StringUtil.isBlank(edit_password.getText().toString().trim())){
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_password, toastDuration);

				}else if(StringUtil.containsAny(edit_password.getText().toString().trim())){
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_feifazifu, toastDuration);

				}else if(!NetworkControl.getNetworkState(getApplicationContext())){
					ToastUtils.getInstance(getApplicationContext()).makeText(R.string.toast_network, toastDuration);

				}else {
					// Inner spaces are removed after trimming, so " a b " is sent as "ab".
					params.put("user", edit_username.getText().toString().trim().replace(" ", ""));
					params.put("password", edit_password.getText().toString().trim().replace(" ", ""));
					params.put("token", XGPushConfig.getToken(this));
					params.put("usertype", "company");
					params.put("addr",address);
					System.out.println("++++++++++++++"+XGPushConfig.getToken(getApplicationContext()));
					startProgressDialog();
					new Thread(new Threads(Api.BASE_URI+Api.LOGIN.toString(), params)).start();
				}

				break;
			case R.id.register_button:
				intent=new Intent(LoginActivity.this,RegisterActivity.class);
				startActivity(intent);

				break;
		}
	}
	/**
	 *  广播接收器
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The address is replaced only when the extra is non-blank; otherwise the previous
			// value is kept.
			if(intent.getAction().equals(Const.RESULT)){
				if(!StringUtil.isBlank(intent.getStringExtra("address"))){
					System.out.println("+++++++++++++++++++++"+intent.getStringExtra("address"));
					if(StringUtil.isBlank(intent.getStringExtra("address"))){
						address="开封市";
					}else {
						address=intent.getStringExtra("address");
					}
				}
			}
		}
	};
	class Threads implements Runnable{
		protected static final String TAG = "test";
		private Request<JSONObject> request;
		private String url="";
		private Map<String,String> params;

		public Threads(String url,Map<String,String> params){
			this.url=url;
			this.params=params;
		}

		@Override
		public void run() {

			// only the parameter names are printed, the values hold the password
			System.out.println("++++++++++++++++++++"+params.keySet());
			request=new NormalPostRequest(url, params, new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {

					System.out.println("++++++++"+response.toString());
					// list is reassigned only for a non-empty body, so otherwise it keeps its
					// earlier value. On a first attempt that value is null, which leads to code 2.
					if(response.toString()!=null&&(!(response.toString()).equals(""))){

						list=PullUtil.getLogin(response.toString());

					}
					if (list!=null) {
						hands.sendEmptyMessage(1);
					}else {
						hands.sendEmptyMessage(2);
					}
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Any Volley error is reported to the user with the same code 2 toast as an
					// unparsable reply.
					Log.e(TAG, error.getMessage(), error);
					hands.sendEmptyMessage(2);
				}
			});
			mRequestQueue.add(request);

		}

	}
	/**
	 * 注册广播
	 */
	public void registerBroadcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Const.RESULT);
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	/**
	 * For i >= 0, the success path runs and the activity finishes; the switch below still executes
	 * but matches only negative values. Codes -1 and -2 both show the wrong-credentials dialog,
	 * and -4 shows the missing-account dialog. Any other negative value only leaves the progress
	 * dialog dismissed.
	 */
	private void result(int i) {
		if (i>=0) {
			insertRecord();
			// These values are read by other screens; for example, FeedbackActivity reads
			// "aab001". "weburl" is stored as the server URL with CCMU15 appended.
			biaoshi=getSharedPreferences("denglu", MODE_PRIVATE);
			SharedPreferences.Editor editor=biaoshi.edit();
			editor.putString("CCMU01", loginbean.getCCMU01());
			editor.putString("AAB004", loginbean.getAAB004());
			editor.putString("FBZ", loginbean.getFBZ());
			editor.putString("ZWSQ", loginbean.getZWSQ());
			editor.putString("ZPH", loginbean.getZPH());
			editor.putString("BOOTH", loginbean.getBOOTH());
			editor.putString("rrcount", loginbean.getRRCOUNT());
			editor.putString("yqcount", loginbean.getYQCOUNT());
			editor.putString("CCMU15", loginbean.getCCMU15());
			editor.putString("weburl", loginbean.getWeburl()+loginbean.getCCMU15());
			editor.putString("aab001", loginbean.getAAB001());
			editor.commit();
			// When the box is ticked, the username goes into remember_login, which triggers the
			// automatic skip in onCreate. The name and password go into remember_flag, which init
			// uses to prefill the fields.
			if(select_chk.isChecked()==true){
				remember_login=getSharedPreferences("remember_login", MODE_PRIVATE);
				SharedPreferences.Editor editor2=remember_login.edit();
				editor2.putString("username", edit_username.getText().toString().trim());
				editor2.remove("password");
				editor2.commit();
				remember_flag=getSharedPreferences("remember_flag", MODE_PRIVATE);
				SharedPreferences.Editor editor3=remember_flag.edit();
				editor3.putString("name", edit_username.getText().toString().trim());
				editor3.putString("psw", edit_password.getText().toString().trim());
				editor3.commit();
			}
			// After MainActivity starts, a "datachanges" broadcast is sent so receivers can
			// refresh, and then the login screen closes.
			Intent intents=new Intent(LoginActivity.this,MainActivity.class);
			startActivity(intents);
			Intent intent = new Intent();
			intent.setAction("datachanges");
			sendBroadcast(intent);
			finish();
		}
		switch (i) {
			case -1:
				intent=new Intent(LoginActivity.this,ResultDialogActivity.class);
				intent.putExtra("top", "登录失败");
				intent.putExtra("context", "账号或密码错误");
				startActivity(intent);
				break;
			case -2:
				intent=new Intent(LoginActivity.this,ResultDialogActivity.class);
				intent.putExtra("top", "登录失败");
				intent.putExtra("context", "账号或密码错误");
				startActivity(intent);
				break;
			case -4:
				intent=new Intent(LoginActivity.this,ResultDialogActivity.class);
				intent.putExtra("top", "登录失败");
				intent.putExtra("context", "该账号不存在");
				startActivity(intent);
				break;
		}
	}

	/**
	 * If the package lookup fails, version stays null and is stored as null. A null line number is
	 * sent as an empty string, and "terminal" is always "1".
	 */
	private void putDeviceParams() {
		PackageManager manager = this.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(this.getPackageName(), 0);
			version = info.versionName;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		params.put("version", version);
		params.put("imei", tm.getDeviceId());
		params.put("model", Build.MODEL.replace(" ", ""));
		if(tm.getLine1Number()==null){
			params.put("number", "");
		}else {
			params.put("number", tm.getLine1Number());
		}
		params.put("terminal", "1");
	}

	@Override
	public void onDestroy() {
		// An IllegalArgumentException whose message contains "Receiver not registered" is ignored;
		// any other is rethrown.
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (IllegalArgumentException e) {
			if (e.getMessage().contains("Receiver not registered")) {

			} else {
				throw e;
			}
		}

		mRequestQueue.stop();
		super.onDestroy();
	}
	/**
	 * All rows are deleted first, then entries from index 1 onward are inserted, because index 0
	 * is the summary used by result. For example, a list of 4 entries yields 3 rows.
	 */
	private void insertRecord(){

		db.delete("tab_cmjob", null, null);
		for(int i=1;i<list.size();i++){
			LoginBean login=list.get(i);
			ContentValues values = new ContentValues();
			values.put("acb210",login.getACB210());
			values.put("aab001",login.getAAB001());
			values.put("cca113", login.getCCA113());
			values.put("acb21r", login.getACB21R());
			values.put("ecc034", login.getECC034());
			values.put("acb208", login.getACB208());
			values.put("cczy09", login.getCCPR05());
			db.insert("tab_cmjob", null, values);
		}
	}
	/**
	 * A back press more than 2000 ms after the last toast shows the toast again; a second press
	 * within 2000 ms exits. For example, presses at 0 and 1500 ms exit, while presses at 0 and
	 * 2500 ms show the toast twice. Exiting finishes this activity, calls QYApplication.exit and
	 * then calls System.exit.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - exitTime > 2000) {
				ToastUtils.getInstance(getApplicationContext()).makeText("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				this.finish();
				QYApplication.getInstance().exit();
				System.exit(0);
			}
			returnValue = true;
		} else {
			returnValue = super.onKeyDown(keyCode, event);
		}
		return returnValue;
	}
	/**
	 * The dialog is created lazily with a width 30 pixels narrower than the display.
	 * stopProgressDialog nulls the field, so each login attempt builds a new dialog.
	 */
	private void startProgressDialog(){
		if (progressDialogs == null){
			progressDialogs = CustomProgressDialog.createDialog(this);
			WindowManager wm = getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams params = progressDialogs.getWindow().getAttributes();

			params.width =display.getWidth()-30;
			progressDialogs.getWindow().setAttributes(params);
			progressDialogs.setMessage("正在登录...");
		}
		progressDialogs.show();
	}
	private void stopProgressDialog(){
		if (progressDialogs != null){
			progressDialogs.dismiss();
			progressDialogs = null;
		}
	}
}
