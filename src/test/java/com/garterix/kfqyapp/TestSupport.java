/*
 * Shared helpers for the Robolectric tests. They provide one stub server per JVM whose address
 * goes into kfqy.server, and a login helper that drives the real login screen. waitFor polls by
 * draining the main looper, and texts collects visible texts. Because Api reads that property only
 * once, startServer (directly or through login) must run before anything loads Api.
 */
package com.garterix.kfqyapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import com.garterix.kfqyapp.activity.LoginActivity;

import stubserver.StubServer;

/** Starts the stub server once for the test JVM and waits for the app's replies on the main looper. */
public final class TestSupport {
	/**
	 * Static, so every test in the JVM shares one server; it is never stopped.
	 */
	private static StubServer server;

	private TestSupport() {
	}

	/** Starts the stub server on a free loopback port and points Api.BASE_URI at it (before Api is loaded). */
	public static synchronized void startServer() {
		if (server == null) {
			// Port 0 lets the server choose a free port, which port() then reports.
			server = StubServer.start(0);
			// A later call is a no-op, so the property is set only once and keeps its first
			// address.
			System.setProperty("kfqy.server", "http://127.0.0.1:" + server.port() + "/");
		}
	}

	/**
	 * Logs in through the login screen as the user would and returns the intent it started
	 * (the main screen on success, the result dialog on a refused login).
	 */
	public static Intent login(String user, String password) {
		startServer();
		// setup drives the activity through create, start and resume, as on a device.
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_username)).setText(user);
		((EditText) login.findViewById(R.id.edit_password)).setText(password);
		login.findViewById(R.id.login_button).performClick();
		ShadowActivity shadow = shadowOf(login);
		// The click sends a network request whose reply arrives on the main looper, so waiting is
		// needed. peek leaves the intent in place, so the next line still returns it.
		waitFor(() -> shadow.peekNextStartedActivity() != null);
		return shadow.getNextStartedActivity();
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is 10000 ms from the first call.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Runs every task queued on the main looper, including delivered network replies,
			// before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen");
			}
			try {
				// The short sleep lets background network threads make progress between polls.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of every visible TextView under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		// An invisible or gone view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return out;
		}
		// Empty texts are skipped. Edit fields are TextViews, so their contents are included.
		// Parents come before their children, depth-first.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				out.addAll(texts(group.getChildAt(i)));
			}
		}
		return out;
	}
}
