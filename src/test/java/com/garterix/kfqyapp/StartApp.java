/*
 * Runs the login screen under Robolectric against the stub server. It lays out the window at a
 * fixed size, prints what the screen shows and renders it to a PNG.
 */
package com.garterix.kfqyapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.garterix.kfqyapp.activity.LoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The program's start (README): starts the stub server, launches LoginActivity under Robolectric,
 * prints the texts the screen shows and saves a screenshot to target/login.png.
 * Not part of the test run; run with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		// Must run before the activity is built, so that Api reads the stub address when it is
		// first loaded.
		TestSupport.startServer();
		System.out.println("stub server: " + System.getProperty("kfqy.server"));
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		View decor = activity.getWindow().getDecorView();
		// An exact 480×800 measure and layout makes the printed texts and the screenshot
		// independent of the emulated display.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		for (String text : TestSupport.texts(decor)) {
			System.out.println("screen: " + text);
		}
		// The bitmap matches the layout size. NATIVE graphics mode lets draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// A relative path, resolved against the working directory; FileOutputStream throws if
		// target is missing.
		File file = new File("target/login.png");
		// try-with-resources closes the stream even if compress throws.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}
}
