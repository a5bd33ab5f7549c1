/*
 * Shows the records from the tab_else table as a list. Each time the view is created, it opens
 * DatabaseUtils on that table, takes the records getSweepRecord returns and binds them through an
 * ElseAdapter to the ListView.
 */
package com.garterix.kfqyapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garterix.kfqyapp.activity.R;
import com.garterix.kfqyapp.adapter.ElseAdapter;
import com.garterix.kfqyapp.bean.DateBean;
import com.garterix.kfqyapp.database.DatabaseUtils;

import java.util.List;

public class ElsesFragment extends Fragment {
	private ListView list_view = null;
	private DatabaseUtils databaseutils;
	private List<DateBean> list;
	private ElseAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_list, container, false);
		list_view = (ListView) v.findViewById(R.id.list_view);
		databaseutils = new DatabaseUtils<>(getActivity(), "tab_else", null,
				null);
		// The rows are read once per view creation, so rows stored later only appear after the
		// view is created again.
		list = databaseutils.getSweepRecord();
		adapter = new ElseAdapter(getActivity(), list);
		list_view.setAdapter(adapter);
		return v;
	}
}
