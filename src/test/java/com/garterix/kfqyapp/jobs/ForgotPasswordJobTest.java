/*
 * Walks the forgotten-password path. It goes from the login screen to mobile verification, submits
 * a known mobile and licence number, and follows the resulting confirmation dialog back to a login
 * screen. That screen must be prefilled with the seed account test and its password.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.DialogActivity;
import com.garterix.kfqyapp.activity.LoginActivity;
import com.garterix.kfqyapp.activity.MobileVerificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: forgotten password, found by mobile and licence number (the seed account test, read only). */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordJobTest {
	@Test
	public void mobileAndLicenceGiveTheAccountFilledIntoTheLoginScreen() {
		TestSupport.startServer();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forget_password).performClick();
		Activity find = Robolectric.buildActivity(MobileVerificationActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) find.findViewById(R.id.edit_mobile)).setText("13800000001");
		((EditText) find.findViewById(R.id.edit_license)).setText("410200000012345");
		find.findViewById(R.id.find_btn).performClick();
		// The lookup answers asynchronously; peek waits without consuming the intent that the next
		// line takes.
		TestSupport.waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
		Intent offer = shadowOf(find).getNextStartedActivity();
		assertEquals(DialogActivity.class.getName(), offer.getComponent().getClassName());
		// The dialog's hint must name the account that was found.
		assertTrue(offer.getStringExtra("hint").contains("test"));

		Activity dialog = Robolectric.buildActivity(DialogActivity.class, offer).setup().get();
		dialog.findViewById(R.id.but_ok).performClick();
		// OK closes the dialog and starts the login screen built below from the intent it
		// recorded.
		assertTrue(dialog.isFinishing());
		Activity again = Robolectric.buildActivity(LoginActivity.class,
				shadowOf(dialog).getNextStartedActivity()).setup().get();
		// The new login screen must carry both the user name and the password into its fields.
		assertEquals("test", ((EditText) again.findViewById(R.id.edit_username)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.edit_password)).getText().toString());
	}
}
