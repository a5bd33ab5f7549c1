/*
 * A title-less Dialog showing the dialog_progress layout that a touch outside does not dismiss.
 * setMessage writes into dialog_progress_msg and returns the dialog so calls can be chained.
 */
package com.garterix.kfqyapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.garterix.kfqyapp.R;

/**
 * 等待对话框：转圈和提示文字
 */
public class CentreProgressDialog extends Dialog {

	public CentreProgressDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android refuses window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_progress);
		// Only outside touches are disabled; the dialog stays cancelable otherwise.
		setCanceledOnTouchOutside(false);
	}

	public static CentreProgressDialog createDialog(Context context) {
		return new CentreProgressDialog(context);
	}

	/**
	 * 设置提示文字
	 */
	public CentreProgressDialog setMessage(String strMessage) {
		TextView msg = (TextView) findViewById(R.id.dialog_progress_msg);
		// If the layout has no such id, the message is silently dropped.
		if (msg != null) {
			msg.setText(strMessage);
		}
		return this;
	}
}
