/*
 * Lists job fairs, one RowAdapter row per RecruitmentBean in the item_recruitment layout.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.RecruitmentBean;

import java.util.List;

/**
 * 招聘会列表
 */
public class RecruitmentAdapter extends RowAdapter<RecruitmentBean> {

	public RecruitmentAdapter(Context context, List<RecruitmentBean> list) {
		super(context, list, R.layout.item_recruitment);
	}

	@Override
	protected void bindView(View row, RecruitmentBean bean) {
		setText(row, R.id.recruitment_name, bean.getACB331());
		// Labels are prefixed by concatenation, so a null ACB333 shows as the label followed by
		// the text null.
		setText(row, R.id.recruitment_time, "举办时间：" + bean.getACB333());
		setText(row, R.id.recruitment_address, "举办地点：" + bean.getADDRESS());
	}
}
