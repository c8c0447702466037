/*
 * Robolectric tests for the teacher screen that lists homework submissions stored under
 * "pendingTask". The "info" preference "task" chooses the mode: "receive" lists pending
 * submissions for this teacher and class, and "sent" lists the graded ones with a done count.
 * submissions() seeds a fixed set and keeps the generated keys of three records in fields, so
 * assertions can match rows and records by key. The tests cover grading (saved to "devdetail" and
 * "cle" before CorrectdevActivity starts), sending a graded one back, search, an empty node and
 * back navigation.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.firebase.database.LocalStoreReset;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskpendingprofActivityTest {

	/**
	 * The generated keys are set by submissions() and hold nothing before it runs.
	 */
	private String pendingOld;
	private String pendingNew;
	private String done;

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	@After
	public void stopTimers() throws IllegalAccessException {
		// Stops the timers left by the screen after each test through Homework, so they cannot
		// fire into the next test.
		Homework.stopTimers();
	}

	/**
	 * Submissions to teacher prof7 of NS1: two pending (the newer with a file), one graded; plus
	 * one pending for another teacher and one from another class.
	 */
	private void submissions(String mode) {
		Screens.prefs("professeur").edit().putString("cla", "NS1").putString("id", "prof7").commit();
		Screens.prefs("info").edit().putString("task", mode).commit();
		// Two hours and one minute ago (7,260,000 ms), so the rows read "Il y a 2 heure(s)" and
		// not 1 or 3.
		long twoHoursAgo = Calendar.getInstance().getTimeInMillis() - 2 * 3600 * 1000 - 60000;
		pendingOld = submission("pending", "prof7", "NS1", "Rédaction", "", "Marie Louis", "", twoHoursAgo);
		// This record is for teacher prof9 and the next is for class NS2. Neither may appear for
		// prof7 of NS1.
		submission("pending", "prof9", "NS1", "Autre prof", "", "Paul Jean", "", twoHoursAgo);
		submission("pending", "prof7", "NS2", "Autre classe", "", "Paul Jean", "", twoHoursAgo);
		done = submission("done", "prof7", "NS1", "Dissertation", "file:/tmp/copie.pdf", "Anne Rose", "8", twoHoursAgo);
		// Pushed last and with the same ms as the others, so it is the newest and comes first in
		// "receive" mode.
		pendingNew = submission("pending", "prof7", "NS1", "Problèmes", "file:/tmp/devoir.pdf", "Luc Marc", "", twoHoursAgo);
	}

	private static String submission(String statut, String prof, String classe, String task, String attachement,
			String name, String note, long ms) {
		// Records.push returns a new key. The sender is "stud-" plus the first letter of the name
		// (Marie Louis gives stud-M) and the devkey is "dev-" plus the task name.
		String key = Records.push("pendingTask", "statut", statut, "receiver", prof, "classe", classe, "task", task,
				"sender", "stud-" + name.charAt(0), "attachement", attachement, "photo", "", "salle", "Salle C",
				"vacation", "AM", "photo student", "", "nom complet", name, "ms", String.valueOf(ms),
				"date", "lun., 04/janv./2027", "note", note, "devkey", "dev-" + task);
		// Writes the generated key back into the record's own "key" field, which the screen copies
		// and the search test reads from adapter items.
		Records.put("pendingTask", key, "key", key);
		return key;
	}

	private static ListView list(TaskpendingprofActivity activity) {
		return activity.findViewById(R.id.listview1);
	}

	private static String count(TaskpendingprofActivity activity) {
		return Screens.text(activity.getWindow().getDecorView(), R.id.textview1Coun);
	}

	@Test
	public void receiveListsThePendingSubmissionsNewestFirst() {
		submissions("receive");
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		// Only pendingOld and pendingNew are pending for prof7 in NS1.
		assertEquals("2", count(activity));
		assertEquals(2, list(activity).getAdapter().getCount());

		View first = Screens.row(list(activity), 0);
		assertEquals("Luc Marc", Screens.text(first, R.id.textview1));
		// A submission with an attachment shows "Attachement" here instead of its task name, as
		// row 1 (no attachment) shows "Rédaction".
		assertEquals("Attachement", Screens.text(first, R.id.textview1Dev));
		assertEquals("Correction en attente...", Screens.text(first, R.id.textview1Note));
		assertEquals("Salle C/vacation: AM", Screens.text(first, R.id.textview3Salle));
		assertEquals("Il y a 2 heure(s)", Screens.text(first, R.id.textview2));
		assertEquals("Corriger", Screens.text(first, R.id.button1));
		// Send-back is hidden in "receive" mode.
		assertEquals(View.GONE, first.findViewById(R.id.button2).getVisibility());
		assertEquals("Rédaction", Screens.rowText(list(activity), 1, R.id.textview1Dev));
	}

	@Test
	public void correctStoresTheSubmissionAndOpensTheGradingScreen() {
		submissions("receive");
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		// Row 1 is pendingOld, the older pending submission.
		Screens.row(list(activity), 1).findViewById(R.id.button1).performClick();

		SharedPreferences devdetail = Screens.prefs("devdetail");
		assertEquals(pendingOld, devdetail.getString("key", ""));
		assertEquals("Rédaction", devdetail.getString("task", ""));
		assertEquals("stud-M", devdetail.getString("sender", ""));
		assertEquals("prof7", devdetail.getString("receiver", ""));
		assertEquals("Marie Louis", devdetail.getString("nom complet", ""));
		assertEquals("NS1", devdetail.getString("classe", ""));
		assertEquals("Salle C", devdetail.getString("salle", ""));
		assertEquals("AM", devdetail.getString("vacation", ""));
		// The devkey goes to its own "cle" preferences, separate from "devdetail".
		assertEquals("dev-Rédaction", Screens.prefs("cle").getString("cle", ""));
		assertEquals(CorrectdevActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sentListsTheGradedOnesWithTheirNoteAndTheDoneCount() {
		submissions("sent");
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		// One graded submission out of the three sent to prof7 in NS1.
		assertEquals("1/3", count(activity));
		assertEquals(1, list(activity).getAdapter().getCount());

		View row = Screens.row(list(activity), 0);
		assertEquals("Anne Rose", Screens.text(row, R.id.textview1));
		assertEquals("Note : 8", Screens.text(row, R.id.textview1Note));
		// In "sent" mode this view shows the receiver, prof7.
		assertEquals("prof7", Screens.text(row, R.id.senderText));
		assertEquals("Voir le devoir", Screens.text(row, R.id.button1));
		assertEquals(View.VISIBLE, row.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void sendingBackSetsItPendingAndShowsThePendingList() {
		submissions("sent");
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		// button2 sends a graded submission back, which needs a confirmation first.
		Screens.row(list(activity), 0).findViewById(R.id.button2).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Veuillez confirmer svp!", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);

		// The record keeps its key and devkey but returns to "pending" with an empty note.
		HashMap<String, Object> record = Records.read("pendingTask").get(done);
		assertEquals("pending", record.get("statut"));
		assertEquals("", record.get("note"));
		assertEquals("dev-Dissertation", record.get("devkey"));
		// The mode flips to "receive", so the reloaded list shows the three pending ones, with the
		// returned submission second.
		assertEquals("receive", Screens.prefs("info").getString("task", ""));
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertEquals("3", count(activity));
		assertEquals("Anne Rose", Screens.rowText(list(activity), 1, R.id.textview1));
	}

	@Test
	public void scrollingWhileTheListReloadsAfterSendingBackShowsNoGoneRow() {
		Screens.prefs("professeur").edit().putString("cla", "NS1").putString("id", "prof7").commit();
		Screens.prefs("info").edit().putString("task", "sent").commit();
		for (int i = 1; i <= 8; i++) {
			// Eight graded submissions with the current time, more than the screen can show at
			// once.
			submission("done", "prof7", "NS1", "Dissertation " + i, "", "Anne Rose", "8", Calendar.getInstance().getTimeInMillis());
		}
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		ListView list = list(activity);
		// more rows than the screen shows
		assertTrue(list.getChildCount() > 0 && list.getChildCount() < 8);
		Screens.row(list, 0).findViewById(R.id.button2).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Scrolls while the reload started by the send-back is under way, the case where a row of
		// a list being rebuilt could show up.
		Homework.untilReloadBegins(list);
		list.scrollListBy(400);
		Screens.waitAndIdle(0);
		// After the send-back, one submission is pending and none of the rows are left behind.
		assertEquals("1", count(activity));
	}

	@Test
	public void searchKeepsRowsWhoseTaskNameOrDateMatch() {
		submissions("receive");
		// typed before the list came in
		TaskpendingprofActivity activity = Homework.openTyping(TaskpendingprofActivity.class, R.id.edittext1Search, "marie");
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("marie");
		assertEquals(1, list(activity).getAdapter().getCount());
		// Only pendingOld is kept. No stored value holds "marie" in lower case, so the match
		// ignores case.
		assertEquals(pendingOld, ((HashMap<?, ?>) list(activity).getAdapter().getItem(0)).get("key"));
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("");
		assertEquals(2, list(activity).getAdapter().getCount());
		// Clearing the term restores both rows, newest first.
		assertEquals(pendingNew, ((HashMap<?, ?>) list(activity).getAdapter().getItem(0)).get("key"));
	}

	@Test
	public void emptyNodeSaysNoDataAndBackOpensTheTeacherDetail() {
		// No preferences and no records: the screen toasts no data and hides its progress bar.
		TaskpendingprofActivity activity = Homework.open(TaskpendingprofActivity.class);
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());

		activity.onBackPressed();
		// Back leaves for ProfactivitydetailActivity and finishes this screen.
		assertEquals(ProfactivitydetailActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}
}
