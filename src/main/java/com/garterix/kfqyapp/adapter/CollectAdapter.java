/*
 * Check-box list of collected resumes. Each row shows the name, the AAC004 and AAC011 values, the
 * wanted job and the date collected. Ticks are kept in the shared isSelected map through
 * CheckRowAdapter.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.CollectedResumeBean;

import java.util.HashMap;
import java.util.List;

/**
 * 收藏记录列表
 */
public class CollectAdapter extends CheckRowAdapter<CollectedResumeBean> {

	public CollectAdapter(Context context, List<CollectedResumeBean> list,
			HashMap<Integer, Boolean> isSelected) {
		super(context, list, isSelected, R.layout.item_check_person);
	}

	@Override
	protected void bindView(View row, CollectedResumeBean bean) {
		setText(row, R.id.item_name, bean.getAAC003());
		setText(row, R.id.item_info, bean.getAAC004() + "  " + bean.getAAC011());
		setText(row, R.id.item_job, "求职意向：" + bean.getCCA113());
		setText(row, R.id.item_date, "收藏时间：" + bean.getAAE036());
	}
}
