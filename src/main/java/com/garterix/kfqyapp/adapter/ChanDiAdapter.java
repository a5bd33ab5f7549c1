package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘会场地/日期下拉列表
 */
public class ChanDiAdapter extends BaseAdapter {

	private List<ZPXiangQingBean> list;
	private LayoutInflater inflater;

	public ChanDiAdapter(Context context, List<ZPXiangQingBean> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<ZPXiangQingBean> list) {
		this.list = list == null ? new ArrayList<ZPXiangQingBean>() : list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_chandi, parent, false);
		}
		TextView rencai_name = (TextView) convertView.findViewById(R.id.rencai_name);
		ZPXiangQingBean bean = list.get(position);
		// 场地行有ACD253, 日期行只有date
		if (!TextUtils.isEmpty(bean.getACD253())) {
			rencai_name.setText(bean.getACD253());
		} else {
			rencai_name.setText(bean.getDate());
		}
		return convertView;
	}
}
