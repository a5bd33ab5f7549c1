/*
 * Fills one booth grid cell per ZPXiangQingBean with the booth number and a label and colour
 * chosen by booking state.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;

import java.util.List;

/**
 * 招聘会展位表格
 */
public class BoothAdapter extends RowAdapter<ZPXiangQingBean> {

	public BoothAdapter(Context context, List<ZPXiangQingBean> list) {
		super(context, list, R.layout.item_booth);
	}

	@Override
	protected void bindView(View row, ZPXiangQingBean bean) {
		setText(row, R.id.booth_num, bean.getACE201());
		// ECZY05 "1" 空闲, 否则显示预定企业
		if ("1".equals(bean.getECZY05())) {
			setText(row, R.id.booth_state, "空闲");
			row.setBackgroundColor(context.getResources().getColor(R.color.adapter_booth_free));
		} else {
			setText(row, R.id.booth_state, bean.getAAB004());
			row.setBackgroundColor(context.getResources().getColor(R.color.adapter_booth_booked));
		}
	}
}
