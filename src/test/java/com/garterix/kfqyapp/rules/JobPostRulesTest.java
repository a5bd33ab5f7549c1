/*
 * Drives AddJobActivity under Robolectric after logging in the test account, then calls
 * AddJobActivity.compare_date and the PullUtil parsers directly. The form test runs in a fixed
 * order: an empty save, the end-date picker opened on today, yesterday refused, today taken, a
 * filled form with a ten-digit phone, then a valid phone whose save is refused. Toast text is read
 * through the toast helper, and steps whose outcome may come after the click are awaited with
 * TestSupport.waitFor.
 */
package com.garterix.kfqyapp.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.AddJobActivity;
import com.garterix.kfqyapp.bean.InfoBean;
import com.garterix.kfqyapp.bean.OtherBean;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;
import com.garterix.kfqyapp.json.PullUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the job posts rest on: the add-job form's checks and dates, PullUtil on thin replies, the server's job results. */
@RunWith(RobolectricTestRunner.class)
public class JobPostRulesTest {

	@Test
	public void addJobFormRefusesPastDatesMissingFieldsABadPhoneAndShowsARefusedSave() {
		TestSupport.login("test", "123456");
		Activity add = Robolectric.buildActivity(AddJobActivity.class).setup().get();
		// With every field empty, the first check that fails is the job category.
		add.findViewById(R.id.finish_btn).performClick();
		assertEquals("请选择职位类别", toast());

		Calendar day = Calendar.getInstance();
		add.findViewById(R.id.relative_end_tim).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		DatePicker shown = picker.getDatePicker();
		// Month is zero-based on both sides, so 7 March 2026 packs as 2026*10000 + 2*100 + 7 =
		// 20260207 from the Calendar and from the picker alike.
		assertEquals(day.get(Calendar.YEAR) * 10000 + day.get(Calendar.MONTH) * 100 + day.get(Calendar.DAY_OF_MONTH),
				shown.getYear() * 10000 + shown.getMonth() * 100 + shown.getDayOfMonth());
		// One day back from today gives yesterday, which the form must refuse.
		day.add(Calendar.DAY_OF_MONTH, -1);
		setDate(picker, day);
		TestSupport.waitFor(() -> "截止日期要大于当前日期".equals(toast()));
		assertEquals("", text(add, R.id.text_end_tim));
		// Today itself is accepted, so only dates before today are refused.
		day.add(Calendar.DAY_OF_MONTH, 1);
		add.findViewById(R.id.relative_end_tim).performClick();
		setDate(picker, day);
		// Unpadded and with a one-based month, such as 2026-3-7, the same form that compare_date
		// is shown to read below.
		String today = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
		TestSupport.waitFor(() -> text(add, R.id.text_end_tim).equals(today));

		// fields[i] is filled with values[i], so both arrays must keep the same length and order.
		int[] fields = { R.id.text_job_category, R.id.text_position_name, R.id.text_employ_num, R.id.text_degree_required,
				R.id.text_salary_benefits, R.id.text_work_experience, R.id.text_job_description, R.id.text_connect_person,
				R.id.text_connect_phone, R.id.text_connect_address };
		// The phone 1380000000 has only ten digits, so the save stops at the phone check; the
		// count "0" does not stop it earlier.
		String[] values = { "销售", "规则测试职位", "0", "本科", "面议", "不限", "描述", "联系人", "1380000000", "地址" };
		for (int i = 0; i < fields.length; i++) {
			((TextView) add.findViewById(fields[i])).setText(values[i]);
		}
		add.findViewById(R.id.finish_btn).performClick();
		assertEquals("请输正确的入手机号码", toast());
		((TextView) add.findViewById(R.id.text_connect_phone)).setText("13800000009");
		add.findViewById(R.id.finish_btn).performClick();
		// With an eleven-digit phone the form passes its checks, the save is then refused, so the
		// failure toast shows and the activity stays open.
		TestSupport.waitFor(() -> "保存失败！".equals(toast()));
		assertFalse(add.isFinishing());
	}

	@Test
	public void compareDateReadsTheUnpaddedDatesThePickerMakes() {
		// compare_date gives 1, 0 or -1 as the first date is after, equal to or before the second,
		// and reads the parts as numbers: 12-15 is after 12-9 although "9" sorts after "1" as
		// text, and 03-07 equals 3-7.
		assertEquals(1, AddJobActivity.compare_date("2026-12-15", "2026-12-9"));
		assertEquals(0, AddJobActivity.compare_date("2026-03-07", "2026-3-7"));
		// The year decides before month and day: 2026-12-15 is before 2027-1-2.
		assertEquals(-1, AddJobActivity.compare_date("2026-12-15", "2027-1-2"));
	}

	@Test
	public void pullUtilGivesEmptyNotNullForThinReplies() {
		// A list row with only ACB210 and no result field gives an empty list.
		assertTrue(PullUtil.getLogin("{\"list\":[{\"ACB210\":\"1\"}]}").isEmpty());
		// A bare result with no list still gives one bean carrying that result.
		assertEquals("-1", PullUtil.getLogin("{\"result\":\"-1\"}").get(0).getResult());
		// Unparsable text gives null, while a JSON null result gives a bean whose result is the
		// empty string.
		assertNull(PullUtil.getOperate("<html>"));
		assertEquals("", PullUtil.getOperate("{\"result\":null}").getResult());
		assertEquals("", PullUtil.getResult("{}"));
		// Only booth is sent, yet place, date and main come back as empty lists, so every key can
		// be read without a null check.
		Map<String, List<ZPXiangQingBean>> zph = PullUtil.getZPH("{\"booth\":[{\"CCZY01\":\"5\"}]}");
		assertEquals("5", zph.get("booth").get(0).getCCZY01());
		assertTrue(zph.get("place").isEmpty() && zph.get("date").isEmpty() && zph.get("main").isEmpty());
		// The second group row has no child array, yet mChildData still has two entries, the
		// second an empty map, so the two lists keep the same length.
		Map<String, Object> cv = PullUtil.getResumePreview(
				"{\"mGroupData\":[{\"AAE005\":\"137\"},{\"title\":\"b\"}],\"mChildData\":[[{\"NAME\":\"n\",\"VALUE\":\"v\"}]]}");
		assertEquals("137", ((List<InfoBean>) cv.get("mGroupData")).get(0).getAAE005());
		List<Map<Integer, OtherBean>> rows = (List<Map<Integer, OtherBean>>) cv.get("mChildData");
		assertEquals(2, rows.size());
		assertEquals("v", rows.get(0).get(0).getVALUE());
		assertTrue(rows.get(1).isEmpty());
		// Text that is not JSON still gives a map whose mGroupData is an empty list.
		assertTrue(((List<?>) PullUtil.getResumePreview("x").get("mGroupData")).isEmpty());
	}

	/**
	 * Calendar months and DatePicker months are both zero-based, so the fields pass over
	 * unchanged; pressing the positive button runs the activity's date callback as a user's choice
	 * would.
	 */
	private static void setDate(DatePickerDialog picker, Calendar day) {
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** ToastUtils shows its text in a view of its own. */
	private static String toast() {
		// Gives "" when no toast has been shown; otherwise reads the TextView with id text inside
		// the latest toast's custom view.
		Toast t = ShadowToast.getLatestToast();
		return t == null ? "" : ((TextView) t.getView().findViewById(R.id.text)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
