/*
 * Adds a check box to each row the parent class builds. The map isSelected is keyed by list
 * position and shared with the owning screen. It is read to draw each box and written when the
 * user toggles one, so the screen finds ticked rows by scanning the map.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.garterix.kfqyapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * 每行带一个 CheckBox(item_check) 的列表: 勾选状态存在 isSelected 里, 界面按它找出勾选的行
 */
public abstract class CheckRowAdapter<T> extends RowAdapter<T> {

	private HashMap<Integer, Boolean> isSelected;

	protected CheckRowAdapter(Context context, List<T> list,
			HashMap<Integer, Boolean> isSelected, int layout) {
		super(context, list, layout);
		this.isSelected = isSelected;
	}

	/**
	 * The listeners read this field when they fire, so after a swap even rows drawn earlier write
	 * into the new map.
	 */
	public void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		CheckBox check = (CheckBox) row.findViewById(R.id.item_check);
		// 先去掉监听再设置状态, 复用的行不会改写别的位置
		check.setOnCheckedChangeListener(null);
		Boolean checked = isSelected.get(position);
		// A position missing from the map counts as unchecked, so an empty map shows every box
		// clear.
		check.setChecked(checked != null && checked);
		check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSelected.put(position, isChecked);
			}
		});
		return row;
	}
}
