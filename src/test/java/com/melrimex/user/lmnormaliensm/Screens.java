package com.melrimex.user.lmnormaliensm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the screen tests share: prefs as the screens open them, opening a screen, waiting for the
 * screens' timers, and reading what a screen shows and starts.
 */
final class Screens {

	private Screens() {
	}

	/**
	 * Same name and mode as the screens, so values the tests commit are what the activity reads.
	 */
	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** Runs the main looper for ms of real time, so that java.util.Timer tasks come in and run. */
	static void waitAndIdle(long ms) {
		// With ms 0 the loop still idles, sleeps once and idles again. A wait never skips the
		// looper.
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives other threads time to post to the main queue before the next
				// idle.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// This restores the interrupt flag and returns without the final idle.
				Thread.currentThread().interrupt();
				return;
			}
		} while (System.currentTimeMillis() < end);
		// Runs anything posted during the last sleep.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the screen as the program does and lets its first database reads come in. */
	static <T extends Activity> T open(Class<T> screen) {
		// setup() runs create, start, postCreate, resume and visible, so the screen's first reads
		// have been started.
		T activity = Robolectric.buildActivity(screen).setup().get();
		waitAndIdle(0);
		return activity;
	}

	/** The class name of the next screen the activity started, null when it started none. */
	static String started(Activity activity) {
		// This takes the intent off the started list, so a second call returns the one after it,
		// or null.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Expects an explicit intent with a component set.
		return next == null ? null : next.getComponent().getClassName();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Row position of the list as its adapter binds it. */
	static View row(ListView list, int position) {
		// With a null convertView this binds a fresh row, not the one on screen. Clicks on it
		// reach the adapter's listeners.
		return list.getAdapter().getView(position, null, list);
	}

	static String rowText(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Whether the latest dialog (the screens' loader) is showing. */
	static boolean loaderShowing() {
		// Any later dialog replaces the loader as the latest one.
		Dialog loader = ShadowDialog.getLatestDialog();
		return loader != null && loader.isShowing();
	}
}
