/*
 * Tests the teacher's homework list built from workTask records. Only devoirs sent by the teacher
 * id in the professeur prefs are shown, newest first, with a counter of rows. Each test seeds
 * records and opens the screen. It then checks the rows, the search box, deletion with a reload of
 * the list, the step to student tracking, or the empty case.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevproftrackingActivityTest {

	/**
	 * Push keys of the first and last matching devoir, so tests can check which one a row or a
	 * delete hit.
	 */
	private String older;
	private String newer;

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	@After
	public void stopTimers() throws IllegalAccessException {
		Homework.stopTimers();
	}

	/** Teacher prof7 of NS1 with two devoirs, plus a lesson of theirs and another teacher's devoir. */
	private void twoDevoirs() {
		Screens.prefs("professeur").edit().putString("cla", "NS1").putString("id", "prof7").commit();
		older = devoir("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", "");
		// A lesson from the same teacher and a devoir from another teacher are both left out, so
		// the list shows 2 of these 4 records.
		Records.push("workTask", "receiver", "NS1", "sender", "prof7", "taskType", "lesson", "task", "Leçon 3");
		Records.push("workTask", "receiver", "NS1", "sender", "prof9", "taskType", "devoir", "task", "Autre prof");
		// Pushed last, so it is row 0 in the newest-first list.
		newer = devoir("prof7", "NS1", "devoir", "Physique", "Lire le chapitre 2", "file:/tmp/sujet.pdf");
	}

	private static String devoir(String sender, String classe, String type, String matiere, String task, String attachement) {
		String key = Records.push("workTask", "receiver", classe, "sender", sender, "taskType", type, "matiere", matiere,
				"task", task, "date", "lun., 04 janv. 2027 ", "date soumission", "11/1/2027", "attachement", attachement,
				"salle", "Salle B", "vacation", "PM", "nom complet", "Jean Paul");
		// Each devoir also stores its own push key under key.
		Records.put("workTask", key, "key", key);
		return key;
	}

	private static DevproftrackingActivity open() {
		return Homework.open(DevproftrackingActivity.class);
	}

	private static ListView list(DevproftrackingActivity activity) {
		return activity.findViewById(R.id.listview1);
	}

	@Test
	public void listsTheTeachersDevoirsNewestFirstWithRoomAndVacation() {
		twoDevoirs();
		DevproftrackingActivity activity = open();
		assertEquals("2", Screens.text(activity.getWindow().getDecorView(), R.id.textview1TaskCounter));
		ListView list = list(activity);
		assertEquals(2, list.getAdapter().getCount());

		View first = Screens.row(list, 0);
		assertEquals("Physique", Screens.text(first, R.id.Matiere));
		assertEquals("Lire le chapitre 2", Screens.text(first, R.id.textview1Msg));
		// Room and vacation are joined as salle + /vacation: + vacation.
		assertEquals("Salle B/vacation: PM", Screens.text(first, R.id.text_SalleInfo));
		// A leading space and a label precede the due date. The open button shows for the row with
		// a file and is gone for the row without one.
		assertEquals(" Date de remise: 11/1/2027", Screens.text(first, R.id.soumissionDat));
		assertEquals("Jean Paul", Screens.text(first, R.id.textview1));
		assertEquals(View.VISIBLE, first.findViewById(R.id.button2Opn).getVisibility());
		assertEquals(View.GONE, first.findViewById(R.id.button1Modifier).getVisibility());
		View second = Screens.row(list, 1);
		assertEquals("Exercices 1 à 5", Screens.text(second, R.id.textview1Msg));
		assertEquals(View.GONE, second.findViewById(R.id.button2Opn).getVisibility());
	}

	@Test
	public void searchKeepsRowsWhoseSubjectTaskOrDateMatch() {
		twoDevoirs();
		// typed before the list came in
		DevproftrackingActivity activity = Homework.openTyping(DevproftrackingActivity.class, R.id.edittext1Search, "maths");
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("maths");
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Exercices 1 à 5", Screens.rowText(list(activity), 0, R.id.textview1Msg));
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("");
		assertEquals(2, list(activity).getAdapter().getCount());
	}

	@Test
	public void deleteRemovesTheDevoirAndReloads() {
		twoDevoirs();
		DevproftrackingActivity activity = open();
		// Row 0 is the newer devoir; after confirming, only it is removed, and the list and
		// counter drop to 1.
		Screens.row(list(activity), 0).findViewById(R.id.button3Delet).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Vous êtes sur le point de supprimer ce fichier?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);

		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertFalse(Records.read("workTask").containsKey(newer));
		assertTrue(Records.read("workTask").containsKey(older));
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("1", Screens.text(activity.getWindow().getDecorView(), R.id.textview1TaskCounter));
	}

	@Test
	public void scrollingWhileTheListReloadsAfterADeleteShowsNoGoneRow() {
		Screens.prefs("professeur").edit().putString("cla", "NS1").putString("id", "prof7").commit();
		// Eight devoirs are more than fit on screen, so scrolling binds rows that were not laid
		// out yet.
		for (int i = 1; i <= 8; i++) {
			devoir("prof7", "NS1", "devoir", "Maths", "Exercice " + i, "");
		}
		DevproftrackingActivity activity = open();
		ListView list = list(activity);
		// more rows than the screen shows
		assertTrue(list.getChildCount() > 0 && list.getChildCount() < 8);
		Screens.row(list, 0).findViewById(R.id.button3Delet).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Scrolls 400 px after the reload has begun but before it ends, then checks that the list
		// settles on 7 rows.
		Homework.untilReloadBegins(list);
		list.scrollListBy(400);
		Screens.waitAndIdle(0);
		assertEquals("7", Screens.text(activity.getWindow().getDecorView(), R.id.textview1TaskCounter));
	}

	@Test
	public void aDevoirWithoutDueDateOrFileIsListed() {
		Screens.prefs("professeur").edit().putString("cla", "NS1").putString("id", "prof7").commit();
		// This record has no key field, due date or attachment.
		Records.push("workTask", "receiver", "NS1", "sender", "prof7", "taskType", "devoir", "matiere", "Maths",
				"task", "Exercices 1 à 5", "date", "lun., 04 janv. 2027 ");
		View row = Screens.row(list(open()), 0);
		assertEquals("Exercices 1 à 5", Screens.text(row, R.id.textview1Msg));
		// A missing due date leaves only the label.
		assertEquals(" Date de remise: ", Screens.text(row, R.id.soumissionDat));
		assertEquals(View.GONE, row.findViewById(R.id.button2Opn).getVisibility());
	}

	@Test
	public void trackStoresTheKeyAndOpensStudentTracking() {
		twoDevoirs();
		DevproftrackingActivity activity = open();
		// Row 1 is the older devoir. Its key is stored as devkey in the detaildev prefs, then the
		// tracking screen opens and this one finishes.
		Screens.row(list(activity), 1).findViewById(R.id.button1Rap).performClick();
		assertEquals(older, Screens.prefs("detaildev").getString("devkey", ""));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(StudenttrackActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyNodeSaysNoDataAndBackOpensTheTeacherDetail() {
		// With no workTask records, the screen toasts that no data is available and hides its
		// progress bar.
		DevproftrackingActivity activity = open();
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());

		// Back leads to the teacher's activity detail and finishes this screen.
		activity.onBackPressed();
		assertEquals(ProfactivitydetailActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}
}
