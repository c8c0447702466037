package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalStoreReset;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HoraireProfActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
		Screens.prefs("professeur").edit().putString("cla", "6e A").commit();
	}

	private static void entry(String key, String classe, String day, String nom, String matiere, String salle, String horaire) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("classe", classe);
		map.put("day", day);
		map.put("nom", nom);
		map.put("matiere", matiere);
		map.put("salle", salle);
		map.put("horaire", horaire);
		map.put("photo", "");
		FirebaseDatabase.getInstance().getReference("horaire").child(key).updateChildren(map);
	}

	private static void timetable() {
		entry("h1", "6e A", "Mardi", "M. Diallo", "Maths", "Salle 1", "08:00 - 10:00");
		entry("h2", "6e A", "Mardi", "Mme Sow", "Anglais", "Salle 2", "10:00 - 12:00");
		entry("h3", "6e A", "Jeudi", "M. Fall", "Histoire", "Salle 3", "08:00 - 09:00");
		entry("h4", "5e B", "Mardi", "M. Ndiaye", "Chimie", "Salle 4", "14:00 - 16:00");
	}

	/** Opens the screen and picks a weekday (1 = Lundi .. 7 = Dimanche, 0 = "Jour?"). */
	private static HoraireProfActivity openOn(int day) {
		HoraireProfActivity activity = Robolectric.buildActivity(HoraireProfActivity.class).setup().get();
		Screens.waitAndIdle(0);
		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(day);
		Screens.waitAndIdle(0);
		return activity;
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static boolean loaderShowing() {
		Dialog loader = ShadowDialog.getLatestDialog();
		return loader != null && loader.isShowing();
	}

	@Test
	public void listsTheEntriesOfTheTeachersClassForTheChosenDay() {
		timetable();
		HoraireProfActivity activity = openOn(2);
		assertEquals("6e A", ((TextView) activity.findViewById(R.id.textview7Class)).getText().toString());
		assertEquals("Mardi", ((EditText) activity.findViewById(R.id.daysDisplay)).getText().toString());
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("1", rowText(list, 0, R.id.textview7Posi));
		assertEquals("Mme Sow", rowText(list, 0, R.id.textview7Name));
		assertEquals("Anglais", rowText(list, 0, R.id.textview8Matiere));
		assertEquals("6e A", rowText(list, 0, R.id.textview9Classe));
		assertEquals("Salle 2", rowText(list, 0, R.id.textview10Salle));
		assertEquals("Mardi", rowText(list, 0, R.id.textview11Jour));
		assertEquals("10:00 - 12:00", rowText(list, 0, R.id.textview12Heure));
		assertEquals("2", rowText(list, 1, R.id.textview7Posi));
		assertEquals("M. Diallo", rowText(list, 1, R.id.textview7Name));
		assertFalse(loaderShowing());

		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(4);
		Screens.waitAndIdle(0);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Histoire", rowText(list, 0, R.id.textview8Matiere));
	}

	@Test
	public void searchKeepsTheEntriesWhoseSubjectHoldsTheText() {
		timetable();
		HoraireProfActivity activity = openOn(2);
		EditText search = activity.findViewById(R.id.edittext1Search);
		ListView list = activity.findViewById(R.id.listview1);
		search.setText("MATH");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("M. Diallo", rowText(list, 0, R.id.textview7Name));
		search.setText("physique");
		assertEquals(0, list.getAdapter().getCount());
		search.setText("");
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void thePlaceholderDayLoadsNothingAndAnEmptyTimetableSaysSo() {
		timetable();
		HoraireProfActivity activity = openOn(0);
		assertEquals("Jour?", ((EditText) activity.findViewById(R.id.daysDisplay)).getText().toString());
		assertFalse(loaderShowing());

		FirebaseDatabase.getInstance().getReference("horaire").removeValue();
		((Spinner) activity.findViewById(R.id.spinner4Days)).setSelection(2);
		Screens.waitAndIdle(0);
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertFalse(loaderShowing());
	}
}
