/*
 * Tests the quiz-authoring screen. The teacher's id, name and class come from the professeur
 * prefs, and the photo from the Liste prof record for that id. Questions are entered one by one
 * with the next button, while sizeOfQuiz shows the number of the question being typed. After the
 * twelfth, a ready dialog appears, and confirming it writes one quiz record and one notification
 * to the class. A later step, run by hand here, reports success and offers to start another test.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.LocalStoreReset;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreatEvaluationActivityTest {

	private CreatEvaluationActivity activity;

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	@After
	public void stopTimer() {
		Quizzes.stopTimer(activity);
	}

	/** Teacher p1 of class L1, whose photo is in the teachers' list. */
	private CreatEvaluationActivity open() {
		Records.put("Liste prof", "p1", "Photo", "https://photos.example/p1.png");
		Screens.prefs("professeur").edit().putString("id", "p1").putString("nom complet", "M. Diallo").putString("cla", "L1").commit();
		activity = Screens.open(CreatEvaluationActivity.class);
		return activity;
	}

	private void type(int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Fills question n (answer 1 + n % 3, 2 points) and taps "suivant". */
	private void question(int n) {
		type(R.id.qQuestion, "Question " + n + "?");
		type(R.id.qCh1, "A " + n);
		type(R.id.qCh2, "B " + n);
		type(R.id.qCh3, "C " + n);
		type(R.id.qAnswer, String.valueOf(1 + n % 3));
		type(R.id.points, "2");
		activity.findViewById(R.id.btnNxt).performClick();
	}

	private static void press(int which) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		Screens.waitAndIdle(0);
	}

	/** Describes the test, picks 5 January 2099 as deadline, enters the 12 questions and sends them. */
	private void publish() {
		type(R.id.qDescrip, "Révision chapitre 2");
		type(R.id.qMatiere, "Maths");
		activity.findViewById(R.id.linear157).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months start at 0, so month 0 is shown as 1; the day/month/year text is not
		// zero padded.
		picker.updateDate(2099, 0, 5);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals("5/1/2099", text(R.id.date));
		for (int n = 1; n <= 12; n++) {
			question(n);
		}
		assertEquals("Votre test est prêt!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The next button hides once the twelfth question is in.
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.btnNxt).getVisibility());
		press(DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void publishingWritesTheTestAndNotifiesTheClass() {
		open();
		publish();
		Map<String, HashMap<String, Object>> quizzes = Records.read("quiz");
		assertEquals(1, quizzes.size());
		String key = quizzes.keySet().iterator().next();
		HashMap<String, Object> quiz = quizzes.get(key);
		// This is the record's exact field count, so adding or dropping any field fails here.
		assertEquals(83, quiz.size());
		assertEquals(key, quiz.get("key"));
		assertEquals("p1", quiz.get("id"));
		assertEquals("L1", quiz.get("classe"));
		assertEquals("M. Diallo", quiz.get("nom complet"));
		assertEquals("https://photos.example/p1.png", quiz.get("photo"));
		assertEquals("Maths", quiz.get("matiere"));
		assertEquals("5/1/2099", quiz.get("date limite"));
		// Unlike the displayed text, the tracking date is year, month and day as zero-padded
		// digits, which sort as text in date order.
		assertEquals("20990105", quiz.get("date track limit"));
		assertEquals("Question 12?", quiz.get("question12"));
		assertEquals("C 12", quiz.get("choix3Q12"));
		// Question 12's answer is 1 + 12 % 3 = 1.
		assertEquals("1", quiz.get("reponseQ12"));
		assertEquals("2", quiz.get("pointQ7"));

		HashMap<String, Object> notice = Records.read("notification center").values().iterator().next();
		assertEquals("L1", notice.get("receiver"));
		assertEquals("p1", notice.get("sender"));
		assertEquals("Révision chapitre 2", notice.get("msg"));

		// The success toast and the follow-up question come from a later step of the screen,
		// forced to run here.
		Quizzes.runStepNow(activity);
		assertEquals("Success votre test est en ligne", ShadowToast.getTextOfLatestToast());
		assertEquals("Voulez-vous ajouter un autre test?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aQuestionNeedsAllItsFieldsAndAnAnswerFromOneToThree() {
		open();
		type(R.id.qQuestion, "Question 1?");
		type(R.id.qCh1, "A");
		type(R.id.qCh2, "B");
		type(R.id.qCh3, "C");
		type(R.id.points, "2");
		// The answer is left empty, so the screen asks for all fields.
		activity.findViewById(R.id.btnNxt).performClick();
		assertEquals("Veuillez completer toutes les infos", ShadowToast.getTextOfLatestToast());

		// 4 is outside 1..3 and is refused; the counter and the typed question are left as they
		// were.
		type(R.id.qAnswer, "4");
		activity.findViewById(R.id.btnNxt).performClick();
		assertEquals("Réponse incorrecte", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(R.id.sizeOfQuiz));
		assertEquals("Question 1?", text(R.id.qQuestion));
	}

	@Test
	public void previousBringsBackTheQuestionBefore() {
		open();
		question(1);
		question(2);
		// Two questions are entered, so the counter shows 3, the one now being typed.
		assertEquals("3", text(R.id.sizeOfQuiz));
		activity.findViewById(R.id.btnPrecedent).performClick();
		// Going back asks for confirmation; confirming reloads question 2 with answer 1 + 2 % 3 =
		// 3.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("2", text(R.id.sizeOfQuiz));
		assertEquals("Question 2?", text(R.id.qQuestion));
		assertEquals("A 2", text(R.id.qCh1));
		assertEquals("C 2", text(R.id.qCh3));
		assertEquals("3", text(R.id.qAnswer));
		assertEquals("2", text(R.id.points));
	}

	@Test
	public void afterPublishingASecondTestCanBeEntered() {
		open();
		publish();
		Quizzes.runStepNow(activity);
		// Accepting another test resets the form: question 1, the date placeholder, an empty
		// description and a visible next button.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("1", text(R.id.sizeOfQuiz));
		assertEquals("Date limite?", text(R.id.date));
		assertEquals("", text(R.id.qDescrip));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnNxt).getVisibility());
		question(1);
		assertEquals("2", text(R.id.sizeOfQuiz));
		// Entering a question still clears its field for the next one.
		assertEquals("", text(R.id.qQuestion));
	}
}
