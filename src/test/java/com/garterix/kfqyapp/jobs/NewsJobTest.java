package com.garterix.kfqyapp.jobs;

import static com.garterix.kfqyapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.NewsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 12: news. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

	@Test
	public void theFirstPageComesFromTheMainScreenMoreAddsTheNextAndARowOpensItsArticle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("test", "123456")).setup().get();
		main.findViewById(R.id.tab_news).performClick();
		ListView news = (ListView) main.findViewById(R.id.read_list);
		waitFor(() -> news.getAdapter().getCount() == 10);
		news.setSelection(9); // scrolled to the last row, then pulled up
		shadowOf(Looper.getMainLooper()).idle();
		pullUp(main.findViewById(R.id.com_pull_refresh_view));
		waitFor(() -> news.getAdapter().getCount() == 15);
		news.performItemClick(news.getAdapter().getView(10, null, news), 10, 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		String url = System.getProperty("kfqy.server") + "news/6011.html";
		assertEquals(url, intent.getStringExtra("url"));
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) details.findViewById(R.id.news_web)).getLastLoadedUrl());
	}

	/** Drags the list up by 200 px, as a finger pulling for more. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, 300 - 100 * i, 0));
		}
	}
}
