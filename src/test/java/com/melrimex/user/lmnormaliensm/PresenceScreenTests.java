/*
 * Holds the tests that two presence screens share, run by subclasses that supply the screen class
 * and its database node. Each test clears the store, saves teacher p1 of class 6e A in the
 * "professeur" preferences and writes records of entry and exit minutes. It then opens the screen
 * and checks the month's rows, the month and year totals, the search, the month filter, the loader
 * and the toasts. The month, the year and the other month are computed from today when the
 * instance is made, so the expected totals hold in any month.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.firebase.database.LocalStoreReset;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The jobs that AbsenceprofActivity and EmployeepresenceActivity share (same layout ids, same
 * rules), each run against the screen and node of the subclass.
 */
abstract class PresenceScreenTests {

	/**
	 * Set once by the subclass constructor; every record written and every screen opened uses
	 * them.
	 */
	private final Class<? extends Activity> screen;
	private final String node;
	/** The current month and year as the screens format them, and another month of this year. */
	private final String month = new SimpleDateFormat("MM").format(new Date());
	private final String year = new SimpleDateFormat("yyyy").format(new Date());
	/**
	 * The month before this one, or February in January, so it always stays inside the current
	 * year: "07" gives "06", and "01" gives "02".
	 */
	private final String otherMonth = String.format("%02d", month.equals("01") ? 2 : Integer.parseInt(month) - 1);

	PresenceScreenTests(Class<? extends Activity> screen, String node) {
		this.screen = screen;
		this.node = node;
	}

	@Before
	public void reset() {
		LocalStoreReset.clear();
		// Teacher p1 of 6e A is the one whose records count; the records of p2 and of 5e B are
		// there to be left out.
		Screens.prefs("professeur").edit().putString("id", "p1").putString("cla", "6e A").putString("nom complet", "M. Diallo")
				.putString("photo", "").commit();
	}

	/** One record of entry (h1) and exit (h2) times, in minutes. */
	private void record(String key, String id, String classe, String datetrack, String h1, String h2, String date) {
		// The render fields turn minutes into hh:mm, with "--" for 0: 480 gives 08:00 and 615
		// gives 10:15. The month field is the first two characters of datetrack.
		Records.put(node, key, "ID", id, "classe", classe, "datetrack", datetrack, "h1", h1, "h2", h2,
				"render h1", h1.equals("0") ? "--" : String.format("%02d:%02d", Integer.parseInt(h1) / 60, Integer.parseInt(h1) % 60),
				"render h2", h2.equals("0") ? "--" : String.format("%02d:%02d", Integer.parseInt(h2) / 60, Integer.parseInt(h2) % 60),
				"key", key, "name", "M. Diallo", "photo", "", "month", datetrack.substring(0, 2), "date", date);
	}

	/** This month: 08:00-10:15; another month of this year: 10:00-11:00; records of others. */
	private void records() {
		// a1 lasts 615 - 480 = 135 min, that is 2h15, and a2 lasts 60 min, so the year total is
		// 3h15; a3 (another teacher), a4 (another class) and a5 (year 2000) are counted nowhere.
		record("a1", "p1", "6e A", month + "/" + year, "480", "615", "Jour 1");
		record("a2", "p1", "6e A", otherMonth + "/" + year, "600", "660", "Jour 2");
		record("a3", "p2", "6e A", month + "/" + year, "100", "700", "Jour 3");
		record("a4", "p1", "5e B", month + "/" + year, "100", "700", "Jour 4");
		record("a5", "p1", "6e A", month + "/2000", "100", "700", "Jour 5");
	}

	private Activity open() {
		return Screens.open(screen);
	}

	@Test
	public void opensWithThisMonthsRecordsTheirHoursAndTheTotals() {
		records();
		Activity activity = open();
		assertEquals("M. Diallo", Screens.text(activity, R.id.textview9Nam));
		assertEquals(month, Screens.text(activity, R.id.edittext1Mois));
		// The month spinner's position equals the month number.
		assertEquals(Integer.parseInt(month), ((Spinner) activity.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertEquals("2h : 15mn", Screens.text(activity, R.id.textview7TotalHour));
		assertEquals("3h : 15mn", Screens.text(activity, R.id.textview9TotalHourYear));
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("08:00", Screens.rowText(list, 0, R.id.heureDeRentree));
		assertEquals("10:15", Screens.rowText(list, 0, R.id.heureDeSortie));
		assertEquals("2h : 15mn", Screens.rowText(list, 0, R.id.totalHeure));
		assertEquals("Jour 1", Screens.rowText(list, 0, R.id.t_Full_Date));
		assertEquals("M. Diallo", Screens.rowText(list, 0, R.id.textview10Name));
		assertFalse(Screens.loaderShowing());
	}

	@Test
	public void choosingAMonthAndYearReloadsForThem() {
		records();
		// a6 adds 30 min to the other month, so that month shows 1h30 over two rows and the year
		// shows 3h45.
		record("a6", "p1", "6e A", otherMonth + "/" + year, "700", "730", "Jour 6");
		Activity activity = open();
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(Integer.parseInt(otherMonth));
		Screens.waitAndIdle(0);
		assertEquals(otherMonth, Screens.text(activity, R.id.edittext1Mois));
		((EditText) activity.findViewById(R.id.edittext2YearFilter)).setText(year);
		ListView list = activity.findViewById(R.id.listview1);
		// A year is typed first, because the filter button does nothing without one.
		activity.findViewById(R.id.imageview21).performClick();
		// The reload empties the shown list before the new records come in: the list must be told
		// at each step, or it lays out rows that are gone.
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		// Each task runs alone and the list's count is checked against the adapter's after it, so
		// a step that empties the data without telling the list fails at once.
		while (!looper.isIdle()) {
			looper.runOneTask();
			assertEquals(list.getAdapter().getCount(), list.getCount());
		}
		Screens.waitAndIdle(0);

		// A completed month filter sets "search" to "true" in the "attendance" preferences.
		assertEquals("true", Screens.prefs("attendance").getString("search", ""));
		assertEquals("1h : 30mn", Screens.text(activity, R.id.textview7TotalHour));
		assertEquals("3h : 45mn", Screens.text(activity, R.id.textview9TotalHourYear));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Jour 6", Screens.rowText(list, 0, R.id.t_Full_Date));
		assertEquals("0h : 30mn", Screens.rowText(list, 0, R.id.totalHeure));
		assertEquals("Jour 2", Screens.rowText(list, 1, R.id.t_Full_Date));
		// a6 comes before a2, and 60 minutes shows as "1h : 0mn", with the minutes not padded.
		assertEquals("1h : 0mn", Screens.rowText(list, 1, R.id.totalHeure));
		assertFalse(Screens.loaderShowing());
	}

	@Test
	public void searchKeepsTheRecordsWhoseDatetrackHoldsTheText() {
		records();
		Activity activity = open();
		EditText search = activity.findViewById(R.id.edittext1Search);
		ListView list = activity.findViewById(R.id.listview1);
		// No datetrack holds "13/", since no month is 13.
		search.setText("13/");
		assertEquals(0, list.getAdapter().getCount());
		// Only this month's a1 is loaded, and its datetrack holds the month followed by the year's
		// first two digits.
		search.setText(month + "/" + year.substring(0, 2));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Jour 1", Screens.rowText(list, 0, R.id.t_Full_Date));
		// An empty search gives back the one loaded row.
		search.setText("");
		assertEquals(1, list.getAdapter().getCount());
	}

	@Test
	public void aRecordWithoutExitTimeWaitsAndIsLeftOutOfTheTotals() {
		records();
		// An exit of "0" means no exit yet: the row shows "En attente..." and its 540 minutes
		// count in neither total, which stay 2h15 and 3h15.
		record("a6", "p1", "6e A", month + "/" + year, "540", "0", "Jour 6");
		Activity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Jour 6", Screens.rowText(list, 0, R.id.t_Full_Date));
		assertEquals("En attente...", Screens.rowText(list, 0, R.id.totalHeure));
		assertEquals("2h : 15mn", Screens.text(activity, R.id.textview7TotalHour));
		assertEquals("3h : 15mn", Screens.text(activity, R.id.textview9TotalHourYear));
	}

	@Test
	public void noRecordsAtAllSaysSoAndClosesTheLoader() {
		// With no records at all, opening shows the French no-data toast and must still close the
		// loader.
		Activity activity = open();
		assertEquals("Pas de données disponible", ShadowToast.getTextOfLatestToast());
		assertFalse(Screens.loaderShowing());
		((EditText) activity.findViewById(R.id.edittext1Search)).setText("x");
		assertEquals("No data", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.edittext2YearFilter)).setText(year);
		// A filter run on an empty node must also end with the loader closed.
		activity.findViewById(R.id.imageview21).performClick();
		Screens.waitAndIdle(0);
		assertFalse(Screens.loaderShowing());

		// Records that come later are still found by the month filter.
		records();
		activity.findViewById(R.id.imageview21).performClick();
		Screens.waitAndIdle(0);
		assertEquals("2h : 15mn", Screens.text(activity, R.id.textview7TotalHour));
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
		assertFalse(Screens.loaderShowing());
	}

	@Test
	public void theMonthFilterNeedsTheNetworkAndAYear() {
		records();
		Activity activity = open();
		// With the year field empty the filter does nothing: no loader is shown and the "search"
		// flag is not set.
		activity.findViewById(R.id.imageview21).performClick();
		assertFalse(Screens.loaderShowing());
		assertEquals("", Screens.prefs("attendance").getString("search", ""));

		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a year but no network, the filter stops with "No internet..." and still sets no
		// flag.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((EditText) activity.findViewById(R.id.edittext2YearFilter)).setText(year);
		activity.findViewById(R.id.imageview21).performClick();
		assertEquals("No internet...", ShadowToast.getTextOfLatestToast());
		assertEquals("", Screens.prefs("attendance").getString("search", ""));
	}
}
