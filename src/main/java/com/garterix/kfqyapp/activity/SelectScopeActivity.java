/*
 * Supplies the table tab_scope and its title to SelectTypeActivity, which does the rest.
 */
package com.garterix.kfqyapp.activity;

/**
 * Picker for a company size (tab_scope): NAME as "data", CODE as "ids".
 */
public class SelectScopeActivity extends SelectTypeActivity {
	public SelectScopeActivity() {
		super("tab_scope", "选择企业规模");
	}
}
