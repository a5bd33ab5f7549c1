/*
 * Shows a title and a message taken from the "top" and "context" intent extras; a blank or missing
 * extra keeps the layout's own text. Any touch that reaches the activity closes it.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.utils.StringUtil;

public class ResultDialogActivity extends Activity{
	private TextView top,context;
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_dialog);
		top=(TextView) findViewById(R.id.top);
		context=(TextView) findViewById(R.id.context);
		intent=getIntent();
		if (!StringUtil.isBlank(intent.getStringExtra("top"))) {
			top.setText(intent.getStringExtra("top"));
		}
		if (!StringUtil.isBlank(intent.getStringExtra("context"))) {
			context.setText(intent.getStringExtra("context"));
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
