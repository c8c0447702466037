package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the homework screens' tests share: opening the screens, stopping their timers, and storage permissions. */
final class Homework {

	/**
	 * Every screen opened through open or openTyping, kept until stopTimers cancels their timers
	 * and empties the list.
	 */
	private static final List<Activity> OPENED = new ArrayList<>();

	private Homework() {
	}

	/** Opens the screen as the program does and lets its first database reads come in. */
	static <T extends Activity> T open(Class<T> screen) {
		T activity = Robolectric.buildActivity(screen).setup().get();
		OPENED.add(activity);
		Screens.waitAndIdle(0);
		return activity;
	}

	/** Opens the screen as open does, with text typed in the field before its first database reads come in. */
	static <T extends Activity> T openTyping(Class<T> screen, int field, String text) {
		// Only create runs here, so the text is already in the field when start and resume lead to
		// the first database reads.
		ActivityController<T> controller = Robolectric.buildActivity(screen).create();
		((TextView) controller.get().findViewById(field)).setText(text);
		T activity = controller.start().postCreate(null).resume().visible().get();
		OPENED.add(activity);
		Screens.waitAndIdle(0);
		return activity;
	}

	/**
	 * Runs the main looper's tasks one at a time until the list's rows are gone from its adapter,
	 * that is until a reload has begun and before its database read comes in.
	 */
	static void untilReloadBegins(ListView list) {
		// At most 100 tasks, so a reload that never empties the list ends in the assertion below
		// rather than looping forever.
		for (int i = 0; i < 100 && list.getAdapter().getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertEquals(0, list.getAdapter().getCount());
	}

	/**
	 * Cancels the java.util.Timer of each screen opened by the test: the rows' 3 s tasks would
	 * otherwise run into the next test, on a screen that is gone.
	 */
	static void stopTimers() throws IllegalAccessException {
		for (Activity activity : OPENED) {
			for (Field field : activity.getClass().getDeclaredFields()) {
				// Only fields declared in the screen's own class with type exactly Timer are
				// cancelled; a Timer field inherited from a superclass is not seen by
				// getDeclaredFields.
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					((Timer) field.get(activity)).cancel();
				}
			}
		}
		OPENED.clear();
	}

	/** The storage permissions a person has already granted, so that the screens start at once. */
	static void grantStorage() {
		// Both permissions are granted up front, so the screens start without asking for them.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}
}
