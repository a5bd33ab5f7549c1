/*
 * Drives the company profile end to end: it fills the profile through its pickers and text fields,
 * saves it, then rebuilds the main screen and profile to check every value came back from the
 * server. The second half opens the map from the profile, taps it, finishes it and reopens it to
 * check the stored point and zoom. Screens are chained by hand: a click records the next intent on
 * the current activity's shadow, the test builds that activity, and picker results go back through
 * receiveResult. The "location" preferences are shared with the map screen and cleared before each
 * opening.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.EditEnterpriseInfActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.SelectCharacterActivity;
import com.garterix.kfqyapp.activity.SelectMapAddress;
import com.garterix.kfqyapp.activity.SelectScopeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 7: the company profile (size and nature pickers, typed address and phone, save) and its map point. */
@RunWith(RobolectricTestRunner.class)
public class CompanyProfileJobTest {
	private Activity main;

	@Test
	public void savesTheProfileAndTheMapPoint() {
		main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("qiye2", "654321")).setup().get();
		main.findViewById(R.id.tab_center).performClick();
		Activity edit = profile().get();
		String size = pick(edit, R.id.linear_company_size, SelectScopeActivity.class, 1);
		String nature = pick(edit, R.id.linear_property, SelectCharacterActivity.class, 0);
		// System.nanoTime makes the bus line and address differ on every run, so the reload checks
		// below cannot pass on values saved by an earlier run.
		String bus = "乘" + System.nanoTime() + "路公交", address = "东城区" + System.nanoTime() + "号";
		((EditText) edit.findViewById(R.id.text_bus_line)).setText(bus);
		((EditText) edit.findViewById(R.id.industry_address)).setText("");
		edit.findViewById(R.id.finish_btn).performClick();
		assertEquals("请输入公司地址", toast());
		((EditText) edit.findViewById(R.id.industry_address)).setText(address);
		((EditText) edit.findViewById(R.id.phone_number)).setText("13712345678");
		edit.findViewById(R.id.finish_btn).performClick();
		// The save answer arrives asynchronously, so the test waits for the screen to finish
		// before reading the success toast.
		TestSupport.waitFor(edit::isFinishing);
		assertEquals("保存成功^…^", toast());

		// A new main screen and profile are built so that the fields below are read back from the
		// server's reply, not from the views just edited.
		main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("qiye2", "654321")).setup().get();
		main.findViewById(R.id.tab_center).performClick();
		ActivityController<EditEnterpriseInfActivity> again = profile();
		Activity shown = again.get();
		// The size pick shows in text_political_affiliation and the nature pick in
		// text_marital_status; pick returns the trimmed extra so it matches these labels.
		assertEquals(size, text(shown, R.id.text_political_affiliation));
		assertEquals(nature, text(shown, R.id.text_marital_status));
		assertEquals(bus, text(shown, R.id.text_bus_line));
		assertEquals(address, text(shown, R.id.industry_address));
		assertEquals("13712345678", text(shown, R.id.phone_number));

		Activity map = map(shown);
		MapView view = (MapView) map.findViewById(R.id.bmapView);
		MapStatus before = view.getMap().getMapStatus();
		// The tap is 40 px right of and 30 px above the centre, so the map target must move; the
		// 1e-9 tolerance makes any move count.
		tap(view, view.getWidth() / 2f + 40, view.getHeight() / 2f - 30);
		MapStatus tapped = view.getMap().getMapStatus();
		assertNotEquals(before.target.latitude, tapped.target.latitude, 1e-9);
		// The profile is paused and stopped while the map finishes, then restarted and resumed;
		// only after that does the test expect the marked label.
		again.pause().stop();
		map.findViewById(R.id.finish_btn).performClick();
		TestSupport.waitFor(map::isFinishing);
		again.restart().resume();
		assertEquals("已标记", text(shown, R.id.text_electronic_map));

		Activity reopened = map(shown);
		MapStatus loaded = ((MapView) reopened.findViewById(R.id.bmapView)).getMap().getMapStatus();
		assertEquals(tapped.target.latitude, loaded.target.latitude, 1e-9);
		assertEquals(tapped.target.longitude, loaded.target.longitude, 1e-9);
		// Zoom is compared as an int, so fractional differences after reloading are ignored.
		assertEquals((int) tapped.zoom, (int) loaded.zoom);
		// Finishing again without a tap keeps the stored zoom.
		reopened.findViewById(R.id.finish_btn).performClick();
		TestSupport.waitFor(reopened::isFinishing);
		// map() clears the preferences again, so this zoom is the one reloaded after the finish
		// without a tap.
		assertEquals((int) tapped.zoom, (int) ((MapView) map(shown).findViewById(R.id.bmapView)).getMap().getMapStatus().zoom);
	}

	@Test
	public void finishingTheMapWithNoPointAsksForATap() {
		TestSupport.login("test", "123456");
		// Clearing the preferences leaves the map with no stored point, so the "no" entry waited
		// for below can only come from this screen.
		SharedPreferences location = RuntimeEnvironment.getApplication().getSharedPreferences("location", 0);
		location.edit().clear().commit();
		Activity map = Robolectric.buildActivity(SelectMapAddress.class).setup().get();
		// Once the map screen has written "no" under the key "no", finishing must show the
		// tap-first toast and leave the screen open.
		TestSupport.waitFor(() -> location.getString("no", "").equals("no"));
		map.findViewById(R.id.finish_btn).performClick();
		assertEquals("请先点击地图标记位置", toast());
		assertFalse(map.isFinishing());
	}

	/** Opens the profile from the company centre and waits for it to load. */
	private ActivityController<EditEnterpriseInfActivity> profile() {
		// The click records the profile intent on main's shadow and the next line builds the
		// screen from it; seeing the seed company name shows the profile data has loaded.
		main.findViewById(R.id.relative_information).performClick();
		ActivityController<EditEnterpriseInfActivity> c = Robolectric.buildActivity(EditEnterpriseInfActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		TestSupport.waitFor(() -> text(c.get(), R.id.text_company_name).equals("东城食品有限公司"));
		return c;
	}

	/** Opens the map from the profile and waits until the saved point is loaded and the map laid out. */
	private static Activity map(Activity profile) {
		SharedPreferences location = RuntimeEnvironment.getApplication().getSharedPreferences("location", 0);
		// Clearing first means the contains("no") wait below sees this opening's write, not one
		// from an earlier opening.
		location.edit().clear().commit();
		profile.findViewById(R.id.linear_electronic_map).performClick();
		Activity map = Robolectric.buildActivity(SelectMapAddress.class, shadowOf(profile).getNextStartedActivity())
				.setup().get();
		// The width check waits for layout, because tap() takes its point from the view size and a
		// zero-width map would be tapped at its corner.
		TestSupport.waitFor(() -> location.contains("no") && map.findViewById(R.id.bmapView).getWidth() > 0);
		return map;
	}

	private static void tap(MapView view, float x, float y) {
		// A down at time 0 and an up at time 10 at the same point make a single tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static String pick(Activity form, int field, Class<? extends Activity> cls, int position) {
		form.findViewById(field).performClick();
		Intent started = shadowOf(form).getNextStartedActivity();
		Activity picker = Robolectric.buildActivity(cls, started).setup().get();
		ListView rows = (ListView) picker.findViewById(R.id.listview);
		// The row view comes from the adapter and the position doubles as the item id, as the list
		// would pass them on a real tap.
		rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
		// The picker's result code and intent go to the form's onActivityResult, which fills the
		// field.
		shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		return shadowOf(picker).getResultIntent().getStringExtra("data").trim();
	}

	private static String toast() {
		// The text is read from the R.id.text view inside the latest toast's custom view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
