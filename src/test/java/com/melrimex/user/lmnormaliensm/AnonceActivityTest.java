/*
 * Robolectric tests of the notification list, each run from an emptied tree. Entries under
 * notification center are filtered by the role in the choice preferences and by the student's or
 * teacher's ids and classes. The tests check that the entries are listed newest first, that they
 * can be searched by message text, and that home and back lead to the home screen of that role.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AnonceActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	/** A notification center entry as the writing screens make it (ms left out when null). */
	private static void note(String key, String receiver, String msg, String ms) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("date", "12/11/2026");
		map.put("sender", "Direction");
		map.put("msg", msg);
		map.put("receiver", receiver);
		map.put("key", key);
		if (ms != null) {
			map.put("ms", ms);
		}
		// Written under its own key, which matches the entry's key field.
		Records.put("notification center", key, map);
	}

	private static void sample() {
		// One shared time for all entries, so each shows as just sent and the times cannot decide
		// the order.
		String ms = String.valueOf(System.currentTimeMillis());
		note("n1", "2ème AF", "Devoir de classe", ms);
		note("n2", "S1", "Message personnel", ms);
		note("n3", "EVERYONE", "Fête de l'école", ms);
		note("n4", "Toutes les classes", "Examens", ms);
		note("n5", "3ème AF", "Autre classe", ms);
		note("n6", "S2", "Autre élève", ms);
		note("n7", "À tous les professeurs", "Réunion des professeurs", ms);
		// Toutes les classes reaches students, À tous les professeurs reaches teachers, and
		// EVERYONE reaches both. Class names, S ids and P ids reach only their matches.
		note("n8", "P1", "Message au professeur", ms);
		note("n9", "P2", "Autre professeur", ms);
	}

	private static void student() {
		Screens.prefs("choice").edit().putString("choice", "stud").commit();
		// cla matches the class entry; cla2 here matches none of the sample receivers.
		Screens.prefs("student").edit().putString("id", "S1").putString("cla", "2ème AF").putString("cla2", "2AF").commit();
	}

	private static AnonceActivity open() {
		return Screens.open(AnonceActivity.class);
	}

	/** The messages of the listed rows, top to bottom, as the rows show them. */
	private static List<String> messages(AnonceActivity activity) {
		ListView list = activity.findViewById(R.id.listview1);
		List<String> result = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter rather than taken from the ListView's children,
			// so rows off screen count too.
			View row = list.getAdapter().getView(i, null, list);
			result.add(Screens.text(row, R.id.textview1Msg));
		}
		return result;
	}

	@Test
	public void studentSeesClassOwnEveryoneAndAllClassesEntriesNewestFirst() {
		student();
		sample();
		AnonceActivity activity = open();

		// With equal times, the expected rows run in descending key order, from n4 to n1.
		assertEquals(List.of("Examens", "Fête de l'école", "Message personnel", "Devoir de classe"), messages(activity));
		ListView list = activity.findViewById(R.id.listview1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Sent to: Toutes les classes", Screens.text(row, R.id.senderTo));
		assertEquals("Direction", Screens.text(row, R.id.senderText));
		// Maintenant is the label for an entry sent at the current time.
		assertEquals("Maintenant", Screens.text(row, R.id.textview1GetTim2Ago));
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertEquals(View.VISIBLE, list.getVisibility());
		// Height and the first child check that the list was laid out, not only given an adapter.
		assertTrue(list.getHeight() > 0);
		assertEquals("Examens", Screens.text(list.getChildAt(0), R.id.textview1Msg));
		assertTrue(list.getChildAt(0).isShown());

		// cla2 also selects entries, so the entry for another class appears once cla2 names that
		// class.
		Screens.prefs("student").edit().putString("cla2", "3ème AF").commit();
		assertEquals(List.of("Autre classe", "Examens", "Fête de l'école", "Message personnel", "Devoir de classe"), messages(open()));
		// An empty cla2 adds nothing.
		Screens.prefs("student").edit().putString("cla2", "").commit();
		assertEquals(List.of("Examens", "Fête de l'école", "Message personnel", "Devoir de classe"), messages(open()));
	}

	@Test
	public void teacherSeesAllTeachersEveryoneAndOwnIdEntries() {
		Screens.prefs("choice").edit().putString("choice", "prof").commit();
		Screens.prefs("professeur").edit().putString("id", "P1").commit();
		sample();
		AnonceActivity activity = open();

		// A teacher sees the all-teachers entry, EVERYONE and their own id, but no class,
		// all-classes or student entry.
		assertEquals(List.of("Message au professeur", "Réunion des professeurs", "Fête de l'école"), messages(activity));
	}

	@Test
	public void searchKeepsEntriesWhoseMessageContainsTheTerm() {
		student();
		sample();
		AnonceActivity activity = open();
		EditText search = activity.findViewById(R.id.edittext1Search);

		// Matching ignores case, so MESSAGE finds Message personnel; the teacher's Message au
		// professeur is not in a student's list.
		search.setText("MESSAGE");
		assertEquals(List.of("Message personnel"), messages(activity));
		// Emptying the field brings back all four rows.
		search.setText("");
		assertEquals(4, messages(activity).size());
	}

	@Test
	public void searchBeforeTheReadSaysNoDataAndTheListStillLoads() {
		student();
		sample();
		// Created, with the read of the notification center still on its way.
		AnonceActivity activity = Robolectric.buildActivity(AnonceActivity.class).create().get();
		assertTrue(messages(activity).isEmpty());

		((EditText) activity.findViewById(R.id.edittext1Search)).setText("MESSAGE");
		// Searching with nothing loaded shows the No data toast.
		assertEquals("No data", ShadowToast.getTextOfLatestToast());
		Screens.waitAndIdle(0);
		// Once the read arrives, all four rows show, even though the search field still holds
		// MESSAGE.
		assertEquals(4, messages(activity).size());
	}

	@Test
	public void entryWithoutTimeIsListedWithItsTimeLabelHidden() {
		student();
		note("n1", "EVERYONE", "Sans heure", null);
		AnonceActivity activity = open();

		// An entry without ms makes the screen show the toast ms, and the entry is still listed.
		assertEquals("ms", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Sans heure"), messages(activity));
		ListView list = activity.findViewById(R.id.listview1);
		View row = list.getAdapter().getView(0, null, list);
		// The time label is hidden instead of showing a value.
		assertEquals(View.GONE, row.findViewById(R.id.textview1GetTim2Ago).getVisibility());
	}

	@Test
	public void homeAndBackFollowTheRole() {
		student();
		AnonceActivity forStudent = open();
		// Back from the student list goes to the student home and finishes the screen.
		forStudent.onBackPressed();
		Intent next = shadowOf(forStudent).getNextStartedActivity();
		assertEquals(Homestudent2Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(forStudent.isFinishing());

		Screens.prefs("choice").edit().putString("choice", "prof").commit();
		AnonceActivity forTeacher = open();
		// With the role switched to prof before opening, the home arrow leads to the teacher home.
		forTeacher.findViewById(R.id.imageview2).performClick();
		next = shadowOf(forTeacher).getNextStartedActivity();
		assertEquals(Homprof2Activity.class.getName(), next.getComponent().getClassName());
	}
}
