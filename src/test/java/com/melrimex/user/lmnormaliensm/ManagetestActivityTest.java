/*
 * Tests the teacher's screen for managing their own quizzes. open seeds four quizzes under "quiz",
 * of which only q1 and q2 belong to teacher p1 of class L1, saves that teacher in the "professeur"
 * preferences and opens the screen. The tests then check the listing and each quiz's status,
 * deletion through a confirmation dialog, the refresh, and the step to the results screen.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagetestActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	/**
	 * Teacher p1 of class L1 with a test q1 due tomorrow and a test q2 due yesterday; q3 (another teacher)
	 * and q4 (another class) are not theirs to manage.
	 */
	private static ManagetestActivity open() {
		// Quizzes.quiz always gives 12 questions of 2 points each, so every row's total is 24.
		Records.put("quiz", "q1", Quizzes.quiz("q1", "p1", "L1", Quizzes.TOMORROW));
		Records.put("quiz", "q2", Quizzes.quiz("q2", "p1", "L1", Quizzes.YESTERDAY));
		Records.put("quiz", "q3", Quizzes.quiz("q3", "p2", "L1", Quizzes.AHEAD));
		Records.put("quiz", "q4", Quizzes.quiz("q4", "p1", "L2", Quizzes.AHEAD));
		Screens.prefs("professeur").edit().putString("id", "p1").putString("cla", "L1").commit();
		return Screens.open(ManagetestActivity.class);
	}

	private static ListView list(ManagetestActivity activity) {
		return activity.findViewById(R.id.listview1);
	}

	/**
	 * Clicks the positive button of the latest dialog, then lets the database write and the reload
	 * that follow it come in.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
	}

	@Test
	public void listsTheTeachersOwnTestsNewestFirstWithTheirStatus() {
		ManagetestActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		// q2, written after q1, is row 0; its deadline was yesterday, so it shows as expired, with
		// linear9 visible.
		View expired = Screens.row(list(activity), 0);
		assertEquals("Matière: Maths q2", Screens.text(expired, R.id.matiere));
		assertEquals("Status: Temps ecoulé", Screens.text(expired, R.id.textview4));
		assertEquals("24", Screens.text(expired, R.id.totalpoints));
		assertEquals(View.VISIBLE, expired.findViewById(R.id.linear9).getVisibility());
		View open = Screens.row(list(activity), 1);
		assertEquals("Matière: Maths q1", Screens.text(open, R.id.matiere));
		assertEquals("Status: En ligne", Screens.text(open, R.id.textview4));
	}

	@Test
	public void deleteRemovesTheTestAndReloadsTheList() {
		ManagetestActivity activity = open();
		// Row 1 is q1; once confirmed, only it leaves the store, and q3 and q4 of others stay.
		Screens.row(list(activity), 1).findViewById(R.id.imageview3Delete).performClick();
		confirm();
		assertEquals("[q2, q3, q4]", Records.read("quiz").keySet().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
		assertEquals("Matière: Maths q2", Screens.rowText(list(activity), 0, R.id.matiere));
		assertEquals("Succès", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshListsATestPublishedSinceOpening() {
		ManagetestActivity activity = open();
		// q5 is written after opening, so it can only appear through the refresh.
		Records.put("quiz", "q5", Quizzes.quiz("q5", "p1", "L1", Quizzes.AHEAD));
		activity.findViewById(R.id.linear5).performClick();
		// The list is laid out again as soon as the refresh empties it, so a list not told of the
		// emptying fails here.
		Quizzes.layOutOnceEmptied(list(activity));
		Screens.waitAndIdle(0);
		assertEquals(3, list(activity).getAdapter().getCount());
		assertEquals("Matière: Maths q5", Screens.rowText(list(activity), 0, R.id.matiere));
	}

	@Test
	public void openingResultsStoresTheTestKeyForTheResultsScreen() {
		ManagetestActivity activity = open();
		// Row 0 is q2, whose key must be saved under "quizTrack" for the results screen.
		Screens.row(list(activity), 0).findViewById(R.id.textview3TrakThisTest).performClick();
		confirm();
		assertEquals("q2", Screens.prefs("professeur").getString("quizTrack", ""));
		assertEquals(TestManagerViewActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}
}
