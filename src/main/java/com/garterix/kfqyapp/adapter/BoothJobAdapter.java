/*
 * Check-box list of jobs offered at a booth. Each row shows the job name (CCA113) and the
 * headcount (ACB21R). CheckRowAdapter keeps the ticks in the shared isSelected map.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ZhiWeiGuanLiBean;

import java.util.HashMap;
import java.util.List;

/**
 * 展位招聘职位列表
 */
public class BoothJobAdapter extends CheckRowAdapter<ZhiWeiGuanLiBean> {

	public BoothJobAdapter(Context context, List<ZhiWeiGuanLiBean> list,
			HashMap<Integer, Boolean> isSelected) {
		super(context, list, isSelected, R.layout.item_check_job);
	}

	@Override
	protected void bindView(View row, ZhiWeiGuanLiBean bean) {
		setText(row, R.id.item_name, bean.getCCA113());
		setText(row, R.id.item_num, "招聘人数：" + bean.getACB21R());
	}
}
