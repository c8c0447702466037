package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalStoreReset;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StudprofileActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	/** A student record under its class node, as the school's admin screens outside this code base keep it. */
	private static void record(String node, String id, String name, String statusKey) {
		HashMap<String, Object> map = new HashMap<>();
		map.put("Nom complet", name);
		map.put("Classe", "2ème AF");
		map.put("Sexe", "Féminin");
		map.put("Annee academique", "2026-2027");
		map.put("Nom utilisateur", "marie.j");
		map.put("ID", id);
		map.put(statusKey, "Actif");
		map.put("Personne responsable", "Paul Joseph");
		map.put("Date naissance", "01/02/2018");
		map.put("Adresse", "12 rue Capois");
		map.put("Telephone", "+509 3700 0000");
		FirebaseDatabase.getInstance().getReference(node).child(id).updateChildren(map);
	}

	private static StudprofileActivity open(String cla) {
		Screens.prefs("student").edit().putString("id", "S1").putString("cla", cla).commit();
		StudprofileActivity activity = Robolectric.buildActivity(StudprofileActivity.class).setup().get();
		Screens.waitAndIdle(0);
		return activity;
	}

	private static String text(StudprofileActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheElevenFieldsOfTheStudentRecordInTheClassNode() {
		record("l2", "S2", "Autre Élève", "Account statut");
		record("l2", "S1", "Marie Joseph", "Account statut");
		StudprofileActivity activity = open("2ème AF");

		assertEquals("Marie Joseph", text(activity, R.id.textview1Name));
		assertEquals("2ème AF", text(activity, R.id.textview1Clss));
		assertEquals("Féminin", text(activity, R.id.textview4sex));
		assertEquals("2026-2027", text(activity, R.id.textview5acdemic));
		assertEquals("marie.j", text(activity, R.id.textview11User));
		assertEquals("S1", text(activity, R.id.textview13Id));
		assertEquals("Actif", text(activity, R.id.textview15Statut));
		assertEquals("Paul Joseph", text(activity, R.id.textview17Resp));
		assertEquals("01/02/2018", text(activity, R.id.textview21dob));
		assertEquals("12 rue Capois", text(activity, R.id.textview25Adress));
		assertEquals("+509 3700 0000", text(activity, R.id.textview29Phon));
		// the asset font loaded: no "Error Loading Font" toast
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lowerCaseStatusKeyIsTheFallback() {
		record("lns4", "S1", "Marie Joseph", "account statut");
		StudprofileActivity activity = open("NS4");

		assertEquals("Actif", text(activity, R.id.textview15Statut));
	}

	@Test
	public void unlistedClassLooksInEveryClassNode() {
		record("l9", "S1", "Marie Joseph", "Account statut");
		StudprofileActivity activity = open("");

		assertEquals("Marie Joseph", text(activity, R.id.textview1Name));
	}

	@Test
	public void buttonAndBackReturnToTheStudentHome() {
		StudprofileActivity activity = open("2ème AF");
		activity.findViewById(R.id._fab).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(Homestudent2Activity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());

		StudprofileActivity again = open("2ème AF");
		again.onBackPressed();
		next = shadowOf(again).getNextStartedActivity();
		assertEquals(Homestudent2Activity.class.getName(), next.getComponent().getClassName());
	}
}
