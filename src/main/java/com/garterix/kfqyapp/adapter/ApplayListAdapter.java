/*
 * Check-box list of jobs to pick for an invitation. Each row shows the job name (CCA113) and the
 * headcount (ACB21R). CheckRowAdapter keeps the ticks in the shared isSelected map.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.LoginBean;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请时选择职位的列表
 */
public class ApplayListAdapter extends CheckRowAdapter<LoginBean> {

	public ApplayListAdapter(Context context, List<LoginBean> list,
			HashMap<Integer, Boolean> isSelected) {
		super(context, list, isSelected, R.layout.item_check_job);
	}

	@Override
	protected void bindView(View row, LoginBean bean) {
		setText(row, R.id.item_name, bean.getCCA113());
		setText(row, R.id.item_num, "招聘人数：" + bean.getACB21R());
	}
}
