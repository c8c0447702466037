/*
 * Tests the teacher's timetable screen under Robolectric. Each test clears the local store, saves
 * the teacher's class in the "professeur" preferences, writes "horaire" entries, opens the screen
 * and picks a weekday on its spinner. It then checks the rows, the search filter, the loader and
 * the toasts. Entries are written before the day is picked, because the assertions look at what
 * that pick loads. Screens.waitAndIdle(0) after each pick lets the database read arrive before
 * anything is asserted.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoraireProfActivityTest {

	/**
	 * Runs before each test so that no record or preference from an earlier test reaches this one;
	 * "6e A" is the class whose entries the screen is expected to list.
	 */
	@Before
	public void reset() {
		LocalStoreReset.clear();
		Screens.prefs("professeur").edit().putString("cla", "6e A").commit();
	}

	/**
	 * Writes one timetable entry under "horaire" with the given key, always with an empty photo
	 * field.
	 */
	private static void entry(String key, String classe, String day, String nom, String matiere, String salle, String horaire) {
		Records.put("horaire", key, "classe", classe, "day", day, "nom", nom, "matiere", matiere, "salle", salle,
				"horaire", horaire, "photo", "");
	}

	/**
	 * Four entries: two for 6e A on Mardi, one for 6e A on Jeudi, and one for 5e B on Mardi that
	 * no test expects to see, so a screen that ignored the class would show three rows on Mardi
	 * instead of two.
	 */
	private static void timetable() {
		entry("h1", "6e A", "Mardi", "M. Diallo", "Maths", "Salle 1", "08:00 - 10:00");
		entry("h2", "6e A", "Mardi", "Mme Sow", "Anglais", "Salle 2", "10:00 - 12:00");
		// An entry may come without a photo: its row shows the default image.
		Records.put("horaire", "h3", "classe", "6e A", "day", "Jeudi", "nom", "M. Fall", "matiere", "Histoire", "salle", "Salle 3",
				"horaire", "08:00 - 09:00");
		entry("h4", "5e B", "Mardi", "M. Ndiaye", "Chimie", "Salle 4", "14:00 - 16:00");
	}

	/** Opens the screen and picks a weekday (1 = Lundi .. 7 = Dimanche, 0 = "Jour?"). */
	private static HoraireProfActivity openOn(int day) {
		HoraireProfActivity activity = Screens.open(HoraireProfActivity.class);
		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(day);
		// Setting the selection posts the spinner's item-selected callback; waiting here lets it
		// run and lets the day's database read come in before the caller asserts.
		Screens.waitAndIdle(0);
		return activity;
	}

	@Test
	public void listsTheEntriesOfTheTeachersClassForTheChosenDay() {
		timetable();
		// Day 2 is Mardi in the 1..7 order, so only the two 6e A Mardi entries are expected.
		HoraireProfActivity activity = openOn(2);
		assertEquals("6e A", Screens.text(activity, R.id.textview7Class));
		assertEquals("Mardi", Screens.text(activity, R.id.daysDisplay));
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		// The assertions fix the order: entry h2 (10:00) is row 0 numbered "1", and h1 (08:00) is
		// row 1 numbered "2", so any change in sorting or numbering shows here.
		assertEquals("1", Screens.rowText(list, 0, R.id.textview7Posi));
		assertEquals("Mme Sow", Screens.rowText(list, 0, R.id.textview7Name));
		assertEquals("Anglais", Screens.rowText(list, 0, R.id.textview8Matiere));
		assertEquals("6e A", Screens.rowText(list, 0, R.id.textview9Classe));
		assertEquals("Salle 2", Screens.rowText(list, 0, R.id.textview10Salle));
		assertEquals("Mardi", Screens.rowText(list, 0, R.id.textview11Jour));
		assertEquals("10:00 - 12:00", Screens.rowText(list, 0, R.id.textview12Heure));
		assertEquals("2", Screens.rowText(list, 1, R.id.textview7Posi));
		assertEquals("M. Diallo", Screens.rowText(list, 1, R.id.textview7Name));
		assertFalse(Screens.loaderShowing());

		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(4);
		// The reload empties the shown list before the day's entries come in: the list must be
		// told at each step, or it lays out rows that are gone.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each task runs alone and the list's own count is compared with the adapter's after it,
		// so a step that changes the data without notifying the list fails at that step rather
		// than later.
		while (!looper.isIdle()) {
			looper.runOneTask();
			assertEquals(list.getAdapter().getCount(), list.getCount());
		}
		// The looper can be idle while the database read is still pending, so this wait lets the
		// Jeudi entries arrive.
		Screens.waitAndIdle(0);
		// Day 4 is Jeudi, which has only h3, the entry written without a photo.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Histoire", Screens.rowText(list, 0, R.id.textview8Matiere));
	}

	@Test
	public void searchKeepsTheEntriesWhoseSubjectHoldsTheText() {
		timetable();
		HoraireProfActivity activity = openOn(2);
		EditText search = activity.findViewById(R.id.edittext1Search);
		ListView list = activity.findViewById(R.id.listview1);
		// The match ignores case: "MATH" keeps the Maths entry.
		search.setText("MATH");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("M. Diallo", Screens.rowText(list, 0, R.id.textview7Name));
		search.setText("physique");
		assertEquals(0, list.getAdapter().getCount());
		// Clearing the text brings back both rows of the day.
		search.setText("");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void aSearchBeforeAnyDayHasLoadedLeavesTheNextDayLoading() {
		// Day 0 is the placeholder, so nothing is loaded when the search runs, and the screen
		// answers with the "No data" toast.
		HoraireProfActivity activity = openOn(0);
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("x");
		assertEquals("No data", ShadowToast.getTextOfLatestToast());

		// The entries are written only after that search; picking Mardi must still load both rows
		// and close the loader, so the early search must not leave the screen stuck.
		timetable();
		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(2);
		Screens.waitAndIdle(0);
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Mme Sow", Screens.rowText(list, 0, R.id.textview7Name));
		assertFalse(Screens.loaderShowing());
	}

	@Test
	public void thePlaceholderDayLoadsNothingAndAnEmptyTimetableSaysSo() {
		timetable();
		HoraireProfActivity activity = openOn(0);
		assertEquals("Jour?", Screens.text(activity, R.id.daysDisplay));
		// The placeholder day shows "Jour?" and loads nothing, yet the loader must be closed.
		assertFalse(Screens.loaderShowing());

		// Removing the whole node makes the Mardi read come back empty, which must give the French
		// no-data toast and close the loader.
		FirebaseDatabase.getInstance().getReference("horaire").removeValue();
		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(2);
		Screens.waitAndIdle(0);
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());
	}
}
