/*
 * Base for lists with one bean per row. getView inflates the subclass layout only when no recycled
 * row is offered, then hands the row and the bean at that position to bindView. The list is kept
 * as given, not copied, and null becomes an empty list.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行一个 bean 的列表：行布局由子类给出, 行的内容由 bindView 填写; 空列表按空处理
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected Context context;
	private List<T> list;
	private LayoutInflater inflater;
	private int layout;

	protected RowAdapter(Context context, List<T> list, int layout) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.layout = layout;
		setList(list);
	}

	/**
	 * Does not notify the list; call notifyDataSetChanged afterwards to redraw.
	 */
	public void setList(List<T> list) {
		this.list = list == null ? new ArrayList<T>() : list;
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
		// Rows are reused, so bindView must set every view it touches or old values remain.
		if (convertView == null) {
			convertView = inflater.inflate(layout, parent, false);
		}
		bindView(convertView, list.get(position));
		return convertView;
	}

	/** 把 bean 的内容写到这一行 */
	protected abstract void bindView(View row, T bean);

	protected static void setText(View row, int id, String text) {
		((TextView) row.findViewById(id)).setText(text);
	}
}
