/*
 * A subclass that only adds its own createDialog; all behaviour is inherited from
 * CentreProgressDialog.
 */
package com.garterix.kfqyapp.widget;

import android.content.Context;

/**
 * 登录时的等待对话框, 与 CentreProgressDialog 相同
 */
public class CustomProgressDialog extends CentreProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	/**
	 * Hides the parent's static factory so that callers get the CustomProgressDialog type.
	 */
	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
