package com.garterix.kfqyapp.activity;

/**
 * Picker for a licence type (tab_ucttype): NAME as "data", CODE as "ids".
 */
public class SelectUctTypeActivity extends SelectTypeActivity {
	public SelectUctTypeActivity() {
		super("tab_ucttype", "选择证件类型");
	}
}
