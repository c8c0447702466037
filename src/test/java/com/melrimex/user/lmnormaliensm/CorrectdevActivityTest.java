/*
 * Tests the teacher's grading screen for one pending submission, seeded both as a pendingTask
 * record and as devdetail prefs. A note is required on either sending path: sending directly, or
 * accepting the policy, picking a file through a get-content picker and confirming the upload. On
 * success the record turns from pending to done with the note, and exactly one notification for
 * the student is written. The devdetail devkey is also cleared and the progress dialog closes. On
 * every refusal shown here, the record stays pending.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.firebase.database.LocalStoreReset;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CorrectdevActivityTest {

	/**
	 * Holds the picked files; JUnit deletes the folder after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Push key of the record seeded by open, read back by the assertions.
	 */
	private String key;

	@Before
	public void reset() {
		LocalStoreReset.clear();
	}

	@After
	public void stopTimers() throws IllegalAccessException {
		// @After runs even when a test fails, so Homework.stopTimers is called after every test,
		// passed or failed.
		Homework.stopTimers();
	}

	/** A pending submission as TaskpendingprofActivity hands it over (attachement: the student's file or ""). */
	private CorrectdevActivity open(String attachement) {
		// The record also stores its own push key under key, and starts with status pending and an
		// empty note.
		key = Records.push("pendingTask", "statut", "pending", "task", "Rédaction", "sender", "stud-M", "receiver", "prof7",
				"classe", "NS1", "nom complet", "Marie Louis", "note", "", "attachement", attachement, "devkey", "dev-1");
		Records.put("pendingTask", key, "key", key);
		// Salle is set only in these prefs, yet the sent record holds it, so the update carries
		// values from the prefs as well as from the record.
		Screens.prefs("devdetail").edit().putString("key", key).putString("task", "Rédaction").putString("sender", "stud-M")
				.putString("receiver", "prof7").putString("classe", "NS1").putString("nom complet", "Marie Louis")
				.putString("attachement", attachement).putString("salle", "Salle C").putString("vacation", "AM")
				.putString("photo", "").putString("photo student", "").putString("devkey", "dev-1").commit();
		Screens.prefs("cle").edit().putString("cle", "dev-1").commit();
		// This teacher name is the one quoted in the notification text.
		Screens.prefs("professeur").edit().putString("nom complet", "Jean Paul").commit();
		Homework.grantStorage();
		return Homework.open(CorrectdevActivity.class);
	}

	private static void note(CorrectdevActivity activity, String note) {
		((EditText) activity.findViewById(R.id.edittext4not)).setText(note);
	}

	/**
	 * Fails unless the notification store holds exactly one entry, then returns that entry.
	 */
	private static HashMap<String, Object> onlyNotification() {
		Map<String, HashMap<String, Object>> notifications = Records.read("notification center");
		assertEquals(1, notifications.size());
		return notifications.values().iterator().next();
	}

	/** Accepts the policy, then answers the file picker with the given file. */
	private static void pick(CorrectdevActivity activity, File file) {
		// Upload first shows the policy dialog. After its positive button the screen must start a
		// get-content picker, whose result is then fed back as a file URI.
		activity.findViewById(R.id.button2upload).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Screens.waitAndIdle(0);
	}

	@Test
	public void anEmptyNoteIsRefused() {
		CorrectdevActivity activity = open("");
		activity.findViewById(R.id.button1send).performClick();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("La note ne doit être pas vide", shadowOf(error).getMessage().toString());
		// The upload path checks the note too: once the policy is accepted, it shows the same
		// error and starts no picker.
		activity.findViewById(R.id.button2upload).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals("La note ne doit être pas vide", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals("pending", Records.read("pendingTask").get(key).get("statut"));
		assertTrue(Records.read("notification center").isEmpty());
	}

	@Test
	public void aNoteMarksTheSubmissionDoneNotifiesTheStudentAndClosesTheDialog() {
		CorrectdevActivity activity = open("");
		// With no attachment, the task field shows the task text itself.
		assertEquals("Rédaction", Screens.text(activity, R.id.edittext1tsk));
		note(activity, "7");
		activity.findViewById(R.id.button1send).performClick();
		Screens.waitAndIdle(0);

		HashMap<String, Object> record = Records.read("pendingTask").get(key);
		assertEquals("done", record.get("statut"));
		assertEquals("7", record.get("note"));
		assertEquals("Rédaction", record.get("task"));
		// With no file sent, the empty attachment is kept.
		assertEquals("", record.get("attachement"));
		assertEquals("dev-1", record.get("devkey"));
		assertEquals("Salle C", record.get("salle"));
		HashMap<String, Object> notification = onlyNotification();
		assertEquals("stud-M", notification.get("receiver"));
		assertEquals("prof7", notification.get("sender"));
		// The message gives name, teacher, note and class on separate lines, then a line of stars
		// and the task.
		assertEquals("Correction devoir terminée\nNom complet: Marie Louis\nNom du prof: Jean Paul\nNote: 7\nClasse: NS1\nDevoir\n"
				+ "****************************************\nRédaction", notification.get("msg"));
		// The default x proves devkey was overwritten with an empty string rather than removed.
		assertEquals("", Screens.prefs("devdetail").getString("devkey", "x"));
		assertEquals("Success", ShadowToast.getTextOfLatestToast());

		// The send shows a progress dialog, which must be closed once the write has succeeded.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		assertFalse(progress.isShowing());
		assertEquals("", Screens.text(activity, R.id.edittext4not));
	}

	@Test
	public void aCorrectedFileIsStoredAndItsUrlSentWithTheNote() throws Exception {
		File corrected = folder.newFile("corrige.pdf");
		Files.write(corrected.toPath(), "copie corrigée".getBytes("UTF-8"));
		CorrectdevActivity activity = open("");
		note(activity, "9");
		pick(activity, corrected);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Êtes-vous sûre de vouloir envoyer ce fichier?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);

		HashMap<String, Object> record = Records.read("pendingTask").get(key);
		assertEquals("done", record.get("statut"));
		assertEquals("9", record.get("note"));
		// The attachment now holds the stored file's URL. The stored name keeps the picked name
		// after an underscore, and its bytes match the original.
		String url = record.get("attachement").toString();
		File stored = new File(Uri.parse(url).getPath());
		assertTrue(stored.getName().endsWith("_corrige.pdf"));
		assertArrayEquals(Files.readAllBytes(corrected.toPath()), Files.readAllBytes(stored.toPath()));
		// With a file, the message ends with a download line, the star line and the URL.
		assertTrue(onlyNotification().get("msg").toString().endsWith("Telecharger votre devoir via ce lien\n"
				+ "****************************************\n" + url));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFileGoneBeforeTheUploadShowsTheErrorAndClosesTheDialog() throws Exception {
		File corrected = folder.newFile("corrige.pdf");
		Files.write(corrected.toPath(), "copie corrigée".getBytes("UTF-8"));
		CorrectdevActivity activity = open("");
		note(activity, "9");
		pick(activity, corrected);
		// Deleting the picked file after the pick but before confirming makes the upload fail.
		assertTrue(corrected.delete());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);

		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Réessayer", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// the progress dialog is closed: only the error is left
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertEquals(dialog == error, dialog.isShowing());
		}
		assertEquals("pending", Records.read("pendingTask").get(key).get("statut"));
	}

	@Test
	public void pickedFilesFailingTheChecksAreNotSent() throws Exception {
		CorrectdevActivity activity = open("");
		note(activity, "9");
		// An existing empty file, a missing file and an oversized one are each refused right after
		// the pick, each after accepting the policy again.
		pick(activity, folder.newFile("vide.pdf"));
		assertEquals("Cannot upload empty file", ShadowToast.getTextOfLatestToast());
		pick(activity, new File(folder.getRoot(), "absent.pdf"));
		assertEquals("Empty File", ShadowToast.getTextOfLatestToast());
		File big = folder.newFile("gros.pdf");
		try (RandomAccessFile file = new RandomAccessFile(big, "rw")) {
			// 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the 10 MB the message states;
			// setLength sizes the file without writing data.
			file.setLength(10 * 1024 * 1024 + 1);
		}
		pick(activity, big);
		assertEquals("Le fichier est trop volumineux Max: 10 MB", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// None of the three refusals touched the record.
		assertEquals("pending", Records.read("pendingTask").get(key).get("statut"));
	}

	@Test
	public void theStudentsFileOpensFromTheTaskFieldAndBackReturnsToTheList() {
		// A non-empty attachment replaces the task text with a prompt; tapping the field opens the
		// attachment URI with ACTION_VIEW.
		CorrectdevActivity activity = open("file:/tmp/devoir.pdf");
		EditText task = activity.findViewById(R.id.edittext1tsk);
		assertEquals("Toucher le texte afin d'ouvrir le fichier svp...", task.getText().toString());
		task.performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("file:/tmp/devoir.pdf", view.getDataString());

		activity.onBackPressed();
		// Back returns to the pending list and finishes this screen.
		assertEquals(TaskpendingprofActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}
}
