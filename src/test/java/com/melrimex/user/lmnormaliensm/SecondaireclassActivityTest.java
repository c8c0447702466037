/*
 * Robolectric tests that drive the homework and lesson screen as a teacher and as a student. Each
 * test seeds workTask records through Records and signs in by writing the prefs the screen reads.
 * It then opens the screen, clicks its views and checks the list adapter, the dialogs and toasts,
 * and what the screen wrote back to the database. After each click the looper is idled with
 * Screens.waitAndIdle, so database listeners and scheduled work have run before anything is
 * asserted. The store is cleared before each test and Homework.stopTimers runs after each one.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.LocalStoreReset;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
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
public class SecondaireclassActivityTest {

	/**
	 * Keeps every seeded and picked date in the future whatever year the run happens in. For
	 * example, in a run during 2026 it is 2027, so the picker date becomes "15/1/2027" and the
	 * expiration becomes "20270115".
	 */
	private static final int NEXT_YEAR = Calendar.getInstance().get(Calendar.YEAR) + 1;

	/**
	 * Holds the files handed to the screen as attachments; JUnit creates a fresh folder for each
	 * test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void reset() {
		// Without this, records pushed by an earlier test would show up in the list and break the
		// exact array checks and the isEmpty checks on workTask.
		LocalStoreReset.clear();
	}

	@After
	public void stopTimers() throws IllegalAccessException {
		// JUnit runs @After methods whether the test passed or failed, so this call happens after
		// every test.
		Homework.stopTimers();
	}

	/** A workTask record as this screen writes it (expiration "yyyyMMdd"). */
	private static String item(String sender, String classe, String type, String matiere, String task, String expiration) {
		// The record is first written under a new push key, then its own key is merged in as a
		// "key" field by a second updateChildren. This gives it the same shape the teacher test
		// expects of records the screen creates. All values are strings, and "ms" is the time of
		// seeding.
		String key = Records.push("workTask", "sender", sender, "receiver", classe, "id", sender, "photo", "", "vacation", "AM",
				"salle", "Salle A", "date soumission", "15/1/" + NEXT_YEAR, "date", "lun., 04 janv. 2027 ",
				"ms", String.valueOf(Calendar.getInstance().getTimeInMillis()), "nom complet", "Jean Paul", "attachement", "",
				"task", task, "matiere", matiere, "expiration", expiration, "taskType", type);
		// The seeded records are edited, deleted and tracked by this key (see
		// teacherEditsADevoirUnderTheSameKey and the devtrack record in student()).
		Records.put("workTask", key, "key", key);
		return key;
	}

	/**
	 * The prefs must be in place before the screen is built, because they are written first and
	 * only then is the screen opened.
	 */
	private static SecondaireclassActivity teacher() {
		signInTeacher();
		return Homework.open(SecondaireclassActivity.class);
	}

	private static void signInTeacher() {
		// commit writes synchronously, so the role "prof" is stored before the screen reads it.
		Screens.prefs("choice").edit().putString("choice", "prof").commit();
		// These values are the ones the later checks expect back: "prof7" and "NS1" as sender and
		// receiver of a created record, and "Jean Paul" as the notification sender.
		Screens.prefs("professeur").edit().putString("id", "prof7").putString("cla", "NS1").putString("nom complet", "Jean Paul")
				.putString("photo", "").commit();
		Homework.grantStorage();
	}

	private static ListView list(SecondaireclassActivity activity) {
		// This is the list that holds the devoirs; rows are built through its adapter.
		return activity.findViewById(R.id.listview1);
	}

	/**
	 * Reads the adapter's items rather than the visible rows, so off-screen items count too. The
	 * names come back in adapter order, so the array checks test the order as well as the
	 * contents.
	 */
	private static String[] tasks(SecondaireclassActivity activity) {
		ListView list = list(activity);
		String[] tasks = new String[list.getAdapter().getCount()];
		for (int i = 0; i < tasks.length; i++) {
			// Each item is a HashMap, and its "task" value is what the checks compare. An item
			// without "task" makes toString throw, which fails the test.
			tasks[i] = ((HashMap<?, ?>) list.getAdapter().getItem(i)).get("task").toString();
		}
		return tasks;
	}

	private static void yes() {
		// Presses the positive button of the most recent alert dialog. The idle lets any database
		// work the button starts finish before the caller asserts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
	}

	/** Opens the devoir form and fills it. */
	private static void addDevoir(SecondaireclassActivity activity, String matiere, String task) {
		// The add button only asks for confirmation; the form opens after yes().
		activity.findViewById(R.id.addDev).performClick();
		assertEquals("Êtes-vous sûre de vouloir ajouter ou modifier un devoir?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();
		// Once confirmed, the form's scroll view is shown and the announcement list is hidden.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.vscroll1).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.listAnnonce).getVisibility());
		fill(activity, matiere, task);
	}

	/** Fills the form: the due date through the picker, room and vacation through their spinners. */
	private static void fill(SecondaireclassActivity activity, String matiere, String task) {
		((EditText) activity.findViewById(R.id.editMatiere)).setText(matiere);
		((EditText) activity.findViewById(R.id.edittextDescrip)).setText(task);
		// This view opens the date picker. getLatestDialog returns it because it is the dialog
		// shown last.
		activity.findViewById(R.id.linear81).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 0 is January, as DatePicker months start at zero. The picked date 15 January
		// NEXT_YEAR is what the screen shows as "15/1/NEXT_YEAR".
		picker.updateDate(NEXT_YEAR, 0, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		((Spinner) activity.findViewById(R.id.spinner1)).setSelection(2);
		((Spinner) activity.findViewById(R.id.spinner2)).setSelection(2);
		// Position 2 of the two spinners yields "Salle B" and "PM", as
		// teacherCreatesADevoirWithoutFileAndTheListShowsItOnce checks.
		Screens.waitAndIdle(0);
	}

	/** The only record of node with the given field value. */
	private static Map.Entry<String, HashMap<String, Object>> only(String node, String field, String value) {
		// Stays null until a matching record is found. A second match fails the assertTrue in the
		// loop, so duplicates are caught as well as a missing record.
		Map.Entry<String, HashMap<String, Object>> found = null;
		for (Map.Entry<String, HashMap<String, Object>> entry : Records.read(node).entrySet()) {
			// Calling equals on the expected value means a record lacking the field, or holding
			// null, simply does not match.
			if (value.equals(entry.getValue().get(field))) {
				assertTrue(found == null);
				found = entry;
			}
		}
		assertTrue(found != null);
		return found;
	}

	@Test
	public void teacherCreatesADevoirWithoutFileAndTheListShowsItOnce() {
		// The seeded devoir is due on 1 January next year, so it is listed when the screen opens.
		item("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", NEXT_YEAR + "0101");
		SecondaireclassActivity activity = teacher();
		assertArrayEquals(new String[] {"Exercices 1 à 5"}, tasks(activity));
		addDevoir(activity, "Physique", "Lire le chapitre 2");
		assertEquals("15/1/" + NEXT_YEAR, Screens.text(activity, R.id.edittextDateSoumission));
		assertEquals("Salle B", Screens.text(activity, R.id.edittext3SalleNumber));
		assertEquals("PM", Screens.text(activity, R.id.edittext2Vacation));
		// button2 sends the form.
		activity.findViewById(R.id.button2).performClick();
		Screens.waitAndIdle(0);

		Map.Entry<String, HashMap<String, Object>> created = only("workTask", "task", "Lire le chapitre 2");
		HashMap<String, Object> record = created.getValue();
		// A created record stores its own push key in "key", just as item() does for seeded
		// records.
		assertEquals(created.getKey(), record.get("key"));
		assertEquals("devoir", record.get("taskType"));
		assertEquals("Physique", record.get("matiere"));
		assertEquals("prof7", record.get("sender"));
		assertEquals("NS1", record.get("receiver"));
		assertEquals("Salle B", record.get("salle"));
		assertEquals("PM", record.get("vacation"));
		assertEquals("", record.get("attachement"));
		assertEquals("15/1/" + NEXT_YEAR, record.get("date soumission"));
		// The due date picked in the form is stored twice: in display form in "date soumission"
		// and as "yyyyMMdd" in "expiration", for example "20270115".
		assertEquals(NEXT_YEAR + "0115", record.get("expiration"));
		// Saving also writes one notification for the class NS1.
		HashMap<String, Object> notification = only("notification center", "receiver", "NS1").getValue();
		assertEquals("Vous avez un nouveau devoir", notification.get("msg"));
		assertEquals("Jean Paul", notification.get("sender"));
		assertEquals("Sent..", ShadowToast.getTextOfLatestToast());

		// This runs the looper for seven seconds of real time so that timer tasks scheduled by the
		// save come in. Afterwards the form is hidden, and the new devoir is listed ahead of the
		// seeded one.
		Screens.waitAndIdle(7000);
		assertEquals(View.GONE, activity.findViewById(R.id.vscroll1).getVisibility());
		assertArrayEquals(new String[] {"Lire le chapitre 2", "Exercices 1 à 5"}, tasks(activity));
	}

	@Test
	public void teacherCreatesADevoirWithAFileThatIsStoredAndTheListReloads() throws Exception {
		File sujet = folder.newFile("sujet.pdf");
		// The file is written with content because an empty file is refused when picked (see
		// aFileFailingTheChecksDoesNotStaySelected).
		Files.write(sujet.toPath(), "énoncé".getBytes("UTF-8"));
		item("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", NEXT_YEAR + "0101");
		SecondaireclassActivity activity = teacher();
		addDevoir(activity, "Chimie", "Répondre aux questions");
		pick(activity, sujet);
		assertEquals("Success", ShadowToast.getTextOfLatestToast());
		assertEquals(sujet.getPath(), Screens.text(activity, R.id.edittext2Path));
		activity.findViewById(R.id.button2).performClick();
		Screens.waitAndIdle(0);

		HashMap<String, Object> record = only("workTask", "task", "Répondre aux questions").getValue();
		// "attachement" holds a URI string; parsing it gives the path of the copy the screen
		// stored.
		File stored = new File(Uri.parse(record.get("attachement").toString()).getPath());
		// The stored copy keeps the picked name after an underscore and holds the same bytes as
		// the original.
		assertTrue(stored.getName().endsWith("_sujet.pdf"));
		assertArrayEquals(Files.readAllBytes(sujet.toPath()), Files.readAllBytes(stored.toPath()));
		assertEquals("devoir", record.get("taskType"));
		assertEquals("Vous avez un nouveau devoir", only("notification center", "receiver", "NS1").getValue().get("msg"));

		// Four seconds of real time let the upload bar hide and the list reload.
		Screens.waitAndIdle(4000);
		assertEquals(View.GONE, activity.findViewById(R.id.linear_upload_bar).getVisibility());
		assertArrayEquals(new String[] {"Répondre aux questions", "Exercices 1 à 5"}, tasks(activity));
		// The open button of the new row is visible.
		assertEquals(View.VISIBLE, Screens.row(list(activity), 0).findViewById(R.id.button2Opn).getVisibility());
	}

	@Test
	public void aFileGoneBeforeSendingShowsTheError() throws Exception {
		File sujet = folder.newFile("sujet.pdf");
		Files.write(sujet.toPath(), "énoncé".getBytes("UTF-8"));
		SecondaireclassActivity activity = teacher();
		addDevoir(activity, "Chimie", "Répondre aux questions");
		pick(activity, sujet);
		// The file passes the checks when picked but is gone by the time it is sent.
		assertTrue(sujet.delete());
		activity.findViewById(R.id.button2).performClick();
		Screens.waitAndIdle(0);

		// The send fails with an "Erreur" dialog, the upload bar is hidden again and no workTask
		// record is written.
		assertEquals("Erreur", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.linear_upload_bar).getVisibility());
		assertTrue(Records.read("workTask").isEmpty());
	}

	/** Accepts the policy, then answers the file picker with the given file. */
	private static void pick(SecondaireclassActivity activity, File file) {
		// button1 first shows the policy dialog; the file picker is started only after yes().
		activity.findViewById(R.id.button1).performClick();
		yes();
		// The picker must be a GET_CONTENT request started for a result.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		Screens.waitAndIdle(0);
	}

	@Test
	public void aFileFailingTheChecksDoesNotStaySelected() throws Exception {
		// This is the only file with content, so it is the only one accepted.
		File good = folder.newFile("bon.pdf");
		Files.write(good.toPath(), "texte".getBytes("UTF-8"));
		SecondaireclassActivity activity = teacher();
		addDevoir(activity, "Chimie", "Sans fichier");
		TextView path = activity.findViewById(R.id.edittext2Path);
		pick(activity, good);
		assertEquals(good.getPath(), path.getText().toString());
		// An existing but empty file is refused with its own toast, and the path chosen before is
		// cleared.
		pick(activity, folder.newFile("vide.pdf"));
		assertEquals("Cannot upload empty file", ShadowToast.getTextOfLatestToast());
		assertEquals("", path.getText().toString());
		// A file that does not exist gives a different toast, "Empty File", and also leaves the
		// path blank.
		pick(activity, new File(folder.getRoot(), "absent.pdf"));
		assertEquals("Empty File", ShadowToast.getTextOfLatestToast());
		assertEquals("", path.getText().toString());

		activity.findViewById(R.id.button2).performClick();
		Screens.waitAndIdle(0);
		// The devoir is still saved, with an empty attachment, so none of the refused files stayed
		// selected.
		assertEquals("", only("workTask", "task", "Sans fichier").getValue().get("attachement"));
	}

	@Test
	public void anEmptyFieldIsRefused() {
		SecondaireclassActivity activity = teacher();
		// The task is left empty while the other fields are filled.
		addDevoir(activity, "Chimie", "");
		activity.findViewById(R.id.button2).performClick();
		// The refusal is a toast only; nothing reaches workTask.
		assertEquals("Veuillez remplir toutes les champs", ShadowToast.getTextOfLatestToast());
		assertTrue(Records.read("workTask").isEmpty());
	}

	@Test
	public void teacherEditsADevoirUnderTheSameKey() {
		String key = item("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", NEXT_YEAR + "0101");
		SecondaireclassActivity activity = teacher();
		// Editing is reached by a long click on the row's modifier button, then confirming.
		Screens.row(list(activity), 0).findViewById(R.id.button1Modifier).performLongClick();
		yes();
		assertEquals("Maths", Screens.text(activity, R.id.editMatiere));
		assertEquals("Exercices 1 à 5", Screens.text(activity, R.id.edittextDescrip));
		// The form is filled with the record's subject and task, but the due date starts empty and
		// must be picked again.
		assertEquals("", Screens.text(activity, R.id.edittextDateSoumission));
		fill(activity, "Maths", "Exercices 1 à 8");
		activity.findViewById(R.id.button2).performClick();
		Screens.waitAndIdle(0);

		// There is still exactly one record, under the original key, with the new task and the new
		// expiration.
		Map<String, HashMap<String, Object>> items = Records.read("workTask");
		assertEquals(1, items.size());
		assertEquals("Exercices 1 à 8", items.get(key).get("task"));
		assertEquals(key, items.get(key).get("key"));
		assertEquals(NEXT_YEAR + "0115", items.get(key).get("expiration"));
	}

	@Test
	public void teacherDeletesADevoir() {
		// Both devoirs are pushed in this order, so gone gets the later push key.
		String kept = item("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", NEXT_YEAR + "0101");
		String gone = item("prof7", "NS1", "devoir", "Physique", "Lire le chapitre 2", NEXT_YEAR + "0101");
		SecondaireclassActivity activity = teacher();
		// The list shows later-pushed items first, so row 0 is the devoir under gone.
		Screens.row(list(activity), 0).findViewById(R.id.button3Delet).performClick();
		assertEquals("Vous êtes sur le point de supprimer ce fichier?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		yes();

		Map<String, HashMap<String, Object>> items = Records.read("workTask");
		assertFalse(items.containsKey(gone));
		assertTrue(items.containsKey(kept));
		// The list drops the deleted row without reopening the screen.
		assertArrayEquals(new String[] {"Exercices 1 à 5"}, tasks(activity));
	}

	@Test
	public void searchKeepsItemsWhoseDateNameOrTaskMatch() {
		item("prof7", "NS1", "devoir", "Maths", "Exercices 1 à 5", NEXT_YEAR + "0101");
		item("prof7", "NS1", "devoir", "Physique", "Lire le chapitre 2", NEXT_YEAR + "0101");
		signInTeacher();
		// typed before the list came in
		SecondaireclassActivity activity = Homework.openTyping(SecondaireclassActivity.class, R.id.edittext1, "CHAPITRE");
		((EditText) activity.findViewById(R.id.edittext1)).setText("CHAPITRE");
		// Matching ignores case: "CHAPITRE" finds "Lire le chapitre 2" but not "Exercices 1 à 5".
		assertArrayEquals(new String[] {"Lire le chapitre 2"}, tasks(activity));
		((EditText) activity.findViewById(R.id.edittext1)).setText("");
		// An empty search restores every item, in list order.
		assertArrayEquals(new String[] {"Lire le chapitre 2", "Exercices 1 à 5"}, tasks(activity));
	}

	/** Today plus days, in the screen's "yyyyMMdd" form. */
	private static SecondaireclassActivity student() {
		// Of these devoirs for NS1 with dates from Quizzes,
		// studentSeesTheirClassItemsNotExpiredNorDone expects only "À faire" and "Pour demain" in
		// the devoir tab. Lessons appear only in the lesson tab, and the expired one is not shown.
		item("prof7", "NS1", "devoir", "Maths", "Pour demain", Quizzes.TOMORROW);
		item("prof7", "NS1", "devoir", "Maths", "Pour hier", Quizzes.YESTERDAY);
		item("prof7", "NS1", "devoir", "Maths", "À faire", Quizzes.NEXT_MONTH);
		item("prof7", "NS1", "devoir", "Maths", "Expiré", Quizzes.LAST_MONTH);
		item("prof7", "NS1", "lesson", "Maths", "Leçon 3", NEXT_YEAR + "0101");
		item("prof7", "NS1", "lesson", "Maths", "Leçon expirée", Quizzes.LAST_MONTH);
		// This devoir is for another class, NS2, and is not listed for a student of NS1.
		item("prof7", "NS2", "devoir", "Maths", "Autre classe", NEXT_YEAR + "0101");
		String done = item("prof7", "NS1", "devoir", "Maths", "Déjà rendu", NEXT_YEAR + "0101");
		// The devtrack key is the student id followed by the item key. This is the same "s1" + key
		// form that opening a devoir stores as "track", and it keeps "Déjà rendu" out of the list.
		Records.push("devtrack", "key", "s1" + done);
		// Choice "stud" with the student prefs selects the student side of the screen.
		Screens.prefs("choice").edit().putString("choice", "stud").commit();
		Screens.prefs("student").edit().putString("id", "s1").putString("cla", "NS1").commit();
		Homework.grantStorage();
		return Homework.open(SecondaireclassActivity.class);
	}

	@Test
	public void studentSeesTheirClassItemsNotExpiredNorDone() {
		SecondaireclassActivity activity = student();
		// the add bar (the rows hold another linear9)
		assertEquals(View.GONE, ((View) activity.findViewById(R.id.addDev).getParent()).getVisibility());
		// The header shows the student's class from the prefs.
		assertEquals("NS1", Screens.text(activity, R.id.classChoper));
		assertArrayEquals(new String[] {"À faire", "Pour demain"}, tasks(activity));
		View row = Screens.row(list(activity), 0);
		// The room line is the room, a colon, then the receiving class.
		assertEquals("Salle A:NS1", Screens.text(row, R.id.text_SalleInfo));
		// Students get no delete button on rows.
		assertEquals(View.GONE, row.findViewById(R.id.button3Delet).getVisibility());

		// The two tabs switch the list between lessons and devoirs, and switching back gives the
		// same devoirs in the same order.
		activity.findViewById(R.id.linear7Lessn).performClick();
		Screens.waitAndIdle(0);
		assertArrayEquals(new String[] {"Leçon 3"}, tasks(activity));
		activity.findViewById(R.id.linear8Dev).performClick();
		Screens.waitAndIdle(0);
		assertArrayEquals(new String[] {"À faire", "Pour demain"}, tasks(activity));
	}

	@Test
	public void studentOpensADevoirWithoutFileInTheHomeworkScreen() {
		SecondaireclassActivity activity = student();
		// This is the same HashMap the adapter holds, so changing it changes what the row's open
		// button sees, without any reload.
		@SuppressWarnings("unchecked")
		HashMap<String, Object> devoir = (HashMap<String, Object>) list(activity).getAdapter().getItem(0);
		// due date passed while the screen stayed open
		devoir.put("expiration", Quizzes.LAST_MONTH);
		Screens.row(list(activity), 0).findViewById(R.id.button2Opn).performClick();
		// With a past date, the open button only shows this message and starts no screen.
		assertEquals("La date limite est ecoulée.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(null, Screens.started(activity));
		devoir.put("expiration", Quizzes.NEXT_MONTH);
		String key = devoir.get("key").toString();
		// With a future date, the same button stores the devoir in the "tache" prefs and moves on.
		Screens.row(list(activity), 0).findViewById(R.id.button2Opn).performClick();

		SharedPreferences tache = Screens.prefs("tache");
		assertEquals("Jean Paul", tache.getString("nom prof", ""));
		assertEquals("prof7", tache.getString("id prof", ""));
		assertEquals("À faire", tache.getString("task", ""));
		assertEquals("NS1", tache.getString("classe", ""));
		assertEquals("Maths", tache.getString("matiere", ""));
		assertEquals("Salle A", tache.getString("salle", ""));
		assertEquals("AM", tache.getString("vacation", ""));
		assertEquals(key, tache.getString("devkey", ""));
		// "track" joins the student id and the devoir key, the same form used for devtrack keys.
		assertEquals("s1" + key, tache.getString("track", ""));
		assertEquals("true", tache.getString("classroom", ""));
		// The homework screen is started and this screen finishes.
		assertEquals(DohomeworkActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void homeGoesToTheHomeOfTheRole() {
		SecondaireclassActivity activity = student();
		// Back goes to the home screen of the current role.
		activity.onBackPressed();
		assertEquals(Homestudent2Activity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
		// The store is cleared so the teacher screen starts without the student's seeded records.
		// The prefs stay, and signInTeacher overwrites the role.
		LocalStoreReset.clear();
		SecondaireclassActivity other = teacher();
		other.onBackPressed();
		assertEquals(Homprof2Activity.class.getName(), Screens.started(other));
	}
}
