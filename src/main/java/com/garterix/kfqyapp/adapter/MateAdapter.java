package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.PersonListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 匹配推荐的人才列表
 */
public class MateAdapter extends BaseAdapter {

	private List<PersonListBean> list;
	private LayoutInflater inflater;

	public MateAdapter(Context context, List<PersonListBean> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<PersonListBean> list) {
		this.list = list == null ? new ArrayList<PersonListBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_mate, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.mate_name);
			holder.info = (TextView) convertView.findViewById(R.id.mate_info);
			holder.job = (TextView) convertView.findViewById(R.id.mate_job);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PersonListBean bean = list.get(position);
		holder.name.setText(bean.getAAC003());
		holder.info.setText(bean.getAAC004() + "  " + bean.getAAC011());
		holder.job.setText("求职意向：" + bean.getCCA113());
		return convertView;
	}

	static class ViewHolder {
		TextView name, info, job;
	}
}
