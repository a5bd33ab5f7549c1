/*
 * Lists other messages from DateBean entries, with the NAME and CODE of each on its row.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.DateBean;

import java.util.List;

/**
 * 其他消息列表
 */
public class ElseAdapter extends RowAdapter<DateBean> {

	public ElseAdapter(Context context, List<DateBean> list) {
		super(context, list, R.layout.item_else);
	}

	@Override
	protected void bindView(View row, DateBean bean) {
		setText(row, R.id.else_name, bean.getNAME());
		setText(row, R.id.else_code, bean.getCODE());
	}
}
