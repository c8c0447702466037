/*
 * Robolectric tests for the screen where a student picks a test to take. Each test seeds "quiz"
 * and "quiztrack" records, stores the student's id and class in the "student" preferences, and
 * only then opens TakeTestActivity, because the list is filled when the screen opens. The tests
 * then check three things: which tests are listed, the rules dialog and what is handed to
 * TestTakerActivity, and a refresh through linear5 that picks up a record added after opening.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TakeTestActivityTest {

	@Before
	public void reset() {
		// Empties the local record store before each test, so records seeded by one test never
		// show up in another.
		LocalStoreReset.clear();
	}

	/** Student s1 of class L1; the tests of teacher p1. */
	private static TakeTestActivity open() {
		// Class L1 is what filters q3 out below. Id s1 joined with a quiz key gives the quiztrack
		// key that marks a test as taken, as s1q4 does for q4.
		Screens.prefs("student").edit().putString("id", "s1").putString("cla", "L1").commit();
		return Screens.open(TakeTestActivity.class);
	}

	@Test
	public void listsOnlyTheClassTestsNotTakenAndNotPastTheirDeadline() {
		// q1 stays, q2 is past its deadline, q3 is for class L2, q4 is taken (s1q4) and q5's
		// deadline is today. Since only one row remains, a deadline of today counts as past.
		Records.put("quiz", "q1", Quizzes.quiz("q1", "p1", "L1", Quizzes.TOMORROW));
		Records.put("quiz", "q2", Quizzes.quiz("q2", "p1", "L1", Quizzes.YESTERDAY));
		Records.put("quiz", "q3", Quizzes.quiz("q3", "p1", "L2", Quizzes.AHEAD));
		Records.put("quiz", "q4", Quizzes.quiz("q4", "p1", "L1", Quizzes.AHEAD));
		Records.put("quiz", "q5", Quizzes.quiz("q5", "p1", "L1", Quizzes.today()));
		Records.put("quiztrack", "s1q4", "key", "s1q4");
		// This track belongs to student s2, so it does not hide q1 from s1.
		Records.put("quiztrack", "s2q1", "key", "s2q1");

		ListView list = open().findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		View row = Screens.row(list, 0);
		assertEquals("Matière: Maths q1", Screens.text(row, R.id.matiere));
		assertEquals("Professeur : M. Diallo", Screens.text(row, R.id.textview49ProfName));
		// 24 is the quiz total the row shows, the same value later handed over as "quizTotal".
		assertEquals("Total points: 24", Screens.text(row, R.id.totalpoints));
		assertEquals("Date d'éxpiration: 1/1/2099", Screens.text(row, R.id.datelimit));
	}

	@Test
	public void startingATestHandsItToTheTestTaker() {
		Records.put("quiz", "q1", Quizzes.quiz("q1", "p1", "L1", Quizzes.AHEAD));
		// Set to "false" first so the assertion below can see the start step clear it to "".
		Screens.prefs("nativeAd").edit().putString("violation", "false").commit();
		TakeTestActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		Screens.row(list, 0).findViewById(R.id.textview3ButtonEffectuerTest).performClick();
		AlertDialog rules = ShadowAlertDialog.getLatestAlertDialog();
		// The rules dialog must mention the per-question limit of 30 seconds.
		assertTrue(shadowOf(rules).getMessage().toString().contains("30 secondes"));

		rules.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work posted by the confirm button before the preferences are read.
		Screens.waitAndIdle(0);
		// The chosen quiz is handed over as JSON in the "student" preferences and read back here
		// as a map; the fields checked are strings.
		HashMap<String, Object> quiz = new Gson().fromJson(Screens.prefs("student").getString("quiz", ""),
				new TypeToken<HashMap<String, Object>>() {}.getType());
		assertEquals("q1", quiz.get("key"));
		assertEquals("Question 12?", quiz.get("question12"));
		assertEquals("1", quiz.get("reponseQ12"));
		assertEquals("24", Screens.prefs("student").getString("quizTotal", ""));
		assertEquals("true", Screens.prefs("student").getString("initializer", ""));
		// The default "x" tells an emptied value apart from a missing key.
		assertEquals("", Screens.prefs("nativeAd").getString("violation", "x"));
		assertEquals(TestTakerActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refreshListsATestPublishedSinceOpening() {
		Records.put("quiz", "q1", Quizzes.quiz("q1", "p1", "L1", Quizzes.AHEAD));
		TakeTestActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		Records.put("quiz", "q2", Quizzes.quiz("q2", "p1", "L1", Quizzes.AHEAD));

		// linear5 reloads the list; the reload must pick up q2, written after the screen opened.
		activity.findViewById(R.id.linear5).performClick();
		Quizzes.layOutOnceEmptied(list);
		Screens.waitAndIdle(0);
		assertEquals(2, list.getAdapter().getCount());
		// The quiz added last is listed first.
		assertEquals("Matière: Maths q2", Screens.rowText(list, 0, R.id.matiere));
	}

	@Test
	public void withoutAnyTestItSaysThereIsNoData() {
		open();
		// With no quiz record at all the screen toasts this text.
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
	}
}
