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
 * 其他消息列表
 */
public class ElseAdapter extends BaseAdapter {

	private List<DateBean> list;
	private LayoutInflater inflater;

	public ElseAdapter(Context context, List<DateBean> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<DateBean> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_else, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.else_name);
			holder.code = (TextView) convertView.findViewById(R.id.else_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DateBean bean = list.get(position);
		holder.name.setText(bean.getNAME());
		holder.code.setText(bean.getCODE());
		return convertView;
	}

	static class ViewHolder {
		TextView name, code;
	}
}
