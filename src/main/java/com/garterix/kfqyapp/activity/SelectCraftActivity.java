/*
 * Supplies the table tab_craft and its title to SelectTypeActivity, which does the rest.
 */
package com.garterix.kfqyapp.activity;

/**
 * Picker for a job category (tab_craft): NAME as "data", CODE as "ids".
 */
public class SelectCraftActivity extends SelectTypeActivity {
	public SelectCraftActivity() {
		super("tab_craft", "选择职位类别");
	}
}
