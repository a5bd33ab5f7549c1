package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.RecruitmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 招聘会列表
 */
public class RecruitmentAdapter extends BaseAdapter {

	private List<RecruitmentBean> list;
	private LayoutInflater inflater;

	public RecruitmentAdapter(Context context, List<RecruitmentBean> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<RecruitmentBean> list) {
		this.list = list == null ? new ArrayList<RecruitmentBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_recruitment, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.recruitment_name);
			holder.time = (TextView) convertView.findViewById(R.id.recruitment_time);
			holder.address = (TextView) convertView.findViewById(R.id.recruitment_address);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecruitmentBean bean = list.get(position);
		holder.name.setText(bean.getACB331());
		holder.time.setText("举办时间：" + bean.getACB333());
		holder.address.setText("举办地点：" + bean.getADDRESS());
		return convertView;
	}

	static class ViewHolder {
		TextView name, time, address;
	}
}
