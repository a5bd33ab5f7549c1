/*
 * Calls StringUtil directly, without Robolectric. isBlank treats whitespace-only text as blank;
 * containsAny flags any of ' " < > ; / \ % wherever it sits and passes null; checkMobilephone
 * accepts exactly eleven digits starting 13 to 19, allowing outer spaces but not inner ones.
 */
package com.garterix.kfqyapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The field checks of the login, register and forgotten password screens. */
public class StringUtilTest {
	@Test
	public void blankMeansNullEmptyOrOnlySpaces() {
		assertTrue(StringUtil.isBlank(null));
		assertTrue(StringUtil.isBlank(""));
		assertTrue(StringUtil.isBlank(" \t "));
		assertFalse(StringUtil.isBlank(" a "));
	}

	@Test
	public void illegalCharactersAreFoundAnywhereAndOthersPass() {
		// Each character is placed mid-string, and the assertion message names the character that
		// slipped through.
		for (char c : "'\"<>;/\\%".toCharArray()) {
			assertTrue(String.valueOf(c), StringUtil.containsAny("ab" + c + "cd"));
		}
		assertTrue(StringUtil.containsAny("%"));
		// Chinese text, hyphen, underscore, brackets, @ and dots all pass.
		assertFalse(StringUtil.containsAny("河畔科技-有限公司_(2) test@x.cn"));
		assertFalse(StringUtil.containsAny(null));
	}

	@Test
	public void mobileIsElevenDigitsFrom13To19() {
		assertTrue(StringUtil.checkMobilephone("13800000001"));
		assertTrue(StringUtil.checkMobilephone("19912345678"));
		assertTrue(StringUtil.checkMobilephone(" 15012345678 "));
		assertFalse(StringUtil.checkMobilephone("12800000001"));
		assertFalse(StringUtil.checkMobilephone("23800000001"));
		assertFalse(StringUtil.checkMobilephone("1380000000"));
		assertFalse(StringUtil.checkMobilephone("138000000012"));
		assertFalse(StringUtil.checkMobilephone("1380000000a"));
		assertFalse(StringUtil.checkMobilephone("138 0000 0001"));
		assertFalse(StringUtil.checkMobilephone(""));
		assertFalse(StringUtil.checkMobilephone(null));
	}
}
