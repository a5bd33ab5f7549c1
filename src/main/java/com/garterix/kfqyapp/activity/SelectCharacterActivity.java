/*
 * Supplies the table tab_character and its title to SelectTypeActivity, which handles everything
 * else.
 */
package com.garterix.kfqyapp.activity;

/**
 * Picker for a company nature (tab_character): NAME as "data", CODE as "ids".
 */
public class SelectCharacterActivity extends SelectTypeActivity {
	public SelectCharacterActivity() {
		super("tab_character", "选择企业性质");
	}
}
