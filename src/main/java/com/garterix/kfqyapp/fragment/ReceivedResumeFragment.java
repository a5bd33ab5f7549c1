/*
 * Shows the talent records stored in the local tab_talents table. The adapter starts with a null
 * list in onCreateView. Every onStart rereads the table through getRenCai and hands the result to
 * the adapter, so the rows match the table each time the fragment becomes visible.
 */
package com.garterix.kfqyapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.adapter.MateAdapter;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.database.DatabaseUtils;

import java.util.List;

/*
 * 人才库
 */
public class ReceivedResumeFragment extends Fragment {

	private DatabaseUtils databaseutils;
	private ListView list_view;
	private MateAdapter adapter;
	private List<PersonListBean> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		list_view = (ListView) v.findViewById(R.id.list_view);
		adapter = new MateAdapter(getActivity(), list);
		list_view.setAdapter(adapter);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		loadTalents();
		adapter.setList(list);
		adapter.notifyDataSetChanged();
	}

	private void loadTalents() {
		databaseutils = new DatabaseUtils<PersonListBean>(getActivity(),
				"tab_talents", null, null);
		// Each call replaces list with a fresh read rather than merging into it.
		list = databaseutils.getRenCai();
	}
}
