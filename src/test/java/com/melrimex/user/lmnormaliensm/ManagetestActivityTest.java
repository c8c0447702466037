package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.LocalStoreReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ManagetestActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	/**
	 * Teacher p1 of class L1 with an open test q1 and an expired test q2; q3 (another teacher)
	 * and q4 (another class) are not theirs to manage.
	 */
	private static ManagetestActivity open() {
		Quizzes.put("quiz", "q1", Quizzes.quiz("q1", "p1", "L1", Quizzes.AHEAD));
		Quizzes.put("quiz", "q2", Quizzes.quiz("q2", "p1", "L1", Quizzes.PAST));
		Quizzes.put("quiz", "q3", Quizzes.quiz("q3", "p2", "L1", Quizzes.AHEAD));
		Quizzes.put("quiz", "q4", Quizzes.quiz("q4", "p1", "L2", Quizzes.AHEAD));
		Screens.prefs("professeur").edit().putString("id", "p1").putString("cla", "L1").commit();
		ManagetestActivity activity = Robolectric.buildActivity(ManagetestActivity.class).setup().get();
		Screens.waitAndIdle(0);
		return activity;
	}

	private static View row(ManagetestActivity activity, int position) {
		ListView list = activity.findViewById(R.id.listview1);
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
	}

	@Test
	public void listsTheTeachersOwnTestsNewestFirstWithTheirStatus() {
		ManagetestActivity activity = open();
		ListView list = activity.findViewById(R.id.listview1);
		assertEquals(2, list.getAdapter().getCount());
		View expired = row(activity, 0);
		assertEquals("Matière: Maths q2", text(expired, R.id.matiere));
		assertEquals("Status: Temps ecoulé", text(expired, R.id.textview4));
		assertEquals("24", text(expired, R.id.totalpoints));
		assertEquals(View.VISIBLE, expired.findViewById(R.id.linear9).getVisibility());
		View open = row(activity, 1);
		assertEquals("Matière: Maths q1", text(open, R.id.matiere));
		assertEquals("Status: En ligne", text(open, R.id.textview4));
	}

	@Test
	public void deleteRemovesTheTestAndReloadsTheList() {
		ManagetestActivity activity = open();
		row(activity, 1).findViewById(R.id.imageview3Delete).performClick();
		confirm();
		assertEquals("[q2, q3, q4]", Quizzes.read("quiz").keySet().toString());
		assertEquals(1, ((ListView) activity.findViewById(R.id.listview1)).getAdapter().getCount());
		assertEquals("Matière: Maths q2", text(row(activity, 0), R.id.matiere));
		assertEquals("Succès", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void openingResultsStoresTheTestKeyForTheResultsScreen() {
		ManagetestActivity activity = open();
		row(activity, 0).findViewById(R.id.textview3TrakThisTest).performClick();
		confirm();
		assertEquals("q2", Screens.prefs("professeur").getString("quizTrack", ""));
		assertEquals(TestManagerViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
