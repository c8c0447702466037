package com.melrimex.user.lmnormaliensm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the homework screens' tests share: records put in and read back as other screens would, and list rows. */
final class Homework {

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

	/**
	 * Cancels the java.util.Timer of each screen opened by the test: the rows' 3 s tasks would
	 * otherwise run into the next test, on a screen that is gone.
	 */
	static void stopTimers() throws IllegalAccessException {
		for (Activity activity : OPENED) {
			for (Field field : activity.getClass().getDeclaredFields()) {
				if (field.getType() == Timer.class) {
					field.setAccessible(true);
					((Timer) field.get(activity)).cancel();
				}
			}
		}
		OPENED.clear();
	}

	/** Writes one record under a new push key of node (pairs of key, value) and returns the key. */
	static String push(String node, String... pairs) {
		String key = FirebaseDatabase.getInstance().getReference(node).push().getKey();
		put(node, key, pairs);
		return key;
	}

	static void put(String node, String key, String... pairs) {
		HashMap<String, Object> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		FirebaseDatabase.getInstance().getReference(node).child(key).updateChildren(map);
	}

	/** The storage permissions a person has already granted, so that the screens start at once. */
	static void grantStorage() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	/** Row i of the list as its adapter binds it. */
	static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
