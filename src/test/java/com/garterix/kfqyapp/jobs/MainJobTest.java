/*
 * Follows a company session through the main screen in order: a login with the remember box
 * ticked, then the automatic login a fresh login screen performs, then the news tab, then log out
 * through the menu's confirm dialog. A separate test leaves the screen with two back presses. Each
 * screen is built by Robolectric from the intent the previous one started, so the steps must run
 * in this order. The denglu and remember_login preferences carry the session from one step to the
 * next.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.DialogActivity;
import com.garterix.kfqyapp.activity.LoginActivity;
import com.garterix.kfqyapp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 4 (with job 1's remember me): the main screen's tabs, log out, and leaving with back twice. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {
	@Test
	public void aRememberedLoginOpensTheMainScreenUntilLogOut() {
		TestSupport.startServer();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText("test");
		((EditText) login.findViewById(R.id.edit_password)).setText("123456");
		((CheckBox) login.findViewById(R.id.select_chk)).setChecked(true);
		login.findViewById(R.id.login_button).performClick();
		// The login reply arrives asynchronously, so a started activity shows it has come. Taking
		// that activity empties the queue for later checks.
		TestSupport.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		shadowOf(login).getNextStartedActivity();
		// auto-login needs only the name; the password is kept once, for the form
		assertFalse(login.getSharedPreferences("remember_login", 0).contains("password"));

		// A second login screen built on the same preferences finishes at once and forwards to the
		// main screen without any input.
		Activity restart = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(restart.isFinishing());
		Intent auto = shadowOf(restart).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), auto.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, auto).setup().get();
		ViewGroup content = main.findViewById(R.id.main_content);
		main.findViewById(R.id.tab_news).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("资讯", ((TextView) main.findViewById(R.id.top_text)).getText().toString());
		// The content holder keeps one child per tab: once the news tab is chosen, child 1 is
		// shown and child 0 is hidden.
		assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());

		main.findViewById(R.id.menu_btn).performClick();
		// Item 5 of the menu list leads to DialogActivity, tagged by the mark extra, which asks
		// before logging out.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
		Intent ask = shadowOf(main).getNextStartedActivity();
		assertEquals("10", ask.getStringExtra("mark"));
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		dialog.findViewById(R.id.but_ok).performClick();
		assertTrue(main.isFinishing());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		// Logging out blanks the stored company id, so a new login screen must stay open instead
		// of forwarding.
		assertEquals("", main.getSharedPreferences("denglu", 0).getString("aab001", ""));
		Activity after = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertFalse(after.isFinishing());
		assertNull(shadowOf(after).getNextStartedActivity());
		assertEquals("123456", ((EditText) after.findViewById(R.id.edit_password)).getText().toString());
	}

	@Test
	public void backTwiceLeavesTheMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("test", "123456"))
				.setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Two presses are dispatched back to back. The first leaves the screen open; the second,
		// coming straight after it, finishes the screen.
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}
}
