/*
 * Lists news items from NewsBean, each row showing the title (CAND02) and the date (AAE036).
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.NewsBean;

import java.util.List;

/**
 * 资讯列表
 */
public class InformationTwoAdapter extends RowAdapter<NewsBean> {

	public InformationTwoAdapter(Context context, List<NewsBean> list) {
		super(context, list, R.layout.item_information_two);
	}

	@Override
	protected void bindView(View row, NewsBean bean) {
		setText(row, R.id.news_title, bean.getCAND02());
		setText(row, R.id.news_date, bean.getAAE036());
	}
}
