/*
 * Robolectric tests for the screen that lists a student's test results from "quizdone". The
 * student id in the "student" preferences picks which records are shown. Rows expand to show the
 * report and can be filtered by subject. linear5 reloads with a dialog that must close whether or
 * not rows come back, and an empty node toasts and leads back home.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TestresultStudentActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	/** A quizdone entry with the keys TestTakerActivity writes that this screen reads. */
	private static void result(String key, String student, String prof, String matiere, String scores) {
		// The ms value is three hours and one minute ago (10,860,000 ms), so rows read "Il y a 3
		// heure(s)".
		Records.put("quizdone", key, "id", student, "nom professeur", prof, "matiere", matiere, "scores", scores,
				"rapport2", "Q1 juste, Q2 fausse", "date submission", "12/11/2026",
				"ms", String.valueOf(System.currentTimeMillis() - 3 * 3600000L - 60000), "prof photo", "");
	}

	private static TestresultStudentActivity open() {
		// Id S1 matches q1 and q3, not q2.
		Screens.prefs("student").edit().putString("id", "S1").commit();
		return Screens.open(TestresultStudentActivity.class);
	}

	private static ListView list(TestresultStudentActivity activity) {
		return activity.findViewById(R.id.listview1);
	}

	private static void sample() {
		result("q1", "S1", "M. Pierre", "Mathématiques", "10/12");
		result("q2", "S2", "M. Pierre", "Mathématiques", "4/12");
		result("q3", "S1", "Mme Louis", "Français", "8/12");
	}

	@Test
	public void listsOnlyThisStudentsResultsNewestFirst() {
		sample();
		TestresultStudentActivity activity = open();

		assertEquals(2, list(activity).getAdapter().getCount());
		// The loading dialog is closed and the progress bar hidden once the list is filled.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		View newest = Screens.row(list(activity), 0);
		// q3, written after q1, is listed first.
		assertEquals("Mme Louis", Screens.text(newest, R.id.textviewProf));
		assertEquals("Français", Screens.text(newest, R.id.textview6Matiere));
		assertEquals("8/12", Screens.text(newest, R.id.textview8Notes));
		assertEquals("12/11/2026", Screens.text(newest, R.id.textview4Date));
		assertEquals("Il y a 3 heure(s)", Screens.text(newest, R.id.textview4));
		assertEquals("Mathématiques", Screens.rowText(list(activity), 1, R.id.textview6Matiere));
	}

	@Test
	public void seeMoreShowsTheReportAndSeeLessHidesIt() {
		sample();
		TestresultStudentActivity activity = open();
		View row = Screens.row(list(activity), 0);
		View more = row.findViewById(R.id.linear2SeeMore);
		assertEquals(View.GONE, row.findViewById(R.id.linearRapport).getVisibility());

		// The first tap expands the row: the button text changes, the report shows and the arrow
		// turns to 90 degrees. The second tap collapses it.
		more.performClick();
		assertEquals("Voir moins de données", Screens.text(row, R.id.textview9BtnSeemor));
		assertEquals(View.VISIBLE, row.findViewById(R.id.linearRapport).getVisibility());
		assertEquals("Q1 juste, Q2 fausse", Screens.text(row, R.id.textview10Rapport));
		assertEquals(90f, row.findViewById(R.id.imageview2).getRotation(), 0f);

		more.performClick();
		assertEquals("Voir plus de données", Screens.text(row, R.id.textview9BtnSeemor));
		assertEquals(View.GONE, row.findViewById(R.id.linearRapport).getVisibility());
	}

	@Test
	public void searchBySubjectKeepsMatchingResults() {
		sample();
		TestresultStudentActivity activity = open();
		EditText search = activity.findViewById(R.id.edittext1);

		// "franç" keeps "Français", so the search ignores case.
		search.setText("franç");
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Français", Screens.rowText(list(activity), 0, R.id.textview6Matiere));
		search.setText("");
		assertEquals(2, list(activity).getAdapter().getCount());
	}

	@Test
	public void refreshReadsResultsAddedSinceOpening() {
		sample();
		TestresultStudentActivity activity = open();
		// Added after the screen opened; only the refresh can bring it in.
		result("q4", "S1", "M. Jean", "Sciences", "12/12");

		activity.findViewById(R.id.linear5).performClick();
		Dialog refreshing = ShadowDialog.getLatestDialog();
		assertTrue(refreshing.isShowing());
		Quizzes.layOutOnceEmptied(list(activity));
		Screens.waitAndIdle(0);
		// The new result joins the two, on top.
		assertEquals(3, list(activity).getAdapter().getCount());
		assertEquals("Sciences", Screens.rowText(list(activity), 0, R.id.textview6Matiere));
	}

	@Test
	public void refreshWithoutAnyResultOfThisStudentClosesItsDialog() {
		// Only another student's result exists, so this student's list is empty.
		result("q2", "S2", "M. Pierre", "Mathématiques", "4/12");
		TestresultStudentActivity activity = open();
		assertEquals(0, list(activity).getAdapter().getCount());

		activity.findViewById(R.id.linear5).performClick();
		Dialog refreshing = ShadowDialog.getLatestDialog();
		assertTrue(refreshing.isShowing());
		Screens.waitAndIdle(0);
		// The refresh dialog closes even though no row is found.
		assertFalse(refreshing.isShowing());
	}

	@Test
	public void emptyNodeSaysNoDataAndBackGoesHome() {
		// No records: a no-data toast, a closed dialog and a hidden progress bar.
		TestresultStudentActivity activity = open();
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());

		activity.onBackPressed();
		// Back opens Homestudent2Activity and finishes this screen.
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}
}
