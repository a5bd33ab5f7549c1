/*
 * Check-box list of invitation records. Each row shows the person's name, the AAC004 and AAC011
 * values, the job and the date. Ticks go to the shared isSelected map through CheckRowAdapter.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ReceivedResumeBean;

import java.util.HashMap;
import java.util.List;

/**
 * 邀请记录列表
 */
public class ApplyRecordAdapter extends CheckRowAdapter<ReceivedResumeBean> {

	/**
	 * Prefix for the job and time labels. For example, title "邀请" gives "邀请职位：…" and "邀请时间：…".
	 */
	private String title;

	public ApplyRecordAdapter(Context context, List<ReceivedResumeBean> list,
			HashMap<Integer, Boolean> isSelected, String title) {
		super(context, list, isSelected, R.layout.item_check_person);
		this.title = title;
	}

	@Override
	protected void bindView(View row, ReceivedResumeBean bean) {
		setText(row, R.id.item_name, bean.getAAC003());
		setText(row, R.id.item_info, bean.getAAC004() + "  " + bean.getAAC011());
		setText(row, R.id.item_job, title + "职位：" + bean.getCCA113());
		setText(row, R.id.item_date, title + "时间：" + bean.getAAE036());
	}
}
