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
import com.garterix.kfqyapp.bean.LoginBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邀请时选择职位的列表
 */
public class ApplayListAdapter extends BaseAdapter {

	private List<LoginBean> list;
	private HashMap<Integer, Boolean> isSelected;
	private LayoutInflater inflater;

	public ApplayListAdapter(Context context, List<LoginBean> list,
			HashMap<Integer, Boolean> isSelected) {
		this.inflater = LayoutInflater.from(context);
		this.isSelected = isSelected;
		setList(list);
	}

	public void setList(List<LoginBean> list) {
		this.list = list == null ? new ArrayList<LoginBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_applay_list, parent, false);
			holder = new ViewHolder();
			holder.check = (CheckBox) convertView.findViewById(R.id.item_check);
			holder.name = (TextView) convertView.findViewById(R.id.item_name);
			holder.num = (TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LoginBean bean = list.get(position);
		holder.name.setText(bean.getCCA113());
		holder.num.setText("招聘人数：" + bean.getACB21R());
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
		TextView name, num;
	}
}
