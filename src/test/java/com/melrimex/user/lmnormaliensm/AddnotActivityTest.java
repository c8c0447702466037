/*
 * Robolectric tests of the grade entry screen, each run from an emptied database tree. The student
 * helper stores the picked student and the teacher in preferences, then writes the subjects, some
 * existing grades and the session switch record. Each test opens the screen and checks what it
 * offers, what Add writes to the year's grade node and to the notification center, and how an open
 * or closed screen reacts when the switch changes. Only subjects of the student's class and year
 * that have no grade in the current term are offered.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalStoreReset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddnotActivityTest {

	@Before
	public void reset() {
		// Empties the tree and deactivates the listeners that earlier tests' screens left, so a
		// switch written here reaches only this test's screen.
		LocalStoreReset.clear();
	}

	/** A student of class 6e A picked for 2023-2024, term 1, by teacher p1; History already graded. */
	private static void student(String year, String statut, String auth) {
		// The student ID, class, year and term read from render, and the teacher id p1 from
		// professeur, come back in each saved grade.
		Screens.prefs("render").edit().putString("ID", "s1").putString("Photo", "").putString("Nom complet", "Awa Ba")
				.putString("Classe", "6e A").putString("Annee academique", year).putString("Trimestre", "1").commit();
		Screens.prefs("professeur").edit().putString("id", "p1").putString("nom complet", "M. Diallo").putString("cla", "6e A").commit();
		Records.put("discipline", "d1", "discipline", "Maths", "classe", "6e A", "annee academique", "2023-2024", "coefficient", "20");
		Records.put("discipline", "d2", "discipline", "Anglais", "classe", "6e A", "annee academique", "2023-2024", "coefficient", "10");
		Records.put("discipline", "d3", "discipline", "Histoire", "classe", "6e A", "annee academique", "2023-2024", "coefficient", "10");
		// Subjects 4 and 5 differ from the student's only by class and by year, so the screen must
		// leave both out.
		Records.put("discipline", "d4", "discipline", "Chimie", "classe", "5e B", "annee academique", "2023-2024", "coefficient", "10");
		Records.put("discipline", "d5", "discipline", "Dessin", "classe", "6e A", "annee academique", "2022-2023", "coefficient", "10");
		// Histoire already has a term 1 grade of 7 out of 10, so it is not offered and is the one
		// listed grade.
		Records.put("palma20232024", "k0", "ID", "s1", "Trimestre", "1", "Sender", "p1", "Classe", "6e A", "Discipline", "Histoire",
				"Note", "7", "Coefficient", "10", "Key", "k0");
		// Maths is graded only in term 2, so it stays offered in term 1 and this grade stays out
		// of the term's list.
		Records.put("palma20232024", "k1", "ID", "s1", "Trimestre", "2", "Sender", "p1", "Classe", "6e A", "Discipline", "Maths",
				"Note", "15", "Coefficient", "20", "Key", "k1");
		// statut and auth are the switch fields that later tests change while the screen is open.
		Records.put("remotePalma", "key", "statut", statut, "auth", auth);
	}

	private static AddnotActivity open() {
		return Screens.open(AddnotActivity.class);
	}

	private static List<String> column(Adapter adapter, String key) {
		List<String> values = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reads one field of each adapter row as text, in the adapter's order.
			values.add(((HashMap<?, ?>) adapter.getItem(i)).get(key).toString());
		}
		return values;
	}

	@Test
	public void opensWithTheSubjectsNotYetGradedAndTheGradesGiven() {
		student("2023-2024", "true", "off");
		AddnotActivity activity = open();

		assertEquals("Awa Ba", Screens.text(activity, R.id.textview1Nam));
		assertEquals("1", Screens.text(activity, R.id.edittext2Trimestre));
		Spinner spinner = activity.findViewById(R.id.spinner1);
		// Histoire is left out because it is graded this term, and Chimie and Dessin because of
		// class and year. The rest come in alphabetical order.
		assertEquals(List.of("Anglais", "Maths"), column(spinner.getAdapter(), "discipline"));
		assertEquals("Coefficient: 10", ((TextView) spinner.getAdapter().getView(0, null, spinner).findViewById(R.id.textview1Notes)).getText().toString());
		assertEquals("Anglais", Screens.text(activity, R.id.textview2Discipl));
		// The maximum note shown is the coefficient of the selected subject, here 10 for Anglais.
		assertEquals("Note sur: 10", Screens.text(activity, R.id.textview17NoteSur));
		ListView grades = activity.findViewById(R.id.listview2);
		assertEquals(1, grades.getAdapter().getCount());
		assertEquals("Histoire", Screens.rowText(grades, 0, R.id.textview2Discipline));
		// Only the term 1 grade is listed, shown as note over coefficient.
		assertEquals("7/10", Screens.rowText(grades, 0, R.id.textview1Notes));
		assertFalse(Screens.loaderShowing());

		// Picking the second subject moves both labels to Maths and its coefficient of 20.
		spinner.setSelection(1);
		Screens.waitAndIdle(0);
		assertEquals("Maths", Screens.text(activity, R.id.textview2Discipl));
		assertEquals("Note sur: 20", Screens.text(activity, R.id.textview17NoteSur));
	}

	@Test
	public void aNoteAboveTheCoefficientIsRefusedAndCleared() {
		student("2023-2024", "true", "off");
		AddnotActivity activity = open();
		EditText note = activity.findViewById(R.id.edittext3Note);
		// A note equal to the coefficient is accepted.
		note.setText("10");
		assertEquals("10", note.getText().toString());
		// 10.5 is above the Anglais coefficient of 10, so the field is cleared and a toast is
		// shown.
		note.setText("10.5");
		assertEquals("Note invalide", ShadowToast.getTextOfLatestToast());
		assertEquals("", note.getText().toString());
		// Partial decimals, such as a lone point or .5, stay in the field.
		note.setText(".");
		assertEquals(".", note.getText().toString());
		note.setText(".5");
		assertEquals(".5", note.getText().toString());
	}

	@Test
	public void savingWritesTheGradeAndANotificationWithTheNoteThenReloads() {
		student("2023-2024", "true", "off");
		AddnotActivity activity = open();
		((EditText) activity.findViewById(R.id.edittext3Note)).setText("8");
		ListView grades = activity.findViewById(R.id.listview2);
		Spinner subjects = activity.findViewById(R.id.spinner1);
		// Adds 8 out of 10 for Anglais, the first subject offered.
		activity.findViewById(R.id.textview3ButtonAdd).performClick();
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		// The reload empties the shown lists before the new records come in: each list must be
		// told at each step, or it lays out rows that are gone.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Queued tasks run one at a time, and both lists are checked before every task and once
		// more at idle.
		while (true) {
			assertEquals(grades.getAdapter().getCount(), grades.getCount());
			assertEquals(subjects.getAdapter().getCount(), subjects.getCount());
			if (looper.isIdle()) {
				break;
			}
			looper.runOneTask();
		}
		Screens.waitAndIdle(0);

		List<HashMap<String, Object>> palma = new ArrayList<>(Records.read("palma20232024").values());
		// The two grades from setup plus the new one.
		assertEquals(3, palma.size());
		HashMap<String, Object> saved = null;
		for (HashMap<String, Object> record : palma) {
			if (record.get("Discipline").equals("Anglais")) {
				saved = record;
			}
		}
		assertEquals("8", saved.get("Note"));
		assertEquals("10", saved.get("Coefficient"));
		assertEquals("s1", saved.get("ID"));
		assertEquals("p1", saved.get("Sender"));
		assertEquals("6e A", saved.get("Classe"));
		assertEquals("2023-2024", saved.get("Annee academique"));
		// keyTrack joins the student ID, the year's digits without the dash and the term: s1, then
		// 20232024, then 1.
		assertEquals("s120232024" + "1", saved.get("keyTrack"));
		// Thirteen fields in all, so any field the screen adds or drops shows up here.
		assertEquals(13, saved.size());

		List<HashMap<String, Object>> notifications = new ArrayList<>(Records.read("notification center").values());
		assertEquals(1, notifications.size());
		String msg = notifications.get(0).get("msg").toString();
		// The notification goes to the teacher who gave the grade. It opens with the subject, the
		// student and the teacher, and has a line with the note over the coefficient.
		assertTrue(msg, msg.startsWith("Note ajoutée: Anglais\n\nNom complet: Awa Ba\nNom du prof: M. Diallo\n"));
		assertTrue(msg, msg.contains("\nNote: 8/10\n"));
		assertEquals("p1", notifications.get(0).get("receiver"));
		assertEquals("Direction", notifications.get(0).get("sender"));

		// After the reload the note field is empty, and Anglais has left the subject list and
		// joined the grade list.
		assertEquals("", Screens.text(activity, R.id.edittext3Note));
		assertEquals(List.of("Maths"), column(((Spinner) activity.findViewById(R.id.spinner1)).getAdapter(), "discipline"));
		assertEquals(List.of("Anglais", "Histoire"), column(((ListView) activity.findViewById(R.id.listview2)).getAdapter(), "Discipline"));
		assertFalse(Screens.loaderShowing());
	}

	@Test
	public void withoutANoteOrOnceEverySubjectIsGradedNothingIsSaved() {
		student("2023-2024", "true", "off");
		// With Anglais graded too, only Maths is left to offer.
		Records.put("palma20232024", "k2", "ID", "s1", "Trimestre", "1", "Sender", "p1", "Classe", "6e A", "Discipline", "Anglais",
				"Note", "6", "Coefficient", "10", "Key", "k2");
		AddnotActivity activity = open();
		EditText note = activity.findViewById(R.id.edittext3Note);
		// Add with an empty note is refused and writes nothing.
		activity.findViewById(R.id.textview3ButtonAdd).performClick();
		assertEquals("Note invalide", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());
		assertEquals(3, Records.read("palma20232024").size());

		// 15 fits the Maths coefficient of 20. Once it is saved, no subject is left.
		note.setText("15");
		activity.findViewById(R.id.textview3ButtonAdd).performClick();
		Screens.waitAndIdle(0);
		assertEquals(4, Records.read("palma20232024").size());
		assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner1)).getAdapter().getCount());

		note.setText("12");
		// With no subject left, even a valid note is refused, and neither node grows.
		activity.findViewById(R.id.textview3ButtonAdd).performClick();
		Screens.waitAndIdle(0);
		assertEquals("Note invalide", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());
		assertEquals(4, Records.read("palma20232024").size());
		assertEquals(1, Records.read("notification center").size());
	}

	@Test
	public void aClosedScreenNoLongerFollowsTheSessionSwitch() {
		student("2023-2024", "true", "off");
		// Built through a controller so the test can destroy the screen itself.
		ActivityController<AddnotActivity> controller = Robolectric.buildActivity(AddnotActivity.class).setup();
		Screens.waitAndIdle(0);
		AddnotActivity activity = controller.get();
		// The back arrow opens the student screen.
		activity.findViewById(R.id.imageview2).performClick();
		assertEquals(UistudActivity.class.getName(), Screens.started(activity));
		controller.pause().stop().destroy();
		int toasts = ShadowToast.shownToastCount();

		// Turning the switch off after destroy must not toast or start a screen, so the screen's
		// listener must be gone by then.
		Records.put("remotePalma", "key", "statut", "false");
		Screens.waitAndIdle(0);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(Screens.started(activity));
	}

	@Test
	public void aSessionSwitchedOffWhileOpenEndsTheScreen() {
		student("2023-2024", "true", "off");
		AddnotActivity activity = open();
		assertFalse(activity.isFinishing());

		// statut false ends the session: a toast, the teacher home with FLAG_ACTIVITY_CLEAR_TOP,
		// and the screen finishing.
		Records.put("remotePalma", "key", "statut", "false");
		Screens.waitAndIdle(0);
		assertEquals("Session Terminated", ShadowToast.getTextOfLatestToast());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Homprof2Activity.class.getName(), next.getComponent().getClassName());
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anAuthListThatNamesTheTeacherConnectsAndOneThatDoesNotEndsTheSession() {
		// auth as a JSON object that names the teacher id p1 gives the Connected toast.
		student("2023-2024", "true", "{\"p1\":\"p1\"}");
		AddnotActivity connected = open();
		assertEquals("Connected", ShadowToast.getTextOfLatestToast());
		assertFalse(connected.isFinishing());

		// A new auth map without p1 ends the session, just as statut false does.
		Records.put("remotePalma", "key", "auth", "{\"p2\":\"p2\"}");
		Screens.waitAndIdle(0);
		assertEquals("Session Terminated", ShadowToast.getTextOfLatestToast());
		assertEquals(Homprof2Activity.class.getName(), Screens.started(connected));
		assertTrue(connected.isFinishing());
	}

	@Test
	public void aYearOutsideTheSwitchAsksForTheServiceCenterAndClosesTheLoader() {
		// For a year that no subject or grade carries, the screen toasts a request to contact the
		// service center and closes its loader.
		student("2018-2019", "true", "off");
		AddnotActivity activity = open();
		assertEquals("Please Contact service Center", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());

		// No subject is offered for that year, so Add writes nothing.
		activity.findViewById(R.id.textview3ButtonAdd).performClick();
		assertEquals("Note invalide", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());
		assertTrue(Records.read("palma20182019").isEmpty());
		assertTrue(Records.read("notification center").isEmpty());
	}

	@Test
	public void withoutAnyGradeThisYearEverySubjectOfTheClassIsOffered() {
		student("2023-2024", "true", "off");
		// Removing the whole year node leaves no grade to exclude.
		FirebaseDatabase.getInstance().getReference("palma20232024").removeValue();
		AddnotActivity activity = open();
		assertEquals("Done!", ShadowToast.getTextOfLatestToast());
		// Every subject of the class and year is offered, in alphabetical order.
		assertEquals(List.of("Anglais", "Histoire", "Maths"), column(((Spinner) activity.findViewById(R.id.spinner1)).getAdapter(), "discipline"));
		// With no grade at all, the grade list never gets an adapter.
		assertNull(((ListView) activity.findViewById(R.id.listview2)).getAdapter());
		assertFalse(Screens.loaderShowing());
	}
}
