/*
 * Lists DateBean choices, showing only NAME in the select_name view of item_select_one; CODE is
 * carried in the bean but not displayed here.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.DateBean;

import java.util.List;

/**
 * 选择列表: 每行显示一个 NAME
 */
public class SelectCraftOneAdapter extends RowAdapter<DateBean> {

	public SelectCraftOneAdapter(Context context, List<DateBean> list) {
		super(context, list, R.layout.item_select_one);
	}

	@Override
	protected void bindView(View row, DateBean bean) {
		setText(row, R.id.select_name, bean.getNAME());
	}
}
