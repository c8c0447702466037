/*
 * Robolectric tests for the student profile screen, which reads one student record from a class
 * node and fills eleven text fields. Each test writes records with record() and sets the student
 * id and class in prefs. The class decides which node is read: "2ème AF" is read from l2, NS4 from
 * lns4, and an empty class still finds a record under l9. The tests also check that a destroyed
 * screen ignores later data and that both exits lead to the student home.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudprofileActivityTest {

	@Before
	public void reset() {
		// Clears the store so records from other tests cannot be the ones shown.
		LocalStoreReset.clear();
	}

	/** A student record under its class node, as the school's admin screens outside this code base keep it. */
	private static void record(String node, String id, String name, String statusKey) {
		// statusKey lets a test store the status under "Account statut" or "account statut". Every
		// other field uses fixed names and values.
		Records.put(node, id, "Nom complet", name, "Classe", "2ème AF", "Sexe", "Féminin", "Annee academique", "2026-2027",
				"Nom utilisateur", "marie.j", "ID", id, statusKey, "Actif", "Personne responsable", "Paul Joseph",
				"Date naissance", "01/02/2018", "Adresse", "12 rue Capois", "Telephone", "+509 3700 0000");
	}

	private static StudprofileActivity open(String cla) {
		Screens.prefs("student").edit().putString("id", "S1").putString("cla", cla).commit();
		return Screens.open(StudprofileActivity.class);
	}

	@Test
	public void showsTheElevenFieldsOfTheStudentRecordInTheClassNode() {
		// Two students share the node; the screen must pick S1, the id in prefs.
		record("l2", "S2", "Autre Élève", "Account statut");
		record("l2", "S1", "Marie Joseph", "Account statut");
		StudprofileActivity activity = open("2ème AF");

		assertEquals("Marie Joseph", Screens.text(activity, R.id.textview1Name));
		assertEquals("2ème AF", Screens.text(activity, R.id.textview1Clss));
		assertEquals("Féminin", Screens.text(activity, R.id.textview4sex));
		assertEquals("2026-2027", Screens.text(activity, R.id.textview5acdemic));
		assertEquals("marie.j", Screens.text(activity, R.id.textview11User));
		assertEquals("S1", Screens.text(activity, R.id.textview13Id));
		assertEquals("Actif", Screens.text(activity, R.id.textview15Statut));
		assertEquals("Paul Joseph", Screens.text(activity, R.id.textview17Resp));
		assertEquals("01/02/2018", Screens.text(activity, R.id.textview21dob));
		assertEquals("12 rue Capois", Screens.text(activity, R.id.textview25Adress));
		assertEquals("+509 3700 0000", Screens.text(activity, R.id.textview29Phon));
		// the asset font loaded: no "Error Loading Font" toast
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lowerCaseStatusKeyIsTheFallback() {
		// Only the lower-case status key is written, and the status is still shown.
		record("lns4", "S1", "Marie Joseph", "account statut");
		StudprofileActivity activity = open("NS4");

		assertEquals("Actif", Screens.text(activity, R.id.textview15Statut));
	}

	@Test
	public void unlistedClassLooksInEveryClassNode() {
		record("l9", "S1", "Marie Joseph", "Account statut");
		// An empty class still finds the record under l9.
		StudprofileActivity activity = open("");

		assertEquals("Marie Joseph", Screens.text(activity, R.id.textview1Name));
	}

	@Test
	public void buttonAndBackReturnToTheStudentHome() {
		Screens.prefs("student").edit().putString("id", "S1").putString("cla", "2ème AF").commit();
		// The controller is kept so the screen can be destroyed later in the test.
		ActivityController<StudprofileActivity> screen = Robolectric.buildActivity(StudprofileActivity.class).setup();
		Screens.waitAndIdle(0);
		StudprofileActivity activity = screen.get();
		activity.findViewById(R.id._fab).performClick();
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
		// After destroy, a record written and delivered no longer fills the screen, so the name
		// stays empty.
		screen.pause().stop().destroy();
		record("l2", "S1", "Marie Joseph", "Account statut");
		Screens.waitAndIdle(0);
		assertEquals("", Screens.text(activity, R.id.textview1Name));

		StudprofileActivity again = open("2ème AF");
		// Back from a fresh profile screen also leads to the student home.
		again.onBackPressed();
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(again));
	}
}
