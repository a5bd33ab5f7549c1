/*
 * Covers the company's record lists, resume details and resume search against the stub server,
 * after logging in through TestSupport. Each test reads counters from the denglu preferences and
 * drives a screen through pull gestures, check boxes and the invite dialog. It then confirms the
 * effect both on screen and on the server, which rows and post query directly over HTTP. The
 * paging checks rely on pages of ten rows. offline swaps a screen's request queue for one that
 * always fails, to prove that failed requests still end their spinners and footers.
 */
package com.garterix.kfqyapp.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NoCache;
import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.ApplyDialogActivity;
import com.garterix.kfqyapp.activity.ApplyRecordActivity;
import com.garterix.kfqyapp.activity.CollectRecordActivity;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.ReceivedResumeActivity;
import com.garterix.kfqyapp.activity.ResumeDetailsActivity;
import com.garterix.kfqyapp.activity.SearchResumeActivity;
import com.garterix.kfqyapp.activity.SelectCraftActivity;
import com.garterix.kfqyapp.activity.SelectEducationActivity;
import com.garterix.kfqyapp.activity.SelectResultActivity;
import com.garterix.kfqyapp.bean.PersonListBean;
import com.garterix.kfqyapp.database.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8, 9 and 10: the record lists, resume details and resume search, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ResumeJobsTest {

	/** Job 8: received applications of company 1002 (only this test touches them): pull, delete two checked rows. */
	@Test
	public void receivedApplicationsRefreshAndDeleteCheckedRows() throws Exception {
		TestSupport.login("qiye2", "654321");
		// Deleting received applications must leave the collected-resume counter unchanged; the
		// counter is checked again at the end.
		String collected = prefs().getString("rrcount", "");
		Activity a = Robolectric.buildActivity(ReceivedResumeActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.read_list);
		// Company 1002 starts with exactly two received applications.
		TestSupport.waitFor(() -> list.getCount() == 2);
		check(list, 0);
		pull(a, true);
		// the reload of page 1 clears the check marks
		TestSupport.waitFor(() -> !((CheckBox) list.getChildAt(0).findViewById(R.id.item_check)).isChecked());
		pull(a, false);
		// Two rows fit on one page, so a pull at the bottom adds nothing.
		assertEquals(2, list.getCount());
		// a pull at the bottom whose request fails still ends
		offline(a, () -> pull(a, false));
		check(list, 0);
		check(list, 1);
		a.findViewById(R.id.right_btn).performClick();
		// The delete is finished when ZWSQ in the preferences reads 0.
		TestSupport.waitFor(() -> prefs().getString("ZWSQ", "").equals("0"));
		// The server must then list none left for 1002.
		assertEquals(0, rows("GET_RECEIVED", "ACC220").size());
		assertEquals(collected, prefs().getString("rrcount", ""));
	}

	/** Job 8: invitations sent by 1001, with eleven more of this test's own. */
	@Test
	public void sentInvitationsPagesRefreshAndDeleteCheckedRows() throws Exception {
		TestSupport.login("test", "123456");
		// Adds eleven invitations, to resumes 5011 through 5021, for the company's first job, so
		// the list runs past one page.
		for (int p = 5011; p <= 5021; p++) {
			post("ADD_APPLY", "mid", "2001", "jid", job(), "baseid", "" + p, "info", "", "qyname", "", "pname", "");
		}
		pagesRefreshAndDelete(ApplyRecordActivity.class, "GET_APPLY", "ACC220", "yqcount");
	}

	/** Job 8: resumes collected by 1001, with twelve more of this test's own. */
	@Test
	public void collectedResumesPagesRefreshAndDeleteCheckedRows() throws Exception {
		TestSupport.login("test", "123456");
		// A single request collects twelve resumes for 1001.
		post("COLLECT_RESUME", "mid", "2001", "down_id", "5011,5012,5013,5014,5015,5016,5017,5018,5019,5020,5021,5022");
		pagesRefreshAndDelete(CollectRecordActivity.class, "COMPANY_RESUME_LIST", "CCPG01", "rrcount");
	}

	/**
	 * Shared by the invitation and collection lists. endpoint and key read the server's rows, and
	 * count names the preferences counter that the delete lowers. The list needs at least twelve
	 * rows, because page 1 must still fill to ten after two are deleted.
	 */
	private void pagesRefreshAndDelete(Class<? extends Activity> screen, String endpoint, String key, String count)
			throws Exception {
		int stored = Integer.parseInt(prefs().getString(count, ""));
		List<String> before = rows(endpoint, key);
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ListView list = (ListView) a.findViewById(R.id.read_list);
		TestSupport.waitFor(() -> list.getCount() == 10);
		pull(a, false);
		// Page 2 adds up to ten more rows: with 15 rows the list shows 15, with 30 it shows 20.
		assertEquals(Math.min(before.size(), 20), list.getCount());
		pull(a, true);
		TestSupport.waitFor(() -> list.getCount() == 10);
		pull(a, false);
		check(list, 0);
		check(list, 1);
		a.findViewById(R.id.right_btn).performClick();
		// The subtraction happens before the string join, so a stored 12 means waiting for "10".
		TestSupport.waitFor(() -> prefs().getString(count, "").equals(stored - 2 + ""));
		List<String> after = rows(endpoint, key);
		assertEquals(before.size() - 2, after.size());
		// The two rows checked on screen are the server's first two, so neither may remain.
		assertFalse(after.contains(before.get(0)) || after.contains(before.get(1)));
		// the delete reloaded page 1, so the next pull at the bottom brings page 2
		TestSupport.waitFor(() -> list.getCount() == 10);
		pull(a, false);
		assertEquals(Math.min(after.size(), 20), list.getCount());
		// a pull at the bottom whose request fails still ends
		offline(a, () -> pull(a, false));
	}

	/** Job 8: the one row went on another phone of 1002; a pull-down that comes back empty empties the list. */
	@Test
	public void sentInvitationsRefreshThatComesBackEmpty() throws Exception {
		TestSupport.login("qiye2", "654321");
		// This is the only invitation 1002 sends, so the first page holds one row.
		post("ADD_APPLY", "mid", "2002", "jid", "3004", "baseid", "5014", "info", "", "qyname", "", "pname", "");
		Activity a = Robolectric.buildActivity(ApplyRecordActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.read_list);
		TestSupport.waitFor(() -> list.getCount() == 1);
		// Deleting it on the server, as another phone would, leaves the row on screen stale until
		// the pull.
		post("DEL_APPLY", "baseid", "1002", "ids", rows("GET_APPLY", "ACC220").get(0));
		pull(a, true);
		// A refresh that comes back empty must clear the list, not keep the old row.
		TestSupport.waitFor(() -> list.getCount() == 0);
	}

	/** Job 9: preview, invite with a job, collect (twice), dial; the repeats are refused; a failed invite ends; no number, no dial. */
	@Test
	public void resumeDetailsPreviewInviteCollectAndDial() throws Exception {
		TestSupport.login("test", "123456");
		// Counters are read before the actions so that each step can be checked as a rise of one.
		int invites = Integer.parseInt(prefs().getString("yqcount", "")), collects = Integer.parseInt(prefs().getString("rrcount", ""));
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ResumeDetailsActivity.class).putExtra("AAC001", "5025");
		Activity a = Robolectric.buildActivity(ResumeDetailsActivity.class, start).setup().get();
		ExpandableListView preview = (ExpandableListView) a.findViewById(R.id.expandableListView);
		// The preview has four groups. Idling lets the screen expand the last group before its
		// texts are read.
		TestSupport.waitFor(() -> preview.getExpandableListAdapter().getGroupCount() == 4);
		idle();
		List<String> shown = TestSupport.texts(preview);
		assertTrue(shown.toString(), shown.contains("基本信息") && shown.contains("韩雪") && preview.isGroupExpanded(3));
		invite(a);
		TestSupport.waitFor(() -> prefs().getString("yqcount", "").equals(invites + 1 + ""));
		// The invite is checked on the server by resume id, not only through the counter.
		assertTrue(rows("GET_APPLY", "AAC001").contains("5025"));
		invite(a);
		// A second invite of the same resume is refused with a custom toast.
		TestSupport.waitFor(() -> ShadowToast.showedCustomToast("已邀请过,重复邀请无效", R.id.text));
		a.findViewById(R.id.imgebtn_collect).performClick();
		TestSupport.waitFor(() -> prefs().getString("rrcount", "").equals(collects + 1 + ""));
		a.findViewById(R.id.imgebtn_collect).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedCustomToast("已收藏过,重复收藏无效", R.id.text));
		// The refused repeat collect leaves the counter at one more than before.
		assertEquals(collects + 1 + "", prefs().getString("rrcount", ""));
		a.findViewById(R.id.imgebtn_telephone).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialer with the resume's number; no call is placed.
		assertEquals("tel:13700000125", dial.getDataString());
		// an invite whose request fails closes the loading dialog
		offline(a, () -> {
			invite(a);
			// The latest dialog is the loading one the invite showed, and it must close once the
			// request fails.
			TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		});
		// a resume the server no longer has shows nothing, and dial has no number to dial
		start.putExtra("AAC001", "5999");
		Activity gone = Robolectric.buildActivity(ResumeDetailsActivity.class, start).setup().get();
		// The details screen shows its loading dialog while fetching. Once the dialog closes, the
		// missing resume has shown nothing.
		TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		gone.findViewById(R.id.imgebtn_telephone).performClick();
		// With no number loaded, pressing dial starts nothing.
		assertNull(shadowOf(gone).getNextStartedActivity());
	}

	/** Job 10: search from the main screen's menu with both pickers and keywords; collect and invite a result. */
	@Test
	public void searchResumesFromTheMenuThenCollectAndInvite() throws Exception {
		Intent main = TestSupport.login("test", "123456");
		int invites = Integer.parseInt(prefs().getString("yqcount", "")), collects = Integer.parseInt(prefs().getString("rrcount", ""));
		Activity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		m.findViewById(R.id.menu_btn).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		Activity s = Robolectric.buildActivity(SearchResumeActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
		pick(s, R.id.text_search_category, SelectCraftActivity.class, "餐饮/服务员");
		pick(s, R.id.text_search_education, SelectEducationActivity.class, "高中");
		((EditText) s.findViewById(R.id.edit_keywords)).setText("面点");
		s.findViewById(R.id.search_btn).performClick();
		Intent found = shadowOf(s).getNextStartedActivity();
		// The picked category and education arrive as codes, 13 and 02, next to the keywords as
		// typed.
		assertEquals("13 02 面点", found.getStringExtra("zhiwei") + " " + found.getStringExtra("xueli") + " " + found.getStringExtra("keywords"));
		Activity r = Robolectric.buildActivity(SelectResultActivity.class, found).setup().get();
		ListView list = (ListView) r.findViewById(R.id.read_list);
		TestSupport.waitFor(() -> list.getCount() == 1);
		assertEquals("共搜索到1份简历", ((TextView) r.findViewById(R.id.top_text)).getText().toString());
		// The single result is found by name instead of being assumed at a position.
		check(list, rowOf(list, "谢芳"));
		r.findViewById(R.id.imgebtn_collect).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedCustomToast("收藏成功1份简历,收藏失败0份", R.id.text));
		assertEquals(collects + 1 + "", prefs().getString("rrcount", ""));
		// The collected list's CCMP01 values must include 5024, the id of the resume found.
		assertTrue(rows("COMPANY_RESUME_LIST", "CCMP01").contains("5024"));
		check(list, 0);
		invite(r);
		TestSupport.waitFor(() -> prefs().getString("yqcount", "").equals(invites + 1 + ""));
		assertTrue(rows("GET_APPLY", "AAC001").contains("5024"));
	}

	/** Search filters: category, education and keywords (every word) each narrow the results; the title shows NUM. */
	@Test
	public void searchFiltersNarrowTheResultsAndTheTitleShowsTheTotal() {
		TestSupport.login("test", "123456");
		// With no filter, all 25 resumes match.
		assertEquals("共搜索到25份简历", search("", "", ""));
		assertEquals("共搜索到5份简历", search("06", "", ""));
		assertEquals("共搜索到4份简历", search("06", "06", ""));
		assertEquals("共搜索到1份简历", search("", "", "Java Linux"));
	}

	/** Search pages: each pull at the bottom adds the next page of new rows, past the end adds none and keeps collect working; a pull at the top goes back to page 1. */
	@Test
	public void searchResultsPageAndRefresh() {
		TestSupport.login("test", "123456");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectResultActivity.class).putExtra("zhiwei", "")
				.putExtra("xueli", "").putExtra("riqi", "0").putExtra("keywords", "");
		Activity r = Robolectric.buildActivity(SelectResultActivity.class, start).setup().get();
		ListView list = (ListView) r.findViewById(R.id.read_list);
		TestSupport.waitFor(() -> list.getCount() == 10);
		Set<String> seen = new HashSet<String>();
		// Each pull at the bottom loads the next page. Page 2 brings the total to 20, page 3 adds
		// the last 5 for 25, and page 4 is empty, so the count stays at 25.
		for (int n : new int[] { 20, 25, 25 }) {
			pull(r, false);
			assertEquals(n, list.getCount());
		}
		for (int i = 0; i < list.getCount(); i++) {
			seen.add(((PersonListBean) list.getItemAtPosition(i)).getAAC001());
		}
		// 25 distinct ids across 25 rows proves that no page repeated a row.
		assertEquals(25, seen.size());
		// after the empty last page the rows on screen can still be collected
		int collects = Integer.parseInt(prefs().getString("rrcount", ""));
		check(list, rowOf(list, "郑凯"));
		r.findViewById(R.id.imgebtn_collect).performClick();
		TestSupport.waitFor(() -> prefs().getString("rrcount", "").equals(collects + 1 + ""));
		assertEquals("共搜索到25份简历", ((TextView) r.findViewById(R.id.top_text)).getText().toString());
		assertEquals(25, list.getCount());
		// A pull at the top reloads page 1, so the list shrinks back to ten rows.
		pull(r, true);
		TestSupport.waitFor(() -> list.getCount() == 10);
	}

	/** The title of a search with these extras, once its first page has come. */
	private static String search(String category, String education, String keywords) {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), SelectResultActivity.class).putExtra("zhiwei", category)
				.putExtra("xueli", education).putExtra("riqi", "0").putExtra("keywords", keywords);
		Activity r = Robolectric.buildActivity(SelectResultActivity.class, start).setup().get();
		TextView title = (TextView) r.findViewById(R.id.top_text);
		// The title starting with the total's prefix marks the arrival of the first page.
		TestSupport.waitFor(() -> title.getText().toString().startsWith("共"));
		return title.getText().toString();
	}

	// ---------------------------------------------------------------- helpers

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("denglu", 0);
	}

	/** The company's first job, as the login stored it. */
	private static String job() {
		Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
				.rawQuery("select acb210 from tab_cmjob order by rowid", null);
		c.moveToFirst();
		String id = c.getString(0);
		c.close();
		return id;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls to the row showing this text and returns its position. */
	private static int rowOf(ListView list, String text) {
		// Scans positions from 0 upward, scrolling each one into view because only visible rows
		// have views. The text must appear in some row for the scan to end.
		for (int pos = 0;; pos++) {
			if (TestSupport.texts(row(list, pos)).contains(text)) {
				return pos;
			}
		}
	}

	private static View row(ListView list, int pos) {
		list.setSelection(pos);
		idle();
		// The list only has child views for visible rows, so the adapter position is turned into a
		// child index. For example, position 12 with row 10 first visible is child 2.
		return list.getChildAt(pos - list.getFirstVisiblePosition());
	}

	/** Scrolls the row into view and ticks its check box. */
	private static void check(ListView list, int pos) {
		row(list, pos).findViewById(R.id.item_check).performClick();
	}

	/** Opens the picker from the field, taps the row with this name and hands its result back. */
	private static void pick(Activity from, int field, Class<? extends Activity> screen, String name) {
		from.findViewById(field).performClick();
		Intent open = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), open.getComponent().getClassName());
		Activity picker = Robolectric.buildActivity(screen, open).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.listview);
		int pos = rowOf(list, name);
		// The result is handed back as OK, whatever code the picker set, together with the
		// picker's intent.
		list.performItemClick(row(list, pos), pos, pos);
		shadowOf(from).receiveResult(open, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	/** Presses invite, ticks the first job in the invite dialog, confirms and hands the dialog's result back. */
	private static void invite(Activity from) {
		from.findViewById(R.id.imgebtn_apply).performClick();
		Intent open = shadowOf(from).getNextStartedActivity();
		Activity dialog = Robolectric.buildActivity(ApplyDialogActivity.class, open).setup().get();
		// The first job in the dialog's list is ticked, using the same scroll-and-tick helper as
		// the record lists.
		check((ListView) dialog.findViewById(R.id.fair_list), 0);
		((EditText) dialog.findViewById(R.id.text_remark)).setText("请来面试");
		dialog.findViewById(R.id.but_ok).performClick();
		// Confirming must finish the dialog. Its code and intent are then handed back as the
		// caller's activity result.
		assertTrue(dialog.isFinishing());
		shadowOf(from).receiveResult(open, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
	}

	/** Drags the pull view down at the list's top, or up after scrolling to its bottom. */
	private static void pull(Activity a, boolean down) {
		ListView list = (ListView) a.findViewById(R.id.read_list);
		// A pull down needs the top row shown and a pull up needs the last row shown, or the view
		// will not accept the drag.
		list.setSelection(down ? 0 : list.getCount() - 1);
		idle();
		View v = a.findViewById(R.id.com_pull_refresh_view);
		// The drag starts at mid-height and moves 200 px: down to 200 below that point, or up to
		// 200 above it.
		float y = v.getHeight() / 2f, to = y + (down ? 200 : -200);
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, to, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20, to, 0));
		// a pull at the bottom is over when its reply has hidden the footer
		TestSupport.waitFor(() -> down || !TestSupport.texts(v).contains("正在加载..."));
	}

	/** Runs the step with the screen's request queue swapped for one whose requests fail as with no network. */
	private static void offline(Activity a, Runnable step) throws Exception {
		// getDeclaredField looks only at the screen's own class, so mRequestQueue must be declared
		// there and not in a superclass.
		Field f = a.getClass().getDeclaredField("mRequestQueue");
		f.setAccessible(true);
		Object live = f.get(a);
		// Its network throws NoConnectionError for every request and NoCache serves nothing. Every
		// request therefore ends in Volley's error path, as it would with no network.
		RequestQueue dead = new RequestQueue(new NoCache(), r -> {
			throw new NoConnectionError();
		});
		// The queue is started so its dispatch threads deliver the failures, and it is stopped
		// after the step.
		dead.start();
		f.set(a, dead);
		try {
			step.run();
		} finally {
			// The live queue is put back in finally, so the screen is restored whether the step
			// passes or fails.
			f.set(a, live);
			dead.stop();
		}
	}

	/** Posts a form straight to the stub server (test set-up and checks of its state). */
	private static JSONObject post(String endpoint, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("kfqy.server") + endpoint).openConnection();
		c.setDoOutput(true);
		StringBuilder form = new StringBuilder();
		// kv alternates names and values. Only the values are URL-encoded, and the form keeps a
		// trailing &.
		for (int i = 0; i < kv.length; i += 2) {
			form.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Reads the reply byte by byte until end of stream, then decodes it as UTF-8 JSON.
		for (int b = in.read(); b >= 0; b = in.read()) {
			out.write(b);
		}
		return new JSONObject(out.toString("UTF-8"));
	}

	/** The key of every row the server lists for the logged-in company, all pages. */
	private static List<String> rows(String endpoint, String key) throws Exception {
		List<String> ids = new ArrayList<String>();
		for (int page = 1;; page++) {
			// Each page is requested with the logged-in company's aab001 and empty keywords.
			JSONArray l = post(endpoint, "baseid", prefs().getString("aab001", ""), "keywords", "", "page", "" + page).getJSONArray("list");
			// The first empty page ends the scan. With 25 rows at ten a page, pages 1 to 3 are
			// read and the method returns at page 4.
			if (l.length() == 0) {
				return ids;
			}
			for (int i = 0; i < l.length(); i++) {
				ids.add(l.getJSONObject(i).getString(key));
			}
		}
	}
}
