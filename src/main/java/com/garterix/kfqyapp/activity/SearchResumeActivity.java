/*
 * Collects a keyword, a job category and an education filter, then opens SelectResultActivity with
 * them. The category and education pickers are started for a result with the request codes ZHIWEI
 * and XUELI. onActivityResult shows the picked name and keeps its code for the search.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garterix.kfqyapp.R;

/**
 * 搜索简历：关键字、职位类别、学历要求
 */
public class SearchResumeActivity extends Activity implements View.OnClickListener {
	/**
	 * Request codes that tell onActivityResult which picker answered.
	 */
	public static final int ZHIWEI = 1;
	public static final int XUELI = 2;
	private Button back_btn, search_btn;
	private EditText edit_keywords;
	private TextView text_search_category, text_search_education;
	/** Picked codes; "" when nothing or "不限" was picked. */
	private String zhiwei = "", xueli = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_resume);
		back_btn = (Button) findViewById(R.id.back_btn);
		search_btn = (Button) findViewById(R.id.search_btn);
		edit_keywords = (EditText) findViewById(R.id.edit_keywords);
		text_search_category = (TextView) findViewById(R.id.text_search_category);
		text_search_education = (TextView) findViewById(R.id.text_search_education);
		back_btn.setOnClickListener(this);
		search_btn.setOnClickListener(this);
		text_search_category.setOnClickListener(this);
		text_search_education.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.text_search_category:
			startActivityForResult(new Intent(this, SelectCraftActivity.class), ZHIWEI);
			break;
		case R.id.text_search_education:
			startActivityForResult(new Intent(this, SelectEducationActivity.class), XUELI);
			break;
		case R.id.search_btn:
			Intent intent = new Intent(this, SelectResultActivity.class);
			intent.putExtra("zhiwei", zhiwei);
			intent.putExtra("xueli", xueli);
			// Searches started here always send riqi as "0".
			intent.putExtra("riqi", "0");
			intent.putExtra("keywords", edit_keywords.getText().toString().trim());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picker closed with back sets no result, so data is null and the earlier choice stays.
		// Picking "不限" shows the label but clears the code. For example, name "不限" shows "职位类别：不限"
		// and sets zhiwei to "".
		if (data != null) {
			String name = data.getStringExtra("data");
			String ids = name.equals("不限") ? "" : data.getStringExtra("ids");
			switch (requestCode) {
			case ZHIWEI:
				text_search_category.setText("职位类别：" + name);
				zhiwei = ids;
				break;
			case XUELI:
				text_search_education.setText("学历要求：" + name);
				xueli = ids;
				break;
			}
		}
	}
}
