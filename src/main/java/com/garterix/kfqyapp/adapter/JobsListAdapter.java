/*
 * Job management list. Each row shows the job name, the headcount and whether resumes are hidden.
 * It also wires three buttons: edit opens AddJobActivity, while setting and delete both go through
 * JobsManagerFragment.
 */
package com.garterix.kfqyapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.activity.AddJobActivity;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.fragment.JobsManagerFragment;
import com.garterix.kfqyapp.utils.Const;

import java.util.List;

/**
 * 职位管理列表
 */
public class JobsListAdapter extends RowAdapter<LoginBean> {

	public JobsListAdapter(List<LoginBean> list, Context context) {
		super(context, list, R.layout.item_jobs_list);
	}

	@Override
	protected void bindView(View row, final LoginBean bean) {
		setText(row, R.id.job_name, bean.getCCA113());
		setText(row, R.id.job_num, "招聘人数：" + bean.getACB21R());
		// ACB208 "y" 简历保密, 其余公开
		setText(row, R.id.job_state, Const.RESUME_DONGJIE.equals(bean.getACB208()) ? "简历：保密" : "简历：公开");
		row.findViewById(R.id.job_edit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit screen gets the job's ACB210 under "acb210".
				Intent intent = new Intent(context, AddJobActivity.class);
				intent.putExtra("acb210", bean.getACB210());
				context.startActivity(intent);
			}
		});
		row.findViewById(R.id.job_setting).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting and delete send the same job id and ACB208 to JobsManagerFragment.
				// Setting passes null as the third argument, while delete passes a confirmation
				// text that names the job.
				JobsManagerFragment.getInstance().startActivity(bean.getACB210(),
						bean.getACB208(), null);
			}
		});
		row.findViewById(R.id.job_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JobsManagerFragment.getInstance().startActivity(bean.getACB210(),
						bean.getACB208(), "确定删除职位“" + bean.getCCA113() + "”吗？");
			}
		});
	}
}
