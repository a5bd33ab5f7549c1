/*
 * Runs a full job-post life cycle for the seed account test on the main screen's job list. It adds
 * a job through the form, its pickers and its date dialog, makes the job's resumes secret, and
 * edits it. It then reopens the job to check the saved choice and deletes it through the
 * confirmation dialog. Jobs are found by a name made unique with System.nanoTime, and row() draws
 * the matching row through the list's adapter so its texts can be read. A second test checks that
 * no JobsManagerFragment receiver stays registered for datachanges after the main screen is
 * destroyed.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;
import java.util.List;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.AddJobActivity;
import com.garterix.kfqyapp.activity.DialogActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.ResumeSettingActivity;
import com.garterix.kfqyapp.activity.SelectCraftActivity;
import com.garterix.kfqyapp.activity.SelectEducationActivity;
import com.garterix.kfqyapp.activity.SelectExperiseActivity;
import com.garterix.kfqyapp.activity.SelectSalaryActivity;
import com.garterix.kfqyapp.bean.LoginBean;
import com.garterix.kfqyapp.fragment.JobsManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: job posts — add, make secret, edit, delete a job of one's own. */
@RunWith(RobolectricTestRunner.class)
public class JobPostsJobTest {
	private Activity main;
	private ListView list;

	@Test
	public void addSecretEditAndDeleteAJob() {
		main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("test", "123456")).setup().get();
		list = (ListView) main.findViewById(R.id.job_list);
		// Waits for the phone entry in denglu to be filled; the add form is then expected to show
		// that phone, as checked below.
		TestSupport.waitFor(() -> !RuntimeEnvironment.getApplication()
				.getSharedPreferences("denglu", 0).getString("phone", "").isEmpty());
		String name = "自建职位" + System.nanoTime();

		main.findViewById(R.id.add_jobs_btn).performClick();
		Activity add = open(main);
		assertEquals("13800000001", text(add, R.id.text_connect_phone));
		pick(add, R.id.relative_job_category, SelectCraftActivity.class, 1);
		// Only the education and date choices are kept, to compare them on the edit screen.
		String edu = pick(add, R.id.relative_degree_required, SelectEducationActivity.class, 6);
		pick(add, R.id.relative_salary_benefits, SelectSalaryActivity.class, 6);
		pick(add, R.id.relative_work_experience, SelectExperiseActivity.class, 3);
		add.findViewById(R.id.relative_end_tim).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar end = Calendar.getInstance();
		// The end date is 30 days ahead, so it is in the future whatever day the test runs.
		end.add(Calendar.DAY_OF_MONTH, 30);
		picker.updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The expected text has a one-based month and no zero padding, so 5 March of year Y reads
		// Y-3-5.
		String date = end.get(Calendar.YEAR) + "-" + (end.get(Calendar.MONTH) + 1) + "-" + end.get(Calendar.DAY_OF_MONTH);
		TestSupport.waitFor(() -> text(add, R.id.text_end_tim).equals(date));
		((EditText) add.findViewById(R.id.text_position_name)).setText(name);
		((EditText) add.findViewById(R.id.text_employ_num)).setText("2");
		((EditText) add.findViewById(R.id.text_job_description)).setText("测试用的职位。");
		add.findViewById(R.id.finish_btn).performClick();
		// The save finishes the form and the list refreshes asynchronously, so the test waits for
		// both.
		TestSupport.waitFor(() -> add.isFinishing() && row(name) != null);
		// Row texts come in drawing order: index 1 is the head count and index 2 the resume state,
		// which is public for a new job.
		assertEquals("招聘人数：2", TestSupport.texts(row(name)).get(1));
		assertEquals("简历：公开", TestSupport.texts(row(name)).get(2));

		row(name).findViewById(R.id.job_setting).performClick();
		Intent setting = shadowOf(main).getNextStartedActivity();
		Activity secret = Robolectric.buildActivity(ResumeSettingActivity.class, setting).setup().get();
		secret.findViewById(R.id.secrecy_button).performClick();
		// The setting screen was started from main, so its result goes back to main, which
		// switches the job to secret.
		shadowOf(main).receiveResult(setting, shadowOf(secret).getResultCode(), shadowOf(secret).getResultIntent());
		TestSupport.waitFor(() -> TestSupport.texts(row(name)).contains("简历：保密"));

		row(name).findViewById(R.id.job_edit).performClick();
		Activity edit = open(main);
		TestSupport.waitFor(() -> text(edit, R.id.text_position_name).equals(name));
		assertEquals(edu, text(edit, R.id.text_degree_required));
		assertEquals(date, text(edit, R.id.text_end_tim));
		((EditText) edit.findViewById(R.id.text_employ_num)).setText("5");
		assertEquals("不限", pick(edit, R.id.relative_degree_required, SelectEducationActivity.class, 0));
		edit.findViewById(R.id.finish_btn).performClick();
		TestSupport.waitFor(() -> edit.isFinishing() && TestSupport.texts(row(name)).contains("招聘人数：5"));
		// Editing must keep the secret resume setting.
		assertTrue(TestSupport.texts(row(name)).contains("简历：保密"));
		row(name).findViewById(R.id.job_edit).performClick();
		Activity again = open(main);
		TestSupport.waitFor(() -> text(again, R.id.text_position_name).equals(name));
		assertEquals("不限", text(again, R.id.text_degree_required)); // the no-limit choice was saved

		row(name).findViewById(R.id.job_delete).performClick();
		Intent ask = shadowOf(main).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(DialogActivity.class, ask).setup().get();
		// The confirmation dialog names the job being deleted.
		assertEquals("确定删除职位“" + name + "”吗？", text(dialog, R.id.hint_text));
		dialog.findViewById(R.id.but_ok).performClick();
		// The OK result is handed to main, which deletes the job; the wait ends when its row is
		// gone.
		shadowOf(main).receiveResult(ask, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		TestSupport.waitFor(() -> row(name) == null);
	}

	@Test
	public void theJobListStopsListeningWhenTheMainScreenCloses() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				TestSupport.login("test", "123456")).setup();
		main.pause().stop().destroy();
		// Any receiver still registered for datachanges whose class name starts with the
		// fragment's name, inner classes included, fails the test.
		for (BroadcastReceiver r : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("datachanges"))) {
			assertFalse(r.getClass().getName().startsWith(JobsManagerFragment.class.getName()));
		}
	}

	/** The list row that shows the job, as the list's adapter draws it; null when not listed. */
	private View row(String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Items are LoginBean objects whose CCA113 is the job name; the first match wins.
			if (name.equals(((LoginBean) list.getAdapter().getItem(i)).getCCA113())) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	private static Activity open(Activity from) {
		// The add and edit buttons both start AddJobActivity, which is built here from the intent
		// main recorded.
		return Robolectric.buildActivity(AddJobActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
	}

	/** Opens a picker from the form, taps its row and hands the result back; returns the row's name. */
	private static String pick(Activity form, int field, Class<? extends Activity> cls, int position) {
		form.findViewById(field).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		assertEquals(cls.getName(), started.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(cls, started).setup().get();
		ListView rows = (ListView) picker.findViewById(R.id.listview);
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Returns the last text in the clicked row, which is where the chosen value appears.
		List<String> shown = TestSupport.texts(form.findViewById(field));
		return shown.get(shown.size() - 1);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
