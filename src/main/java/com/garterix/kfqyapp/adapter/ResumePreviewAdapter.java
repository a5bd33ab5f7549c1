/*
 * Feeds an expandable list in which group i shows the title of mGroupData[i]. Its children are the
 * OtherBean values in mChildData[i], keyed by child position. The group count comes from the group
 * list alone, so a group with no child map still appears but expands to nothing. Both setters
 * replace null with an empty list and do not notify the list, so callers must call
 * notifyDataSetChanged after them.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.InfoBean;
import com.garterix.kfqyapp.bean.OtherBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 简历预览: 每个分组一段简历, 子项为该段的各行
 */
public class ResumePreviewAdapter extends BaseExpandableListAdapter {

	private LayoutInflater inflater;
	private List<InfoBean> mGroupData;
	/**
	 * Each map's size is the child count, and getChild looks up the Integer child position as a
	 * key, so keys must run from 0 to size-1. A map {0: a, 2: b} gives two rows, a and a blank
	 * row, and b is never shown.
	 */
	private List<Map<Integer, OtherBean>> mChildData;

	public ResumePreviewAdapter(LayoutInflater inflater, Context context,
			List<InfoBean> mGroupData, List<Map<Integer, OtherBean>> mChildData) {
		this.inflater = inflater;
		setmGroupData(mGroupData);
		setmChildData(mChildData);
	}

	public void setmGroupData(List<InfoBean> mGroupData) {
		this.mGroupData = mGroupData == null ? new ArrayList<InfoBean>() : mGroupData;
	}

	public void setmChildData(List<Map<Integer, OtherBean>> mChildData) {
		this.mChildData = mChildData == null ? new ArrayList<Map<Integer, OtherBean>>() : mChildData;
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Covers a child list shorter than the group list, and a null map; either one gives zero
		// children.
		if (groupPosition >= mChildData.size() || mChildData.get(groupPosition) == null) {
			return 0;
		}
		return mChildData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_resume_group, parent, false);
		}
		TextView group_title = (TextView) convertView.findViewById(R.id.group_title);
		group_title.setText(mGroupData.get(groupPosition).getTitle());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_resume_child, parent, false);
		}
		TextView child_name = (TextView) convertView.findViewById(R.id.child_name);
		TextView child_value = (TextView) convertView.findViewById(R.id.child_value);
		OtherBean bean = (OtherBean) getChild(groupPosition, childPosition);
		// A missing key yields null, and the row is then cleared so it does not keep text from a
		// recycled view.
		if (bean == null) {
			child_name.setText("");
			child_value.setText("");
		} else {
			child_name.setText(bean.getNAME() + "：");
			child_value.setText(bean.getVALUE());
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
