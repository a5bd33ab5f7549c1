/*
 * Shows the jobs stored in the local tab_cmjob table as a checkable list and returns the one the
 * user picks, with a remark, to the screen that started it. onStart reloads the jobs each time the
 * screen becomes visible, resets every selection to false and rebuilds the adapter. The adapter
 * and getIds share the static isSelected map, keyed by row position. OK returns RESULT_OK with
 * "remark", "id" and "name" only when exactly one row is checked.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.adapter.ApplayListAdapter;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.database.DatabaseUtils;
import com.garterix.kfqyapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//报名弹窗
public class ApplyDialogActivity extends Activity implements View.OnClickListener {
	private EditText  text_remark;//报名所需数据
	private List<LoginBean> list;
	
	private Button but_ok,but_cancel;//确定 调转 取消
	private View view;//view contentview
	private DatabaseUtils databaseutils;
	private ApplayListAdapter adapter;
	private ListView fair_list;//dialog列表
	
	/**
	 * Static, so it is shared by all instances of this screen. onStart clears it, so selections
	 * never carry over into a new start of the screen.
	 */
	public static HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();
	private List<String> lid;
	private String id;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = LayoutInflater.from(this).inflate(
				R.layout.activity_apply_dialog, null);
		setContentView(view);

		init();
		
	}
	
	private void init(){
		text_remark = (EditText) view.findViewById(R.id.text_remark);
		but_ok = (Button) view.findViewById(R.id.but_ok);
		but_cancel = (Button) view.findViewById(R.id.but_cancel);
		fair_list = (ListView) view.findViewById(R.id.fair_list);
		// The job list is not loaded yet at this point; onStart replaces this adapter once the
		// jobs are read.
		adapter = new ApplayListAdapter(ApplyDialogActivity.this,list,isSelected);
		fair_list.setAdapter(adapter);
		but_ok.setOnClickListener(this);
		but_cancel.setOnClickListener(this);
	}
	
	@Override
	protected void onStart() {
		databaseutils  = new DatabaseUtils<LoginBean>(this, "tab_cmjob",null, null);
		list = databaseutils.getCMJob();
		// With no saved jobs, OK is made unclickable; once jobs exist it is clickable again.
		if(list.size() == 0){
			but_ok.setClickable(false);
		}else{
			but_ok.setClickable(true);
		}
		adapter = new ApplayListAdapter(ApplyDialogActivity.this,list,isSelected);
		
		SetList();
		fair_list.setAdapter(adapter);
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 取消
		case R.id.but_cancel:
			finish();
			break;
		// 报名
		case R.id.but_ok:
			// Exactly one checked row is accepted; none or several only show a toast and keep the
			// dialog open.
			getIds();
			if (lid.size() == 0) {
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"请选择一个职位");
			}else if(lid.size()>1){
				ToastUtils.getInstance(getApplicationContext()).makeText(
						"只能选择一个职位");
			} else {
				Intent intent = new Intent(); 
		        intent.putExtra("remark", text_remark.getText().toString().trim()); 
		        intent.putExtra("id",id); //ACB210
		        intent.putExtra("name",name); //CCA113
		        setResult(RESULT_OK,intent);
				finish();
			}
			break;
		}
	}
	
	private void getIds(){
		lid = new ArrayList<String>();
		// Collects the ACB210 of every checked row. id and name end up holding the last checked
		// row met in map order, which is the only checked row when onClick accepts the result.
		Iterator<Map.Entry<Integer, Boolean>>  iter = isSelected.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry<Integer, Boolean> entry = iter.next();
		    Integer i = entry.getKey();
		    boolean b = entry.getValue();
		   if(b){
			   LoginBean bean = list.get(i);
			   id = bean.getACB210();
			   name = bean.getCCA113();
			   lid.add(bean.getACB210());
		   }
		}
	}
	private void SetList(){
		isSelected.clear();
		// The map was just cleared, so the loop starts at 0 and marks every row unchecked, e.g.
		// three jobs give {0:false, 1:false, 2:false}.
		for(int i = isSelected.size(); i < list.size(); i++){
			isSelected.put(i, false);
		}
		adapter.setIsSelected(isSelected);
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

}
