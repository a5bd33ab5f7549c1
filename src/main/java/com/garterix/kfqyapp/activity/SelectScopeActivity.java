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

/**
 * Picker for a company size. Tapping a row returns its NAME as "data" and its CODE as
 * "ids" with RESULT_OK. The back button finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
public class SelectScopeActivity extends Activity implements View.OnClickListener{
	private TextView top_text;
	private Button back_btn;
	private ListView listview;
	private Intent intent ;
	private DatabaseUtils databaseutils;
	private List<DateBean> list;
	private SelectCraftOneAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_item_one);
		listview = (ListView) findViewById(R.id.listview);
		top_text = (TextView) findViewById(R.id.top_text);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		top_text.setText("选择企业规模");
		intent = this.getIntent();
		// The caller's "ids" extra, which is null if it was not supplied, is passed on together
		// with the table "tab_scope".
		databaseutils = new DatabaseUtils(this,"tab_scope",null,intent.getStringExtra("ids"));
		list = databaseutils.getType();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter displays, so the tapped row and the
				// returned entry always match.
				DateBean datebean = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("data", datebean.getNAME());
				intent.putExtra("ids", datebean.getCODE());
				SelectScopeActivity.this.setResult(RESULT_OK, intent);
				SelectScopeActivity.this.finish();
			}
		});
		adapter = new SelectCraftOneAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			SelectScopeActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
