/*
 * Drives the real login path through TestSupport.login, which yields the intent the login screen
 * started, and checks where that intent leads. A good login must open the main screen, store
 * company 1001 under aab001 in the denglu preferences and fill tab_cmjob with that company's jobs.
 * Wrong credentials lead to the result dialog instead.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;


import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.ResultDialogActivity;
import com.garterix.kfqyapp.database.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: log in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	@Test
	public void loginStoresTheCompanyAndItsJobsAndOpensTheMainScreen() {
		Intent next = TestSupport.login("test", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Context context = RuntimeEnvironment.getApplication();
		// The empty default makes a missing key fail the comparison instead of throwing.
		assertEquals("1001", context.getSharedPreferences("denglu", 0).getString("aab001", ""));
		Cursor jobs = new DatabaseHelper(context).getReadableDatabase()
				.rawQuery("select * from tab_cmjob where aab001 = ?", new String[] { "1001" });
		assertEquals(true, jobs.getCount() > 0);
		jobs.close();
	}

	@Test
	public void wrongPasswordAndUnknownAccountOpenTheirDialogs() {
		Intent wrong = TestSupport.login("test", "999999");
		assertEquals(ResultDialogActivity.class.getName(), wrong.getComponent().getClassName());
		assertEquals("账号或密码错误", wrong.getStringExtra("context"));
		// An unknown account gets its own message, different from the wrong-password one, so the
		// two cases can be told apart.
		Intent unknown = TestSupport.login("nobody", "123456");
		assertEquals("该账号不存在", unknown.getStringExtra("context"));
	}
}
