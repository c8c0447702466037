/*
 * Checks the status chooser. A card tap is held behind a policy dialog until the ourprivacy prefs
 * hold state2 as true. The pick is then stored as choice2 in the choice prefs, and the next screen
 * opens only after a delay, which is why the tests wait 7500 ms before looking for it.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ChooserStatutActivityTest {

	/**
	 * setup() takes the activity through create, start and resume, so its views can be clicked.
	 */
	private ChooserStatutActivity open() {
		return Robolectric.buildActivity(ChooserStatutActivity.class).setup().get();
	}

	@Test
	public void acceptingThePolicyReplaysTheStudentPickThenOpensMeclass() {
		ChooserStatutActivity activity = open();
		activity.findViewById(R.id.linearA).performClick();
		AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(policy.isShowing());
		// Nothing is stored while the policy dialog is open; accepting it then applies the tapped
		// card as if it were tapped again.
		assertEquals("", Screens.prefs("choice").getString("choice2", ""));

		policy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals("true", Screens.prefs("ourprivacy").getString("state2", ""));
		assertEquals("stud", Screens.prefs("choice").getString("choice2", ""));
		assertTrue(((RadioButton) activity.findViewById(R.id.radiobutton1)).isChecked());
		// The accepted pick opens nothing at once; the delayed step later opens Meclass and
		// finishes the chooser.
		assertNull(Screens.started(activity));

		Screens.waitAndIdle(7500);
		assertEquals(MeclassActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	/** Also, in the same wait: a chooser destroyed after its card was picked opens nothing. */
	@Test
	public void teacherCardStoresProfThenOpensAutAndALeftChooserOpensNothing() {
		// With the policy already accepted, the card acts at once, with no dialog.
		Screens.prefs("ourprivacy").edit().putString("state2", "true").commit();
		ChooserStatutActivity activity = open();
		activity.findViewById(R.id.linearB).performClick();
		assertEquals("prof", Screens.prefs("choice").getString("choice2", ""));
		assertFalse(activity.findViewById(R.id.linearA).isEnabled());
		// A second chooser picks a card and is destroyed before the delay ends; its pending step
		// must then start nothing.
		ActivityController<ChooserStatutActivity> left = Robolectric.buildActivity(ChooserStatutActivity.class).setup();
		left.get().findViewById(R.id.linearA).performClick();
		left.pause().stop().destroy();

		Screens.waitAndIdle(7500);
		assertEquals(AutActivity.class.getName(), Screens.started(activity));
		// The teacher path opens Aut but keeps the chooser open, unlike the student path.
		assertFalse(activity.isFinishing());
		assertNull(Screens.started(left.get()));
	}

	@Test
	public void decliningThePolicyLeavesItUnacceptedAndPicksNothing() {
		ChooserStatutActivity activity = open();
		activity.findViewById(R.id.linearC).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.waitAndIdle(0);
		// The default x tells a stored empty string from an absent key: declining writes state2 as
		// an empty string.
		assertEquals("", Screens.prefs("ourprivacy").getString("state2", "x"));
		assertEquals("", Screens.prefs("choice").getString("choice2", ""));
		assertNull(Screens.started(activity));
	}

	@Test
	public void backOpensMain() {
		ChooserStatutActivity activity = open();
		activity.onBackPressed();
		assertEquals(MainActivity.class.getName(), Screens.started(activity));
	}
}
