/*
 * Tests the screen that checks whether the student id saved in the "student" preferences is listed
 * under the "l2" node. After setup, each test advances the clock past the check, then looks at the
 * views, the dialog and the screen started. A listed student gets the back panel and goes on to
 * the student home, with the saved sign-in values wiped. A student who is not listed gets an
 * "Access Denied" dialog and is sent to sign-in with those values kept. The helpers enrol and
 * backEndsTheCheck are also used by the L5 check tests.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.LocalStoreReset;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class L2checkActivityTest {

	@Before
	public void reset() {
		LocalStoreReset.clear();
		Screens.prefs("student").edit().putString("id", "stu7").commit();
		// The saved sign-in values are set so that each test can tell whether the screen cleared
		// them or kept them.
		Screens.prefs("getData").edit().putString("mail", "a@b.c").putString("pass", "secret").commit();
	}

	/**
	 * Writes a record holding only "nom" under the given id with updateChildren, so enrolling
	 * several ids in one node adds to it rather than replacing it.
	 */
	static void enrol(String node, String id) {
		HashMap<String, Object> record = new HashMap<>();
		record.put(id, new HashMap<String, Object>() {{ put("nom", "Ama"); }});
		FirebaseDatabase.getInstance().getReference(node).updateChildren(record);
	}

	@Test
	public void aListedStudentContinuesToTheStudentHome() {
		enrol("l2", "stu7");
		L2checkActivity activity = Robolectric.buildActivity(L2checkActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.linear3back).getVisibility());

		// 13.5 s takes the clock past the 12 s check, so the check has finished before these
		// assertions.
		Screens.waitAndIdle(13500);
		assertEquals(View.GONE, activity.findViewById(R.id.linear2check).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.linear3back).getVisibility());
		activity.findViewById(R.id.button1).performClick();
		assertEquals("", Screens.prefs("getData").getString("mail", "x"));
		assertEquals("", Screens.prefs("getData").getString("pass", "x"));
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStudentNotListedIsDeniedAndSentToSignIn() {
		enrol("l2", "someone-else");
		// The student is listed under l5 only, so this check must deny even though the id exists
		// elsewhere.
		enrol("l5", "stu7");
		L2checkActivity activity = Robolectric.buildActivity(L2checkActivity.class).setup().get();

		Screens.waitAndIdle(13500);
		AlertDialog denied = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Access Denied", shadowOf(denied).getTitle().toString());
		denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals(AutActivity.class.getName(), Screens.started(activity));
		// Denial leaves the saved sign-in values in place, unlike the success path.
		assertEquals("a@b.c", Screens.prefs("getData").getString("mail", ""));
	}

	/** Back at 2 s opens sign-in; the screen is then destroyed, and its 12 s check does nothing more. */
	static void backEndsTheCheck(Class<? extends Activity> check) {
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(check).setup();
		Screens.waitAndIdle(2000);
		screen.get().onBackPressed();
		assertEquals(AutActivity.class.getName(), Screens.started(screen.get()));
		screen.pause().stop().destroy();
		// 2 s + 11 s = 13 s, past the 12 s mark: had the destroyed screen still run its check, a
		// dialog or a further started screen would show here.
		Screens.waitAndIdle(11000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(Screens.started(screen.get()));
	}

	@Test
	public void backBeforeTheCheckEndsIt() {
		enrol("l2", "someone-else");
		backEndsTheCheck(L2checkActivity.class);
	}

	@Test
	public void offlineGivesNoInternetAndSignIn() {
		enrol("l2", "stu7");
		// With no active network the check ends with the "No internet" toast and sign-in, and the
		// back panel stays hidden even though the student is listed.
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		L2checkActivity activity = Robolectric.buildActivity(L2checkActivity.class).setup().get();

		Screens.waitAndIdle(13500);
		assertEquals("No internet", ShadowToast.getTextOfLatestToast());
		assertEquals(AutActivity.class.getName(), Screens.started(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.linear3back).getVisibility());
	}
}
