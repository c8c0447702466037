/*
 * Robolectric tests for the screen that lists a student's submitted work from pendingTask, with a
 * tab for work awaiting correction and a tab for corrected work. Each test writes the student and
 * role prefs, seeds records with task(), opens the screen and checks the rows its adapter binds,
 * the tab markers, the toasts and which screen or intent is started next. The store is cleared
 * before each test, so only the records a test writes are listed.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
public class StudentactiActivityTest {

	@Before
	public void reset() {
		// Keeps records from earlier tests out of the adapter counts.
		LocalStoreReset.clear();
	}

	/** A pendingTask record as the homework screens outside this code base create it. */
	private static void task(String key, String sender, String classe, String statut, String task, String note, String attachement) {
		// "ms" is set 5 minutes and 1 second before the write, so the row's elapsed-time text
		// reads "Il y a 5 minute(s)". The "receiver" is fixed, while the "classe" and "sender"
		// values vary between records.
		Records.put("pendingTask", key, "statut", statut, "task", task, "sender", sender, "receiver", "P1",
				"attachement", attachement, "photo", "", "salle", "B2", "vacation", "Matin", "nom complet", "Jean Paul",
				"ms", String.valueOf(System.currentTimeMillis() - 5 * 60000 - 1000), "date", "12/11/2026", "note", note,
				"classe", classe, "key", key);
	}

	private static void signIn(String role) {
		// The student id "S1" and class "2ème AF" match the sender and classe of the records that
		// sample() expects to be listed.
		Screens.prefs("student").edit().putString("id", "S1").putString("cla", "2ème AF").commit();
		Screens.prefs("choice").edit().putString("choice", role).commit();
	}

	private static StudentactiActivity open() {
		return Screens.open(StudentactiActivity.class);
	}

	private static ListView list(StudentactiActivity activity) {
		return activity.findViewById(R.id.listview1);
	}

	/**
	 * k1 and k2 are S1's pending work in 2ème AF and fill the sent tab. k3 has another sender, k4
	 * another class, and k5 is done, so it appears only in the receive tab.
	 */
	private static void sample() {
		task("k1", "S1", "2ème AF", "pending", "Exercice 1", "", "");
		// k2 has a note and an attachment URL, so its row shows "Attachement" and "Statut:
		// Corrigé" and has an attachment button.
		task("k2", "S1", "2ème AF", "pending", "Exercice 2", "12", "https://files.example/devoir.pdf");
		task("k3", "S2", "2ème AF", "pending", "Autre élève", "", "");
		task("k4", "S1", "3ème AF", "pending", "Autre classe", "", "");
		task("k5", "S1", "2ème AF", "done", "Rédaction", "15", "");
	}

	@Test
	public void sentTabListsOwnPendingWorkOfTheClassNewestFirst() {
		signIn("stud");
		sample();
		StudentactiActivity activity = open();

		// The sent tab is the one marked on open, and loading has finished: the progress bar is
		// hidden and the loader dialog is closed.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.PointDev).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.pountLsson).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, list(activity).getAdapter().getCount());

		// Row 0 is k2, the later record; rows run newest first.
		View newest = Screens.row(list(activity), 0);
		assertEquals("Attachement", Screens.text(newest, R.id.textview1Dev));
		assertEquals("Statut: Corrigé", Screens.text(newest, R.id.textview1Note));
		assertEquals(View.VISIBLE, newest.findViewById(R.id.button1).getVisibility());

		View oldest = Screens.row(list(activity), 1);
		assertEquals("Exercice 1", Screens.text(oldest, R.id.textview1Dev));
		// With no note, the status reads as awaiting correction, and neither button is shown.
		assertEquals("Correction en attente...", Screens.text(oldest, R.id.textview1Note));
		assertEquals("Jean Paul", Screens.text(oldest, R.id.textview1));
		assertEquals("S1", Screens.text(oldest, R.id.senderText));
		assertEquals("12/11/2026", Screens.text(oldest, R.id.textview3Date));
		// Room and vacation are joined as room + "/vacation: " + vacation.
		assertEquals("B2/vacation: Matin", Screens.text(oldest, R.id.textview3Salle));
		assertEquals("Il y a 5 minute(s)", Screens.text(oldest, R.id.textview2));
		assertEquals(View.GONE, oldest.findViewById(R.id.button1).getVisibility());
		assertEquals(View.GONE, oldest.findViewById(R.id.button2).getVisibility());
	}

	@Test
	public void receiveTabListsCorrectedWorkWithItsNote() {
		signIn("stud");
		sample();
		StudentactiActivity activity = open();
		// linear7Lessn switches to the receive tab, which lists only done work and shows its note.
		activity.findViewById(R.id.linear7Lessn).performClick();
		Screens.waitAndIdle(0);

		assertEquals(View.GONE, activity.findViewById(R.id.PointDev).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.pountLsson).getVisibility());
		assertEquals(1, list(activity).getAdapter().getCount());
		View only = Screens.row(list(activity), 0);
		assertEquals("Rédaction", Screens.text(only, R.id.textview1Dev));
		// The note is shown as "Note : " followed by its value.
		assertEquals("Note : 15", Screens.text(only, R.id.textview1Note));
	}

	@Test
	public void scrollingWhileTheOtherTabLoadsShowsNoGoneRow() {
		signIn("stud");
		// Eight pending tasks are more than the list shows at once, so scrolling can bring in new
		// rows.
		for (int i = 1; i <= 8; i++) {
			task("k" + i, "S1", "2ème AF", "pending", "Exercice " + i, "", "");
		}
		StudentactiActivity activity = open();
		ListView list = list(activity);
		// more rows than the screen shows
		assertTrue(list.getChildCount() > 0 && list.getChildCount() < 8);
		activity.findViewById(R.id.linear7Lessn).performClick();
		// The scroll happens after the tab switch but before the looper idles, so the list moves
		// while the other tab is still loading.
		list.scrollListBy(400);
		Screens.waitAndIdle(0);
		// The receive tab has no done work here, so the list ends up empty.
		assertEquals(0, list(activity).getAdapter().getCount());
	}

	@Test
	public void searchKeepsTasksContainingTheTermAndEmptyTermRestoresAll() {
		signIn("stud");
		sample();
		StudentactiActivity activity = open();
		EditText search = activity.findViewById(R.id.edittext1);

		// Matching ignores case, and "EXERCICE 1" is not contained in "Exercice 2".
		search.setText("EXERCICE 1");
		assertEquals(1, list(activity).getAdapter().getCount());
		assertEquals("Exercice 1", Screens.rowText(list(activity), 0, R.id.textview1Dev));

		search.setText("");
		assertEquals(2, list(activity).getAdapter().getCount());
	}

	@Test
	public void homeButtonFollowsTheRoleButBackAlwaysGoesToTheStudentHome() {
		signIn("stud");
		StudentactiActivity student = open();
		student.findViewById(R.id.imageview3).performClick();
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(student));
		assertTrue(student.isFinishing());

		// The third screen opened below still has the role "prof" in prefs.
		signIn("prof");
		StudentactiActivity teacher = open();
		teacher.findViewById(R.id.imageview3).performClick();
		assertEquals(Homprof2Activity.class.getName(), Screens.started(teacher));

		StudentactiActivity back = open();
		// Even with the teacher role, back leads to the student home.
		back.onBackPressed();
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(back));
		assertTrue(back.isFinishing());
	}

	@Test
	public void attachmentButtonOpensTheFileAddress() {
		signIn("stud");
		sample();
		StudentactiActivity activity = open();
		// Row 0 is k2, the only sample record with an attachment.
		Screens.row(list(activity), 0).findViewById(R.id.button1).performClick();

		assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// The button toasts "Please wait" and starts an ACTION_VIEW intent on the stored address.
		assertEquals("https://files.example/devoir.pdf", view.getDataString());
	}

	@Test
	public void emptyNodeSaysNoDataAndStopsLoading() {
		signIn("stud");
		StudentactiActivity activity = open();

		// With no records, the screen toasts that there is no data, stops both loading indicators
		// and sets no adapter.
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.progressbar1).getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(null, list(activity).getAdapter());

		// typed while there is nothing to list, then work comes in
		((EditText) activity.findViewById(R.id.edittext1)).setText("Exercice");
		sample();
		// Clicking the devoir tab reloads from the database and now lists k1 and k2.
		activity.findViewById(R.id.linear8Dev).performClick();
		Screens.waitAndIdle(0);
		assertEquals(2, list(activity).getAdapter().getCount());
	}
}
