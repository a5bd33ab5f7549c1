/*
 * Shows received resumes with the same rows as ApplyRecordAdapter; it adds no behaviour and passes
 * every constructor argument through unchanged.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;

import com.garterix.kfqyapp.bean.ReceivedResumeBean;

import java.util.HashMap;
import java.util.List;

/**
 * 收到的简历列表, 行与邀请记录相同
 */
public class ReceivedAdapter extends ApplyRecordAdapter {

	public ReceivedAdapter(Context context, List<ReceivedResumeBean> list,
			HashMap<Integer, Boolean> isSelected, String title) {
		super(context, list, isSelected, title);
	}
}
