/*
 * Two-tab message centre. A received-resume fragment and an other-messages fragment are both added
 * once to message_content with the second hidden. The tab buttons swap them by hide and show,
 * tracked by current, and the back button closes the screen.
 */
package com.garterix.kfqyapp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.fragment.ElsesFragment;
import com.garterix.kfqyapp.fragment.ReceivedResumeFragment;

/**
 * 消息中心：人才推荐、其他消息
 */
public class MessageCenterActivity extends FragmentActivity implements View.OnClickListener {
	private Button back_btn, tab_talents, tab_else;
	private Fragment[] fragments;
	/**
	 * Starts at 0 because onCreate leaves fragments[0] visible; showTab hides whatever this index
	 * points to.
	 */
	private int current = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_center);
		back_btn = (Button) findViewById(R.id.back_btn);
		tab_talents = (Button) findViewById(R.id.tab_talents);
		tab_else = (Button) findViewById(R.id.tab_else);
		back_btn.setOnClickListener(this);
		tab_talents.setOnClickListener(this);
		tab_else.setOnClickListener(this);
		fragments = new Fragment[] { new ReceivedResumeFragment(), new ElsesFragment() };
		getSupportFragmentManager().beginTransaction()
				.add(R.id.message_content, fragments[0])
				.add(R.id.message_content, fragments[1])
				.hide(fragments[1]).commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tab_talents:
			showTab(0);
			break;
		case R.id.tab_else:
			showTab(1);
			break;
		}
	}

	private void showTab(int i) {
		// Tapping the tab already shown does nothing. Otherwise the hide and the show go in one
		// transaction, so the two fragments never show together.
		if (i != current) {
			getSupportFragmentManager().beginTransaction()
					.hide(fragments[current]).show(fragments[i]).commit();
			current = i;
		}
	}
}
