/*
 * Lets the user pick one salary option read from the local tab_salary table and returns it to the
 * caller. The rows are loaded once in onCreate through DatabaseUtils, which also gets the caller's
 * "ids" extra, and shown through SelectCraftOneAdapter. A tap sends the row's NAME as "data" and
 * CODE as "ids" with RESULT_OK and closes the screen.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.adapter.SelectCraftOneAdapter;
import com.garterix.kfqyapp.bean.DateBean;
import com.garterix.kfqyapp.database.DatabaseUtils;

import java.util.List;

//选择薪资界面
public class SelectSalaryActivity extends Activity implements View.OnClickListener {
	
	private TextView top_text;//标题
	private Button back_btn;//返回按钮
	private ListView listview;//列表
	private SelectCraftOneAdapter adapter;//自定义适配器
	private DatabaseUtils databaseutils;//数据库操作
	private List<DateBean> list;//薪资list
	private Intent intent;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_item_one);
		listview = (ListView) findViewById(R.id.listview);
		top_text = (TextView) findViewById(R.id.top_text);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		top_text.setText("选择薪资待遇");
		intent = getIntent();
		databaseutils = new DatabaseUtils<DateBean>(this,"tab_salary", null, intent.getStringExtra("ids"));
		list = databaseutils.getType();
		listview.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 indexes the same list the adapter shows, so the tapped row is the one
				// returned.
				DateBean datebean = list.get(arg2);
				Intent intent = new Intent();
				intent.putExtra("data", datebean.getNAME());
				intent.putExtra("ids", datebean.getCODE());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		adapter = new SelectCraftOneAdapter(this,list);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back_btn://返回按钮
			// Finishing here sets no result, so the caller receives RESULT_CANCELED with no data.
			finish();
			break;
		default:
			break;
		}
	}
}
