package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.DateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择列表: 每行显示一个 NAME
 */
public class SelectCraftOneAdapter extends BaseAdapter {

	private List<DateBean> list;
	private LayoutInflater inflater;

	public SelectCraftOneAdapter(Context context, List<DateBean> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list == null ? new ArrayList<DateBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_select_one, parent, false);
		}
		TextView select_name = (TextView) convertView.findViewById(R.id.select_name);
		select_name.setText(list.get(position).getNAME());
		return convertView;
	}
}
