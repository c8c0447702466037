/*
 * Robolectric tests for the screen that runs a 12-question test. open() writes the handover
 * TakeTestActivity leaves in preferences and starts the activity through a controller, so tests
 * can drive its lifecycle. Answers are tapped and the 800 ms step after each is run at once, and
 * time-outs run the private one-second countdown task directly. Results are read from "quizdone",
 * "quiztrack", "notification center" and "onlinetrack". The tests cover a full run, time-outs, a
 * late answer, abandoning, a screen destroyed mid-send and an offline finish.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.google.firebase.database.LocalStoreReset;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import org.junit.After;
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
public class TestTakerActivityTest {

	/**
	 * Kept so tests can pause, stop, restart or destroy the screen; activity is its instance.
	 */
	private ActivityController<TestTakerActivity> controller;
	private TestTakerActivity activity;

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	@After
	public void stopTimer() {
		// Stops the screen's countdown after each test through Quizzes, using the activity opened
		// by the test.
		Quizzes.stopTimer(activity);
	}

	/** Student s1 of class L1 starts test q1 of teacher p1 (12 questions of 2 points, answer 1) as TakeTestActivity hands it over. */
	private void open() {
		// Mirrors what TakeTestActivity saves when a test starts: the quiz as JSON, a total of 24
		// and "initializer" set to "true".
		Screens.prefs("student").edit().putString("id", "s1").putString("nom", "Awa Ba").putString("cla", "L1").putString("photo", "")
				.putString("quiz", new Gson().toJson(Quizzes.quiz("q1", "p1", "L1", Quizzes.AHEAD)))
				.putString("quizTotal", "24").putString("initializer", "true").commit();
		Screens.prefs("nativeAd").edit().putString("violation", "").commit();
		// setup() runs create, start and resume before the idle below flushes posted work.
		controller = Robolectric.buildActivity(TestTakerActivity.class).setup();
		activity = controller.get();
		Screens.waitAndIdle(0);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Taps choice 1, 2 or 3, then runs the step that follows 800 ms later. */
	private void answer(int choice) {
		// Any choice other than 1 or 2 taps linearR3.
		activity.findViewById(choice == 1 ? R.id.linearR1 : choice == 2 ? R.id.linearR2 : R.id.linearR3).performClick();
		Quizzes.runStepNow(activity);
	}

	/** Lets the question run out: the screen's own one-second countdown, run tick by tick without the real wait. */
	private void timeOut() {
		// Reads the screen's private countdown task, so its run() can be called directly on the
		// test thread.
		TimerTask countdown = (TimerTask) Quizzes.field(activity, "countdown");
		// Ticks until the timer reads "30", that is, reset for the next question. The 31-tick
		// bound makes a timer that never resets fail the assertion instead of looping.
		for (int tick = 0; tick < 31 && !text(R.id.textview46Timing).equals("30"); tick++) {
			countdown.run();
		}
		assertEquals("30", text(R.id.textview46Timing));
	}

	/** The question timer shows the same second after more than a second (once the ticks posted before it stopped are in). */
	private void assertCountdownStopped() {
		Screens.waitAndIdle(0);
		String timing = text(R.id.textview46Timing);
		// Waits 1300 ms, longer than one tick, so a running countdown would have changed the text.
		Screens.waitAndIdle(1300);
		assertEquals(timing, text(R.id.textview46Timing));
	}

	private static HashMap<String, Object> result() {
		Map<String, HashMap<String, Object>> done = Records.read("quizdone");
		// Exactly one result may be posted per run.
		assertEquals(1, done.size());
		return done.values().iterator().next();
	}

	@Test
	public void answeringTheTwelveQuestionsPostsTheResult() {
		// The teacher's photo is read from "Liste prof" while the result is built.
		Records.put("Liste prof", "p1", "Photo", "https://photos.example/p1.png");
		open();
		assertEquals("1", text(R.id.quizLevel));
		assertEquals("Question 1?", text(R.id.textview48QuiQuest));
		assertEquals("A 1", text(R.id.qCh1));
		// The student is listed in "onlinetrack" while the test runs and is removed at the end.
		assertEquals("s1", Records.read("onlinetrack").get("s1").get("id"));
		// Choice 1 is right, so questions 1 to 9 are right; choice 2 for 10 to 12 is wrong: 9 × 2
		// = 18 of 24.
		for (int n = 1; n <= 9; n++) {
			answer(1);
		}
		assertEquals("10", text(R.id.quizLevel));
		assertEquals("B 10", text(R.id.qCh2));
		for (int n = 10; n <= 12; n++) {
			answer(2);
		}

		assertCountdownStopped();
		HashMap<String, Object> result = result();
		assertEquals("18 Sur 24", result.get("scores"));
		assertEquals("Réussi", result.get("test statut"));
		assertEquals("q1", result.get("keyTrack"));
		assertEquals("Awa Ba", result.get("nom complet"));
		assertEquals("p1", result.get("id professeur"));
		String report = result.get("rapport").toString();
		assertTrue(report.contains("Réponses correcte: 9\nRéponses incorrecte: 3"));
		// Each wrong answer appears in the report with its question and the chosen text.
		assertTrue(report.contains("Question:\nQuestion 12?\nRéponse incorrecte:\nB 12"));
		assertEquals("s1q1", Records.read("quiztrack").get("s1q1").get("key"));
		List<HashMap<String, Object>> notices = new ArrayList<>(Records.read("notification center").values());
		// Two notices: the teacher's first, then the student's, whose message starts with
		// "rapport2".
		assertEquals(2, notices.size());
		assertEquals("p1", notices.get(0).get("receiver"));
		assertEquals("s1", notices.get(1).get("receiver"));
		assertTrue(notices.get(1).get("msg").toString().startsWith(result.get("rapport2").toString()));

		// while the result is sent, the student leaves the app and comes back, and the teacher's photo changes
		controller.pause().stop().start().resume();
		Records.put("Liste prof", "p1", "Photo", "https://photos.example/p1-new.png");
		Screens.waitAndIdle(0);
		Quizzes.runStepNow(activity);
		assertEquals(TakeTestActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
		assertTrue(Records.read("onlinetrack").isEmpty());
		// The end of the test resets "quizTotal" to "0" and "violation" to "false".
		assertEquals("0", Screens.prefs("student").getString("quizTotal", ""));
		assertEquals("false", Screens.prefs("nativeAd").getString("violation", ""));
	}

	@Test
	public void aQuestionLeftThirtySecondsCountsAsWrong() {
		open();
		// Question 1 runs out, counts as wrong and the screen moves to question 2.
		timeOut();
		assertEquals("2", text(R.id.quizLevel));
		assertEquals("Question 2?", text(R.id.textview48QuiQuest));
		// Questions 2 to 11 are right and 12 runs out: 10 × 2 = 20 of 24.
		for (int n = 2; n <= 11; n++) {
			answer(1);
		}
		timeOut();

		HashMap<String, Object> result = result();
		assertEquals("20 Sur 24", result.get("scores"));
		String report = result.get("rapport").toString();
		assertTrue(report.contains("Réponses correcte: 10\nRéponses incorrecte: 2"));
		// The report lists question 12's time-out before question 1's.
		assertTrue(report.contains("Question:\nQuestion 12?\nRéponse incorrecte:\n(aucune) temps ecoulé*\nQuestion:\nQuestion 1?\nRéponse incorrecte:\n(aucune) temps ecoulé*"));
		assertEquals("false", Screens.prefs("student").getString("initializer", ""));
		// the last time-out stops the countdown: cancelling it again finds it cancelled
		assertFalse(((TimerTask) Quizzes.field(activity, "countdown")).cancel());
	}

	@Test
	public void anAnswerJustBeforeTheTimeLimitMovesOnOnceAndCountsAsGiven() {
		open();
		// The answer is tapped but its step is not run, so the time-out and the answer's step both
		// come due.
		activity.findViewById(R.id.linearR1).performClick();
		timeOut();
		Screens.waitAndIdle(1000);
		// The screen moves only one question on, and the answer counts: all 12 right gives 24 of
		// 24.
		assertEquals("2", text(R.id.quizLevel));
		assertEquals("Question 2?", text(R.id.textview48QuiQuest));
		for (int n = 2; n <= 12; n++) {
			answer(1);
		}

		HashMap<String, Object> result = result();
		assertEquals("24 Sur 24", result.get("scores"));
		assertTrue(result.get("rapport").toString().contains("Réponses correcte: 12\nRéponses incorrecte: 0"));
	}

	@Test
	public void abandoningCountsTheTestAsTakenWithoutResultAndStopsTheCountdown() {
		open();
		answer(1);
		activity.onBackPressed();
		// Confirming the abandon records the test as taken in "quiztrack" without any "quizdone"
		// result.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals("s1q1", Records.read("quiztrack").get("s1q1").get("key"));
		assertTrue(Records.read("quizdone").isEmpty());
		assertEquals("Succès", ShadowToast.getTextOfLatestToast());
		assertEquals(TakeTestActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());

		assertCountdownStopped();
	}

	@Test
	public void aScreenDestroyedWhileTheResultIsSentOpensNothingAfterwards() {
		open();
		for (int n = 1; n <= 12; n++) {
			answer(1);
		}
		assertEquals(1, Records.read("quizdone").size());
		// Destroyed right after the result is saved; the 3300 ms idle runs any delayed step, which
		// must open no screen.
		controller.pause().stop().destroy();
		Screens.waitAndIdle(3300);
		assertNull(Screens.started(activity));
	}

	@Test
	public void offlineTheLastAnswerSaysNoInternetAndNothingMore() {
		open();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device offline.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		for (int n = 1; n <= 12; n++) {
			answer(1);
		}
		// The last answer toasts "No internet", the countdown stops and no result is saved.
		assertEquals("No internet", ShadowToast.getTextOfLatestToast());
		assertCountdownStopped();
		assertTrue(Records.read("quizdone").isEmpty());
	}
}
