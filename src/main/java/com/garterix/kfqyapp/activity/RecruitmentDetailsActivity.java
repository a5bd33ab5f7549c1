/*
 * Shows one record received from the launching Intent as a serializable RecruitmentBean under the
 * key detalis. init() binds the views and click handlers, then fills seven text views from the
 * bean's getters, putting a fixed placeholder in any field that StringUtil.isBlank reports blank.
 * The back button finishes the screen. The booking button opens BookingRecruitmentActivity with
 * the bean's getACB330() value as zphid.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garterix.kfqyapp.bean.RecruitmentBean;
import com.garterix.kfqyapp.utils.StringUtil;

/**
 * 
 * @description 招聘会详情
 * 
 */
public class RecruitmentDetailsActivity extends Activity implements View.OnClickListener {
	private TextView top_text, recruitment_name, recruitment_time,
			recruitment_address, recruitment_busline, recruitment_conPhone,
			recruitment_type, recruitment_owner;
	private Button back_btn, booking_btn;
	private Intent intents;
	/**
	 * Set once in init() and kept so that onClick can read the booking id from it later.
	 */
	private RecruitmentBean bean;

	/**
	 * @description 重写onCreate方法
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recruitment_details);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		top_text = (TextView) findViewById(R.id.top_text);
		recruitment_name = (TextView) findViewById(R.id.recruitment_name);
		recruitment_time = (TextView) findViewById(R.id.recruitment_time);
		recruitment_address = (TextView) findViewById(R.id.recruitment_address);
		recruitment_busline = (TextView) findViewById(R.id.recruitment_busline);
		recruitment_conPhone = (TextView) findViewById(R.id.recruitment_conPhone);
		recruitment_type = (TextView) findViewById(R.id.recruitment_type);
		recruitment_owner = (TextView) findViewById(R.id.recruitment_owner);
		booking_btn = (Button) findViewById(R.id.booking_btn);
		back_btn = (Button) findViewById(R.id.back_btn);
		booking_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		top_text.setText("招聘会详情");
		// The extra must be present under exactly this key, because the bean is dereferenced for
		// every field below.
		intents = this.getIntent();
		bean = (RecruitmentBean) intents.getSerializableExtra("detalis");
		// Every field follows the same rule: a blank value shows the placeholder text, otherwise
		// the raw getter value is shown as it is.
		if(StringUtil.isBlank(bean.getADDRESS())){
			recruitment_address.setText("暂无");
		}else{
			recruitment_address.setText(bean.getADDRESS());
		}
		if(StringUtil.isBlank(bean.getBUS())){
			recruitment_busline.setText("暂无");
		}else{
			recruitment_busline.setText(bean.getBUS());
		}
		if(StringUtil.isBlank(bean.getACB333())){
			recruitment_time.setText("暂无");
		}else{
			recruitment_time.setText(bean.getACB333());
		}
		if(StringUtil.isBlank(bean.getACB335N())){
			recruitment_type.setText("暂无");
		}else{
			recruitment_type.setText(bean.getACB335N());
		}
		if(StringUtil.isBlank(bean.getACD202())){
			recruitment_owner.setText("暂无");
		}else{
			recruitment_owner.setText(bean.getACD202());
		}
		if(StringUtil.isBlank(bean.getACB331())){
			recruitment_name.setText("暂无");
		}else{
			recruitment_name.setText(bean.getACB331());
		}
		if(StringUtil.isBlank(bean.getAAE005())){
			recruitment_conPhone.setText("暂无");
		}else{
			recruitment_conPhone.setText(bean.getAAE005());
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.booking_btn:
			Intent intent=new Intent(this,BookingRecruitmentActivity.class);
			// The value goes to the booking screen unchanged, so it receives whatever the
			// launching screen put into the bean.
			intent.putExtra("zphid", bean.getACB330());
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
