/*
 * Lists recommended candidates from PersonListBean. Each row shows the name, the AAC004 and AAC011
 * values, and the wanted job (CCA113).
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.PersonListBean;

import java.util.List;

/**
 * 匹配推荐的人才列表
 */
public class MateAdapter extends RowAdapter<PersonListBean> {

	public MateAdapter(Context context, List<PersonListBean> list) {
		super(context, list, R.layout.item_mate);
	}

	@Override
	protected void bindView(View row, PersonListBean bean) {
		setText(row, R.id.mate_name, bean.getAAC003());
		setText(row, R.id.mate_info, bean.getAAC004() + "  " + bean.getAAC011());
		setText(row, R.id.mate_job, "求职意向：" + bean.getCCA113());
	}
}
