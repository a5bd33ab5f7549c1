/*
 * Subclasses fix the table and the title through the protected constructor. onCreate reads both
 * after setting the layout and loads the table's entries once into list through
 * DatabaseUtils.getType. That same list backs both the adapter and the item click handler, so a
 * change to one must go to the other.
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

/**
 * Picker over the dictionary table and with the title its subclass gives (the pattern of
 * SelectEducationActivity). Tapping a row returns its NAME as "data" and its CODE as
 * "ids" with RESULT_OK. The back button finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
public abstract class SelectTypeActivity extends Activity implements View.OnClickListener{
	private String table;
	private String title;
	private TextView top_text;
	private Button back_btn;
	private ListView listview;
	private Intent intent ;
	private DatabaseUtils databaseutils;
	private List<DateBean> list;
	private SelectCraftOneAdapter adapter;
	/**
	 * Android creates the subclasses through their no-argument constructors, which pass fixed
	 * values here. table and title are therefore set before onCreate runs.
	 */
	protected SelectTypeActivity(String table, String title) {
		this.table = table;
		this.title = title;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_item_one);
		listview = (ListView) findViewById(R.id.listview);
		top_text = (TextView) findViewById(R.id.top_text);
		back_btn = (Button) findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
		top_text.setText(title);
		intent = this.getIntent();
		// The caller's "ids" extra, which is null if it was not supplied, is passed on together
		// with the picker's table.
		databaseutils = new DatabaseUtils(this,table,null,intent.getStringExtra("ids"));
		// The entries load on the UI thread during onCreate. If the list is empty, the screen has
		// no rows and only back can close it.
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
				// The result carries both the display name and the code. SearchResumeActivity, for
				// example, shows the name and keeps the code for the query.
				SelectTypeActivity.this.setResult(RESULT_OK, intent);
				SelectTypeActivity.this.finish();
			}
		});
		adapter = new SelectCraftOneAdapter(this, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			// No setResult here, so the caller's data intent is null, which SearchResumeActivity
			// checks before reading it.
			SelectTypeActivity.this.finish();
			break;

		default:
			break;
		}
	}

}
