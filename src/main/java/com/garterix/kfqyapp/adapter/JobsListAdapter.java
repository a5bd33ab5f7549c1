package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.activity.AddJobActivity;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.fragment.JobsManagerFragment;
import com.garterix.kfqyapp.utils.Const;

import java.util.ArrayList;
import java.util.List;

/**
 * 职位管理列表
 */
public class JobsListAdapter extends BaseAdapter {

	private List<LoginBean> list;
	private Context context;
	private LayoutInflater inflater;

	public JobsListAdapter(List<LoginBean> list, Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		setList(list);
	}

	public void setList(List<LoginBean> list) {
		this.list = list == null ? new ArrayList<LoginBean>() : list;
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
			convertView = inflater.inflate(R.layout.item_jobs_list, parent, false);
			holder = new ViewHolder();
			holder.job_name = (TextView) convertView.findViewById(R.id.job_name);
			holder.job_num = (TextView) convertView.findViewById(R.id.job_num);
			holder.job_state = (TextView) convertView.findViewById(R.id.job_state);
			holder.job_edit = (Button) convertView.findViewById(R.id.job_edit);
			holder.job_setting = (Button) convertView.findViewById(R.id.job_setting);
			holder.job_delete = (Button) convertView.findViewById(R.id.job_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LoginBean bean = list.get(position);
		holder.job_name.setText(bean.getCCA113());
		holder.job_num.setText("招聘人数：" + bean.getACB21R());
		// ACB208 "y" 简历保密, 其余公开
		if (Const.RESUME_DONGJIE.equals(bean.getACB208())) {
			holder.job_state.setText("简历：保密");
		} else {
			holder.job_state.setText("简历：公开");
		}
		holder.job_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AddJobActivity.class);
				intent.putExtra("acb210", bean.getACB210());
				context.startActivity(intent);
			}
		});
		holder.job_setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JobsManagerFragment.getInstance().startActivity(bean.getACB210(),
						bean.getACB208(), null);
			}
		});
		holder.job_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JobsManagerFragment.getInstance().startActivity(bean.getACB210(),
						bean.getACB208(), "确定删除职位“" + bean.getCCA113() + "”吗？");
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView job_name, job_num, job_state;
		Button job_edit, job_setting, job_delete;
	}
}
