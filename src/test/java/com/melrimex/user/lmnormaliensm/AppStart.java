/*
 * Runs one Robolectric test that resolves an activity class, takes it through its full lifecycle
 * and waits the configured time. It then walks the window's view tree twice: once to print the
 * visible texts, and once to render that tree into a PNG file named after the activity's simple
 * class name.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (see README): opens the manifest's launcher activity, or -Dstart.activity=Name, lets
 * its timers run for -Dstart.seconds, prints the texts on screen and saves a PNG of the window
 * under target/screenshots/. The default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// An empty property falls back to the launcher activity. A name without a dot is looked up
		// in this package, so MainActivity becomes com.melrimex.user.lmnormaliensm.MainActivity.
		String name = System.getProperty("start.activity", "");
		if (name.isEmpty()) {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			name = launch.getComponent().getClassName();
		} else if (!name.contains(".")) {
			name = AppStart.class.getPackage().getName() + "." + name;
		}
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
		// Seconds may be fractional: 2.5 becomes 2500 ms, and the cast drops any fraction of a
		// millisecond.
		Screens.waitAndIdle((long) (Double.parseDouble(System.getProperty("start.seconds", "5")) * 1000));

		View root = activity.getWindow().getDecorView().getRootView();
		System.out.println("== " + name + " ==");
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Everything after the last dot names the file, so a.b.MainActivity gives
		// MainActivity.png; screenshot.dir overrides the folder.
		File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name.substring(name.lastIndexOf('.') + 1) + ".png");
		out.getParentFile().mkdirs();
		try (OutputStream os = new FileOutputStream(out)) {
			// compress returns false when encoding fails, which fails the test; PNG ignores the
			// quality argument.
			assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
		}
		System.out.println("PNG: " + out.getAbsolutePath());
	}

	/**
	 * Prints non-empty texts in depth-first order; isShown is false for a view under a hidden
	 * ancestor, so a hidden subtree is skipped whole.
	 */
	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
