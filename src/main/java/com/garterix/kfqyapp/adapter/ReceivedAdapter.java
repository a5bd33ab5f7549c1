package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ReceivedResumeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收到的简历列表
 */
public class ReceivedAdapter extends BaseAdapter {

	private List<ReceivedResumeBean> list;
	private HashMap<Integer, Boolean> isSelected;
	private String title;
	private LayoutInflater inflater;

	public ReceivedAdapter(Context context, List<ReceivedResumeBean> list,
			HashMap<Integer, Boolean> isSelected, String title) {
		this.inflater = LayoutInflater.from(context);
		this.isSelected = isSelected;
		this.title = title;
		setList(list);
	}

	public void setList(List<ReceivedResumeBean> list) {
		this.list = list == null ? new ArrayList<ReceivedResumeBean>() : list;
	}

	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_received, parent, false);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.item_check);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.info = (TextView) convertView.findViewById(R.id.item_info);
			holder.job = (TextView) convertView.findViewById(R.id.item_job);
			holder.date = (TextView) convertView.findViewById(R.id.item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ReceivedResumeBean bean = list.get(position);
		holder.name.setText(bean.getAAC003());
		holder.info.setText(bean.getAAC004() + "  " + bean.getAAC011());
		holder.job.setText(title + "职位：" + bean.getCCA113());
		holder.date.setText(title + "时间：" + bean.getAAE036());
		// 先去掉监听再设置状态, 复用的行不会改写别的位置
		holder.check.setOnCheckedChangeListener(null);
		Boolean b = isSelected.get(position);
		holder.check.setChecked(b != null && b);
		holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected.put(position, isChecked);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		CheckBox check;
		TextView name, info, job, date;
	}
}
