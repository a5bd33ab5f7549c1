/*
 * Fills the drop-down rows for a fair's venues or dates from ZPXiangQingBean, using one text field
 * for both kinds.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;

import java.util.List;

/**
 * 招聘会场地/日期下拉列表
 */
public class ChanDiAdapter extends RowAdapter<ZPXiangQingBean> {

	public ChanDiAdapter(Context context, List<ZPXiangQingBean> list) {
		super(context, list, R.layout.item_chandi);
	}

	@Override
	protected void bindView(View row, ZPXiangQingBean bean) {
		// 场地行有ACD253, 日期行只有date
		setText(row, R.id.rencai_name, TextUtils.isEmpty(bean.getACD253()) ? bean.getDate() : bean.getACD253());
	}
}
