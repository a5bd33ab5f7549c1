package com.garterix.kfqyapp.adapter;

import android.content.Context;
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
 * 招聘会展位表格
 */
public class BoothAdapter extends BaseAdapter {

	private List<ZPXiangQingBean> list;
	private Context context;
	private LayoutInflater inflater;

	public BoothAdapter(Context context, List<ZPXiangQingBean> list) {
		this.context = context;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_booth, parent, false);
			holder = new ViewHolder();
			holder.booth_num = (TextView) convertView.findViewById(R.id.booth_num);
			holder.booth_state = (TextView) convertView.findViewById(R.id.booth_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ZPXiangQingBean bean = list.get(position);
		holder.booth_num.setText(bean.getACE201());
		// ECZY05 "1" 空闲, 否则显示预定企业
		if ("1".equals(bean.getECZY05())) {
			holder.booth_state.setText("空闲");
			convertView.setBackgroundColor(context.getResources().getColor(R.color.adapter_booth_free));
		} else {
			holder.booth_state.setText(bean.getAAB004());
			convertView.setBackgroundColor(context.getResources().getColor(R.color.adapter_booth_booked));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView booth_num, booth_state;
	}
}
