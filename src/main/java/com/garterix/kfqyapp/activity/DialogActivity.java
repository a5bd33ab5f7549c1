/*
 * Confirmation screen that shows the hint extra and, on OK, acts on the mark extra: "0" opens
 * login with the username and password passed in, "1" returns ACB210 to the caller with RESULT_OK,
 * and "10" clears both login preference files, broadcasts datachanges, opens login and closes the
 * main screen. Cancel, or any touch that no view handles, just closes it.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garterix.kfqyapp.R;

/**
 * 提示框
 */
public class DialogActivity extends Activity implements View.OnClickListener{
	
	private Intent intents,intent;
	private RelativeLayout but_ok,but_cancel;
	private TextView hint_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intents=getIntent();
		setContentView(R.layout.activity_dialog);
		
		but_ok=(RelativeLayout)findViewById(R.id.but_ok);
		but_cancel=(RelativeLayout)findViewById(R.id.but_cancel);
		hint_text=(TextView)findViewById(R.id.hint_text);
		
		hint_text.setText(intents.getStringExtra("hint"));
		
		but_ok.setOnClickListener(this);
		but_cancel.setOnClickListener(this);
	}
	
	/**
	 * 点击活动外让活动消失
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	/**
	 * 取消/确认操作(传入值)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_cancel:
			finish();
			break;
		case R.id.but_ok:
			// The mark extra must be present; for "0", a pics value of 2 closes only this dialog,
			// and any other value also closes the screen held in UploadCardActivity.getthis.
			if(intents.getStringExtra("mark").equals("0")){
				intent=new Intent(DialogActivity.this, LoginActivity.class);
				intent.putExtra("username", intents.getStringExtra("username"));
				System.out.println("+++++++++++++"+intent.getStringExtra("username"));
				intent.putExtra("password", intents.getStringExtra("password"));
				startActivity(intent);
				int pics=Integer.parseInt(intents.getStringExtra("pics"));
				if(pics==2){
					finish();
				}else{
					UploadCardActivity.getthis.finish();
					finish();
				}
				break;
			}
			if(intents.getStringExtra("mark").equals("1")){
				intent=new Intent();
				intent.putExtra("ACB210", intents.getStringExtra("ACB210"));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			if(intents.getStringExtra("mark").equals("10")){
				SharedPreferences biaoshi=getSharedPreferences("denglu", MODE_PRIVATE);
				SharedPreferences remember_login=getSharedPreferences("remember_login", MODE_PRIVATE);
				biaoshi.edit().putString("weburl", "");
				remember_login.edit().clear().commit();
				// Both files are emptied with commit, so the stored login data is already gone
				// when the login screen starts.
				biaoshi.edit().clear().commit();
				Intent intent=new Intent();
				intent.setAction("datachanges");
				sendBroadcast(intent);
				Intent denglu_intent=new Intent(this,LoginActivity.class);
				startActivity(denglu_intent);
				
				MainActivity.isthis.finish();
				finish();
			}
			break;
		}
	}
	

}
