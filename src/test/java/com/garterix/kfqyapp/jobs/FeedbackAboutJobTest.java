/*
 * Covers the feedback form and the about page. The feedback test clicks submit three times: once
 * to hit the subject check, once for the content check, and once for the real send. It then reads
 * the stub server's stored feedbacks by reflection through field() to confirm the entry arrived
 * under company 1001. The about test only checks the URL its WebView was given.
 */
package com.garterix.kfqyapp.jobs;

import static com.garterix.kfqyapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.AboutUsActivity;
import com.garterix.kfqyapp.activity.FeedbackActivity;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 14: feedback and about us. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAboutJobTest {

	@Test
	public void feedbackIsCheckedThenSentAndStoredOnTheServer() throws Exception {
		TestSupport.login("test", "123456");
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		feedback.findViewById(R.id.finsh_btn).performClick();
		// With both fields empty, the subject check comes first; the content check shows only
		// after a subject is set.
		assertEquals("请输入意见主题", toast());
		((EditText) feedback.findViewById(R.id.zhuti_edit)).setText("展位图太小");
		feedback.findViewById(R.id.finsh_btn).performClick();
		assertEquals("请输入意见内容", toast());
		((EditText) feedback.findViewById(R.id.yijian_edit)).setText("希望展位图可以放大查看");
		feedback.findViewById(R.id.finsh_btn).performClick();
		waitFor(() -> feedback.isFinishing());
		assertEquals("上传反馈成功", toast());
		boolean stored = false;
		// Reads TestSupport's static server field, then st on that server, then its feedbacks
		// list; each entry's company and text are read the same way.
		for (Object fb : (List<?>) field(field(field(null, TestSupport.class, "server"), null, "st"), null, "feedbacks")) {
			// The |= keeps stored true once any entry matches, so other feedbacks in the list do
			// no harm.
			stored |= "1001".equals(field(fb, null, "company")) && "希望展位图可以放大查看".equals(field(fb, null, "text"));
		}
		assertTrue(stored);
	}

	@Test
	public void aboutUsLoadsTheServersAboutPage() {
		TestSupport.startServer();
		Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		WebView page = (WebView) about.findViewById(R.id.about_ours);
		waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
		// The expected URL is the kfqy.server system property with about.html appended.
		assertEquals(System.getProperty("kfqy.server") + "about.html", shadowOf(page).getLastLoadedUrl());
	}

	/** The text of the last toast (ToastUtils shows its text in a custom view). */
	private static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	/** Reads a field of the stub server's state (static when the object is null). */
	private static Object field(Object object, Class<?> cls, String name) throws Exception {
		// A given class wins over the object's own class; with both null, getClass throws a
		// NullPointerException.
		Field f = (cls != null ? cls : object.getClass()).getDeclaredField(name);
		// setAccessible lets the private fields of the stub server be read.
		f.setAccessible(true);
		return f.get(object);
	}
}
