/*
 * Lets the user choose whether a resume is open or kept secret and returns that choice to the
 * caller. inits reads ACB208 from the launching intent, and any non-blank value other than "0"
 * swaps the button backgrounds and text colors so the secrecy button looks active. Tapping open
 * returns data "n", tapping secrecy returns "y", and both pass the ACB210 extra back unchanged. A
 * touch elsewhere closes the screen with no result.
 */
package com.garterix.kfqyapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.utils.StringUtil;

public class ResumeSettingActivity extends Activity implements View.OnClickListener {

	private Button open_button, secrecy_button;
	private Intent intent, intents;
	private Resources resources;
	private Drawable btnDrawable;
	private Button cancel_button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resume_setting);
		inits();

	}

	private void inits() {
		intents = getIntent();
		open_button = (Button) findViewById(R.id.open_button);
		secrecy_button = (Button) findViewById(R.id.secrecy_button);
		open_button.setOnClickListener(this);
		secrecy_button.setOnClickListener(this);
		// Example: "1" marks secrecy as the current state, while "0", an empty string or a missing
		// extra keeps the layout's default look.
		if (!StringUtil.isBlank(intents.getStringExtra("ACB208"))
				&& !intents.getStringExtra("ACB208").equals("0")) {
			resources = getResources();
			btnDrawable = resources.getDrawable(R.drawable.open_on_activate);
			open_button.setBackgroundDrawable(btnDrawable);
			open_button.setTextColor(getResources().getColor(R.color.grey));
			btnDrawable = resources.getDrawable(R.drawable.secrecy);
			secrecy_button.setBackgroundDrawable(btnDrawable);
			secrecy_button.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.open_button:
			intent = new Intent();
			intent.putExtra("data", "n");
			intent.putExtra("ACB210", intents.getStringExtra("ACB210"));
			// RESULT_OK with the choice and ACB210 in the returned intent; finish then hands it to
			// the caller.
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.secrecy_button:
			intent = new Intent();
			intent.putExtra("data", "y");
			intent.putExtra("ACB210", intents.getStringExtra("ACB210"));
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}
}
