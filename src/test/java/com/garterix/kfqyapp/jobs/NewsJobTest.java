/*
 * Exercises the news list inside the main screen. Opening the news tab brings a first page of ten
 * rows, a pull up at the bottom appends five more, and tapping a row opens its article in a web
 * view. Two edge cases follow: a pull made before any first page has come must start no load. A
 * pull whose request cannot connect must hide the loading tip and leave the list unchanged. pullUp
 * supplies the drag gesture for all three tests.
 */
package com.garterix.kfqyapp.jobs;

import static com.garterix.kfqyapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garterix.kfqyapp.R;
import com.garterix.kfqyapp.TestSupport;
import com.garterix.kfqyapp.activity.MainActivity;
import com.garterix.kfqyapp.activity.NewsDetailsActivity;
import com.garterix.kfqyapp.fragment.InformationTwoFargment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
		// The pull counts only when the list already shows its last row, which is why the
		// selection and the idle come first.
		pullUp(main.findViewById(R.id.com_pull_refresh_view));
		waitFor(() -> news.getAdapter().getCount() == 15);
		// Row 10 is the first of the five rows the pull appended, so its url proves the second
		// page was used. getView builds a fresh row view to pass to the click.
		news.performItemClick(news.getAdapter().getView(10, null, news), 10, 10);
		Intent intent = shadowOf(main).getNextStartedActivity();
		String url = System.getProperty("kfqy.server") + "news/6011.html";
		assertEquals(url, intent.getStringExtra("url"));
		NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
		assertEquals(url, shadowOf((WebView) details.findViewById(R.id.news_web)).getLastLoadedUrl());
	}

	/** The first page has not come (here no main screen sends it): pulling up loads nothing. */
	@Test
	public void moreBeforeTheFirstPageHasComeLoadsNothing() {
		TestSupport.startServer();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// A bare FragmentActivity hosts the fragment on its own, so nothing ever hands it a first
		// page.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new InformationTwoFargment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		View pull = host.findViewById(R.id.com_pull_refresh_view);
		pullUp(pull);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(TestSupport.texts(pull).contains("正在加载..."));
	}

	/** More fails (no network): the loading tip under the list goes away. */
	@Test
	public void aFailedMoreTakesTheLoadingTipAway() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("test", "123456")).setup().get();
		main.findViewById(R.id.tab_news).performClick();
		ListView news = (ListView) main.findViewById(R.id.read_list);
		waitFor(() -> news.getAdapter().getCount() == 10);
		news.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		View pull = main.findViewById(R.id.com_pull_refresh_view);
		int closed;
		// Binding port 0 takes a free port. Closing the socket then leaves a port nothing listens
		// on, so connections to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			closed = socket.getLocalPort();
		}
		ProxySelector direct = ProxySelector.getDefault();
		// Every URI is routed through an HTTP proxy on that dead port, so each request fails
		// quickly, as it would with no network.
		ProxySelector.setDefault(new ProxySelector() { // the network is gone: every request goes to a closed port
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
			}

			public void connectFailed(URI uri, SocketAddress address, java.io.IOException e) {
			}
		});
		try {
			pullUp(pull);
			// The loading dialog is taken right after the pull, then the test waits until the
			// failure closes it.
			Dialog loading = ShadowDialog.getLatestDialog();
			waitFor(() -> !loading.isShowing());
		} finally {
			// Restoring the default in finally stops later tests in this JVM from inheriting the
			// dead proxy.
			ProxySelector.setDefault(direct);
		}
		assertEquals(10, news.getAdapter().getCount());
		assertFalse(TestSupport.texts(pull).contains("正在加载..."));
	}

	/** Drags the list up by 200 px, as a finger pulling for more. */
	private static void pullUp(View view) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 3; i++) {
			// Sends three events at x 100, one millisecond apart: a down at y 300, a move at y 200
			// and an up at y 100. Together they make an upward drag of 200 px.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], 100, 300 - 100 * i, 0));
		}
	}
}
