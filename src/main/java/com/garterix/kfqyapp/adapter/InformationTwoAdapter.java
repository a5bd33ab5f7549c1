package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.NewsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表
 */
public class InformationTwoAdapter extends BaseAdapter {

	private List<NewsBean> list;
	private LayoutInflater inflater;

	public InformationTwoAdapter(Context context, List<NewsBean> list) {
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<NewsBean> list) {
		this.list = list == null ? new ArrayList<NewsBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_information_two, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.date = (TextView) convertView.findViewById(R.id.news_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsBean bean = list.get(position);
		holder.title.setText(bean.getCAND02());
		holder.date.setText(bean.getAAE036());
		return convertView;
	}

	static class ViewHolder {
		TextView title, date;
	}
}
