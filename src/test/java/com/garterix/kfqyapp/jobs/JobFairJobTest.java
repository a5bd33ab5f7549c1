/*
 * Exercises job fair booth booking against the stub server. next() and started() take the intent
 * the current screen last started, and booking() builds a fair's booking screen directly and waits
 * for its first 30 booths. Booths are found by number through position() and tapped with click().
 * A refusal appears as a started ResultDialogActivity whose context extra holds the reason. The
 * tests read or set the aab001 and BOOTH entries of the shared "denglu" preferences. Some read a
 * screen's private opBean by reflection to know when a release call has answered.
 */
package com.garterix.kfqyapp.jobs;

import static com.garterix.kfqyapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.ActivitySceneJob;
import com.garterix.kfqyapp.activity.AddSceneJobActivity;
import com.garterix.kfqyapp.activity.BookingRecruitmentActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.RecruitmentActivity;
import com.garterix.kfqyapp.activity.RecruitmentDetailsActivity;
import com.garterix.kfqyapp.activity.ResultDialogActivity;
import com.garterix.kfqyapp.bean.OperateBean;
import com.garterix.kfqyapp.bean.ZPXiangQingBean;
import com.garterix.kfqyapp.bean.ZhiWeiGuanLiBean;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Job 11: job fairs, booth booking, jobs for the booth, release of an unconfirmed booth. */
@RunWith(RobolectricTestRunner.class)
public class JobFairJobTest {

	@Test
	public void bookAFreeBoothOfTheSecondDayAndConfirmItWithAnExistingJob() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("qiye2", "654321")).setup().get();
		main.findViewById(R.id.relative_scheduled_recruitment).performClick();
		Activity fairs = next(main, RecruitmentActivity.class).get();
		ListView fairList = (ListView) fairs.findViewById(R.id.recruitment_listview);
		// Two fairs are listed, and the second is the member fair named below.
		waitFor(() -> fairList.getAdapter().getCount() == 2);
		click(fairList, 1);
		Activity details = next(fairs, RecruitmentDetailsActivity.class).get();
		assertEquals("会员企业专场招聘会", text(details, R.id.recruitment_name));
		details.findViewById(R.id.booking_btn).performClick();
		ActivityController<BookingRecruitmentActivity> booking = next(details, BookingRecruitmentActivity.class);
		GridView grid = (GridView) booking.get().findViewById(R.id.booth_gridView);
		// Thirty booths fill the first page; picking the second date leaves that day's 20.
		waitFor(() -> grid.getAdapter().getCount() == 30);
		String day2 = pick(booking.get(), R.id.relat_date, 1);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		assertEquals(day2, text(booking.get(), R.id.text_date));
		// Every booth in the filtered grid carries the picked date, checked here on the first one.
		assertEquals(day2, booth(grid, 0).getAAE036());
		// Tapping the free booth D01 holds it and opens the job choice screen for it.
		click(grid, position(grid, "D01"));

		ActivityController<ActivitySceneJob> scene = next(booking.get(), ActivitySceneJob.class);
		ListView jobs = (ListView) scene.get().findViewById(R.id.read_list);
		waitFor(() -> jobs.getAdapter().getCount() >= 2);
		((CheckBox) jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.item_check)).performClick();
		SharedPreferences denglu = RuntimeEnvironment.getApplication().getSharedPreferences("denglu", 0);
		// BOOTH holds the count of booked booths as text; an empty or missing value would make
		// parseInt throw.
		int booths = Integer.parseInt(denglu.getString("BOOTH", ""));
		scene.get().findViewById(R.id.btn_submit).performClick();
		waitFor(() -> scene.get().isFinishing());
		// Confirming with the first job checked raises the stored count by exactly one.
		assertEquals(String.valueOf(booths + 1), denglu.getString("BOOTH", ""));
	}

	@Test
	public void aNewJobAddedForTheBoothConfirmsItAndClosesBothScreens() {
		TestSupport.login("qiye2", "654321");
		// Fair 9002 is opened directly, so the booking screen is built without going through the
		// fair list.
		GridView grid = grid(booking("9002").get());
		click(grid, position(grid, "D02"));
		// The grid's context is the booking screen, which is the one that started the job choice
		// screen.
		ActivityController<ActivitySceneJob> scene = next((Activity) grid.getContext(), ActivitySceneJob.class);
		scene.get().findViewById(R.id.add_jobs_btn).performClick();
		AddSceneJobActivity add = next(scene.get(), AddSceneJobActivity.class).get();
		// The four pickers go through choose(), which builds whatever activity class the started
		// intent names.
		choose(add, R.id.relative_job_category, 2);
		choose(add, R.id.relative_degree_required, 5);
		choose(add, R.id.relative_salary_benefits, 4);
		choose(add, R.id.relative_work_experience, 3);
		((EditText) add.findViewById(R.id.text_position_name)).setText("展位招聘专员");
		((EditText) add.findViewById(R.id.text_employ_num)).setText("2");
		((EditText) add.findViewById(R.id.text_job_description)).setText("招聘会现场接待求职者");
		add.findViewById(R.id.finish_btn).performClick();
		// Saving the new job confirms the booth, so both the add screen and the job choice screen
		// must finish.
		waitFor(() -> add.isFinishing() && scene.get().isFinishing());
		// A fresh job choice screen, built without an intent, reloads the list so the saved job
		// can be checked in last place.
		ListView jobs = (ListView) Robolectric.buildActivity(ActivitySceneJob.class).setup().get().findViewById(R.id.read_list);
		waitFor(() -> jobs.getAdapter().getCount() > 0); // the new job comes last
		assertEquals("展位招聘专员", ((ZhiWeiGuanLiBean) jobs.getAdapter().getItem(jobs.getAdapter().getCount() - 1)).getCCA113());
	}

	@Test
	public void theServerRefusesBoothsByItsRulesAndFreesAHoldLeftUnconfirmed() throws Exception {
		SharedPreferences denglu = RuntimeEnvironment.getApplication().getSharedPreferences("denglu", 0);
		// aab001 selects the company the booking requests are made for; it is switched to 1001
		// below to see the same booths as another company.
		denglu.edit().putString("aab001", "1002").commit();
		TestSupport.startServer();
		ActivityController<BookingRecruitmentActivity> booking = booking("9001");
		GridView grid = grid(booking.get());
		pick(booking.get(), R.id.relat_date, 1);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		click(grid, position(grid, "B01"));
		// The hold on B01 succeeds, and its job choice intent is kept so the hold can be released
		// later.
		Intent held = started(booking.get());
		assertEquals(ActivitySceneJob.class.getName(), held.getComponent().getClassName());
		refused(grid, "B02", "单位预定的展位数超过最大值"); // A01 and A02 booked, B01 held: three
		denglu.edit().putString("aab001", "1001").commit();
		// As company 1001, B01 is refused because of the other company's hold, and A01 because it
		// is already booked.
		refused(grid, "B01", "展位已被预留");
		refused(grid, "A01", "展位已被预订");

		ActivityController<ActivitySceneJob> scene = Robolectric.buildActivity(ActivitySceneJob.class, held).setup();
		// Backing out without confirming releases the hold; opBean becomes non-null once the
		// server has answered.
		scene.get().findViewById(R.id.back_btn).performClick();
		Field reply = ActivitySceneJob.class.getDeclaredField("opBean");
		reply.setAccessible(true);
		waitFor(() -> get(reply, scene.get()) != null);
		// Cycling the booking screen through stop and restart makes it reload, after which B01
		// reads "1", the value every booth has under the free-only filter.
		booking.pause().stop().restart().resume();
		waitFor(() -> "1".equals(booth(grid, position(grid, "B01")).getECZY05()));

		// The first date row selects the earlier day; the wait makes sure the grid has reloaded
		// for that day before the next tap.
		pick(booking.get(), R.id.relat_date, 0);
		waitFor(() -> booth(grid, 0).getAAE036().equals(text(booking.get(), R.id.text_date)));
		refused(grid, "A03", "展位停止预订"); // tomorrow's booths closed today
		// Fair 9002 takes certified members only, so the current company 1001 is refused booth
		// X05.
		GridView members = grid(booking("9002").get());
		refused(members, "X05", "只有认证会员才能预订展位");
	}

	@Test
	public void boothsComeInPagesOfThirtyAndTheFreeOnlyAndPlaceFiltersApply() {
		TestSupport.startServer();
		BookingRecruitmentActivity booking = booking("9001").get();
		GridView grid = grid(booking);
		// With no date picked, page 1 holds day 1's 20 booths and then day 2's first 10, so day
		// 2's A01 sits at index 20 and is not free ("0").
		assertEquals("0", booth(grid, 20).getECZY05()); // day 2's A01
		booking.findViewById(R.id.relat_next).performClick();
		// Page 2 holds the remaining 10 of the 40 booths.
		assertEquals(10, grid.getAdapter().getCount());
		booking.findViewById(R.id.relat_next).performClick(); // no third page
		assertEquals(10, grid.getAdapter().getCount());
		// Going back up restores the full first page of 30.
		booking.findViewById(R.id.relat_up).performClick();
		assertEquals(30, grid.getAdapter().getCount());
		// relat_collect switches to free booths only, and its label then reads 全部 so the user can
		// switch back.
		booking.findViewById(R.id.relat_collect).performClick();
		assertEquals("全部", text(booking, R.id.pending_state));
		assertEquals(30, grid.getAdapter().getCount());
		for (int i = 0; i < 30; i++) {
			assertEquals("1", booth(grid, i).getECZY05());
		}
		// The second place row narrows the grid to 20 booths numbered with B, the last of which is
		// B10.
		assertEquals("二楼展厅", pick(booking, R.id.relat_address, 1));
		waitFor(() -> grid.getAdapter().getCount() == 20 && booth(grid, 0).getACE201().startsWith("B"));
		assertEquals("B10", booth(grid, 19).getACE201());
	}

	@Test
	public void aHoldIsReleasedOnceAndAnAddScreenLeftUnsavedReleasesItBeforeItsQueueStops() throws Exception {
		TestSupport.login("test", "123456");
		ActivityController<BookingRecruitmentActivity> booking = booking("9001");
		GridView grid = grid(booking.get());
		pick(booking.get(), R.id.relat_date, 1);
		waitFor(() -> grid.getAdapter().getCount() == 20);
		// Day 2's A06 is held and then released by backing out of the job choice screen.
		click(grid, position(grid, "A06"));
		ActivityController<ActivitySceneJob> left = next(booking.get(), ActivitySceneJob.class);
		left.get().findViewById(R.id.back_btn).performClick();
		Field reply = ActivitySceneJob.class.getDeclaredField("opBean");
		reply.setAccessible(true);
		waitFor(() -> get(reply, left.get()) != null);
		click(grid, position(grid, "A06")); // booked again before the screen left is destroyed
		Intent again = started(booking.get());
		// The first screen is destroyed only after A06 was held again; the new hold must survive,
		// which the finishing submit below proves.
		left.pause().stop().destroy();
		ActivityController<ActivitySceneJob> scene = Robolectric.buildActivity(ActivitySceneJob.class, again).setup();
		ListView jobs = (ListView) scene.get().findViewById(R.id.read_list);
		waitFor(() -> jobs.getAdapter().getCount() > 0);
		((CheckBox) jobs.getAdapter().getView(0, null, jobs).findViewById(R.id.item_check)).performClick();
		scene.get().findViewById(R.id.btn_submit).performClick();
		waitFor(() -> scene.get().isFinishing()); // the new hold was not released

		// A07 is held, and the add-job screen is opened from its job choice screen.
		click(grid, position(grid, "A07"));
		ActivityController<ActivitySceneJob> kept = next(booking.get(), ActivitySceneJob.class);
		kept.get().findViewById(R.id.add_jobs_btn).performClick();
		ActivityController<AddSceneJobActivity> add = next(kept.get(), AddSceneJobActivity.class);
		// The unsaved add screen is backed out of and destroyed; it must still release the hold,
		// and its opBean carries result "1" once the answer has arrived.
		add.get().findViewById(R.id.back_btn).performClick();
		add.pause().stop().destroy();
		Field released = AddSceneJobActivity.class.getDeclaredField("opBean");
		released.setAccessible(true);
		waitFor(() -> get(released, add.get()) != null);
		assertEquals("1", ((OperateBean) get(released, add.get())).getResult());
	}

	@Test
	public void theFreeOnlyFilterHoldsOnItsNextPageAndAllBoothsPageAgainAfterIt() {
		TestSupport.startServer();
		BookingRecruitmentActivity booking = booking("9001").get();
		GridView grid = grid(booking);
		// Free-only is switched on before paging, so page 2 must keep the filter.
		booking.findViewById(R.id.relat_collect).performClick();
		booking.findViewById(R.id.relat_next).performClick();
		assertTrue(grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			assertEquals("1", booth(grid, i).getECZY05());
		}
		// After free-only is switched off, paging on shows page 2 of all booths, which holds 10.
		booking.findViewById(R.id.relat_collect).performClick();
		booking.findViewById(R.id.relat_next).performClick();
		assertEquals(10, grid.getAdapter().getCount());
	}

	/** Opens the booking screen of a fair as the details screen does; returns it when page 1 shows. */
	private static ActivityController<BookingRecruitmentActivity> booking(String fair) {
		// The zphid extra carries the fair id, as the details screen would pass it.
		ActivityController<BookingRecruitmentActivity> c = Robolectric.buildActivity(BookingRecruitmentActivity.class,
				new Intent().putExtra("zphid", fair)).setup();
		waitFor(() -> grid(c.get()).getAdapter().getCount() == 30);
		return c;
	}

	private static GridView grid(Activity booking) {
		return (GridView) booking.findViewById(R.id.booth_gridView);
	}

	private static void refused(GridView grid, String number, String why) {
		click(grid, position(grid, number));
		// A refusal starts a ResultDialogActivity, and its context extra is the server's reason.
		Intent dialog = started((Activity) grid.getContext());
		assertEquals(ResultDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(why, dialog.getStringExtra("context"));
	}

	/** Runs a picker the screen opened, taps its row and hands its result back to the screen. */
	private static void choose(Activity screen, int row, int position) {
		screen.findViewById(row).performClick();
		// The picker was started for a result, so its intent comes from the for-result record, and
		// its class is loaded by name to build it.
		ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
		Activity picker;
		try {
			picker = Robolectric.buildActivity(Class.forName(open.intent.getComponent().getClassName())
					.asSubclass(Activity.class), open.intent).setup().get();
		} catch (ClassNotFoundException e) {
			// An unknown class fails the test instead of leaking a checked exception.
			throw new AssertionError(e);
		}
		click((ListView) picker.findViewById(R.id.listview), position);
		shadowOf(screen).receiveResult(open.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	private static Object get(Field field, Object object) {
		try {
			// The reflective read is wrapped so it can run inside waitFor lambdas, which cannot
			// throw checked exceptions.
			return field.get(object);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** The intent the activity started last, once it has started one. */
	private static Intent started(Activity from) {
		// peek leaves the intent in place while waiting; getNext then takes it, so the next call
		// sees the intent after it.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the activity that the given one started last, as the app would. */
	private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
		Intent intent = started(from);
		// The started screen must be the expected class before it is built.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup();
	}

	private static void click(AdapterView<?> list, int position) {
		// The row view comes from the adapter and the position is also passed as the id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** Opens the place (relat_address) or date (relat_date) popup and taps a row; returns its text. */
	private static String pick(Activity booking, int row, int position) {
		booking.findViewById(row).performClick();
		// The popup is the application's latest popup window, and its rows sit in date_list; the
		// row's text is read before the row is tapped.
		ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.date_list);
		String text = ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.rencai_name)).getText().toString();
		click(list, position);
		return text;
	}

	private static ZPXiangQingBean booth(GridView grid, int position) {
		return (ZPXiangQingBean) grid.getAdapter().getItem(position);
	}

	private static int position(GridView grid, String number) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Booth numbers are matched on ACE201 within the current page only; a number not on
			// the page fails the test.
			if (booth(grid, i).getACE201().equals(number)) {
				return i;
			}
		}
		throw new AssertionError("no booth " + number);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
