/*
 * Runs the L2 check's success and back-press cases against the "l5" node, reusing
 * L2checkActivityTest's enrol and backEndsTheCheck helpers with the student id stu9.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class L5checkActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
		Screens.prefs("student").edit().putString("id", "stu9").commit();
	}

	@Test
	public void aStudentListedUnderL5ContinuesToTheStudentHome() {
		// Listing under l5 is enough for this screen; the 13.5 s wait takes the clock past its
		// check.
		L2checkActivityTest.enrol("l5", "stu9");
		L5checkActivity activity = Robolectric.buildActivity(L5checkActivity.class).setup().get();

		Screens.waitAndIdle(13500);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear3back).getVisibility());
		activity.findViewById(R.id.button1).performClick();
		// Continuing clears the saved sign-in password here just as the L2 screen does.
		assertEquals("", Screens.prefs("getData").getString("pass", "x"));
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backBeforeTheCheckEndsIt() {
		L2checkActivityTest.enrol("l5", "someone-else");
		L2checkActivityTest.backEndsTheCheck(L5checkActivity.class);
	}
}
