/*
 * Robolectric tests of the admission form. Each test opens a fresh screen with storage permissions
 * granted and an emptied tree, fills the nine fields, and accepts or declines the policy dialog
 * that Sign up opens. It then checks the record written under admission, the photo upload and its
 * failures, the confirmation that comes after a delay, and the way back to sign-in.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.firebase.database.LocalStoreReset;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdmissionActivityTest {

	private ActivityController<AdmissionActivity> screen;
	private AdmissionActivity activity;

	@Before
	public void open() {
		LocalStoreReset.clear();
		// Granted before setup, so the screen starts as it would for a user who has already
		// allowed storage access.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// setup runs create, start and resume, so the screen is shown before each test.
		screen = Robolectric.buildActivity(AdmissionActivity.class).setup();
		activity = screen.get();
	}

	/** Ends the screen, so that no confirmation it still has pending shows up in a later test. */
	@After
	public void close() {
		screen.pause().stop().destroy();
	}

	private void fill() {
		int[] fields = {R.id.edittext1name, R.id.edittext2Sexe, R.id.edittext3academique, R.id.edittext4Responsable, R.id.edittext5DOB,
				R.id.edittext6Phone, R.id.edittext7Email, R.id.edittext8Adresse, R.id.edittext9Classe};
		// Lower-case values, so the record shows whether the screen upper-cases them.
		String[] values = {"ama koffi", "f", "2023-2024", "kofi", "01/02/2012", "0102", "ama@mail.example", "rue 4", "6eme"};
		for (int i = 0; i < fields.length; i++) {
			((EditText) activity.findViewById(fields[i])).setText(values[i]);
		}
	}

	private void submit(int button) {
		activity.findViewById(R.id.sign_up).performClick();
		// Sign up opens the policy dialog, and the button clicked there decides whether anything
		// is written.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		Screens.waitAndIdle(0);
	}

	@Test
	public void submittingWithoutPhotoStoresTheFormInUpperCaseThenConfirms() {
		fill();
		submit(DialogInterface.BUTTON_POSITIVE);
		// Only one record exists, so the first value is it.
		HashMap<String, Object> record = Records.read("admission").values().iterator().next();
		// The nine fields plus photo, which stays empty when no file is picked.
		assertEquals(10, record.size());
		assertEquals("AMA KOFFI", record.get("nom complet"));
		assertEquals("AMA@MAIL.EXAMPLE", record.get("email"));
		assertEquals("6EME", record.get("classe"));
		assertEquals("", record.get("photo"));

		// 6.5 s is past the 5 s delay before the confirmation.
		Screens.waitAndIdle(6500);
		AlertDialog confirmation = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("CONFIRMATION", shadowOf(confirmation).getTitle().toString());
		// The confirmation offers only OK, which leads to sign-in and finishes the form.
		assertEquals(View.GONE, confirmation.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		confirmation.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals(AutActivity.class.getName(), Screens.started(activity));
		assertTrue(activity.isFinishing());
	}

	private static void draw(File picture) throws Exception {
		try (FileOutputStream out = new FileOutputStream(picture)) {
			// An 8 by 8 PNG is enough to make a real file whose size can be compared.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** A new picture file, picked through the screen's image picker. */
	private File pick() throws Exception {
		// nanoTime keeps the names apart when a test picks more than once.
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo-" + System.nanoTime() + ".png");
		draw(picture);
		activity.findViewById(R.id.imageview1).performClick();
		// The picker is started for a result, so the test answers it by hand.
		Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// A file: Uri result that points at the drawn file.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		return picture;
	}

	@Test
	public void aPickedPhotoIsStoredAndTheRecordHoldsItsUrl() throws Exception {
		File picture = pick();
		fill();
		submit(DialogInterface.BUTTON_POSITIVE);
		Screens.waitAndIdle(0);
		HashMap<String, Object> record = Records.read("admission").values().iterator().next();
		// The record's photo field is a Uri; its path must end with the stored copy's name under
		// /care/files.
		File stored = new File(Uri.parse(record.get("photo").toString()).getPath());
		assertEquals(picture.getName(), stored.getName());
		assertTrue(stored.getPath().endsWith("/care/files/" + picture.getName()));
		// The same length as the picked file shows that the whole file was copied.
		assertEquals(picture.length(), stored.length());
		assertEquals("KOFI", record.get("responsable"));
	}

	/** The picked file is gone when the form is sent: the upload fails, before and after a file of that name was stored. */
	@Test
	public void aPhotoThatFailsToUploadIsReportedAndWritesNothing() throws Exception {
		File picture = pick();
		fill();
		// Deleting the picked file makes the upload fail once the form is sent.
		assertTrue(picture.delete());
		submit(DialogInterface.BUTTON_POSITIVE);
		Screens.waitAndIdle(0);
		// The failure toast names the file, the loader closes, and no record is written.
		assertTrue(ShadowToast.getTextOfLatestToast().contains(picture.getName()));
		assertFalse(Screens.loaderShowing());
		assertTrue(Records.read("admission").isEmpty());

		// Redrawn under the same name, the file uploads and one record is written.
		draw(picture);
		submit(DialogInterface.BUTTON_POSITIVE);
		Screens.waitAndIdle(0);
		assertEquals(1, Records.read("admission").size());
		// Deleted again after a file of that name was stored, the upload still fails and the count
		// stays at one.
		assertTrue(picture.delete());
		submit(DialogInterface.BUTTON_POSITIVE);
		Screens.waitAndIdle(0);
		assertEquals(1, Records.read("admission").size());
		assertFalse(Screens.loaderShowing());
	}

	/** The user cancels the loader and goes back before the 5 s confirmation, with a photo still uploading and without one. */
	@Test
	public void leavingBeforeTheConfirmationEndsIt() throws Exception {
		// A second screen beside the one from setup; activity now points at it, so pick and fill
		// act on it.
		ActivityController<AdmissionActivity> withPhoto = Robolectric.buildActivity(AdmissionActivity.class).setup();
		activity = withPhoto.get();
		pick();
		fill();
		activity.findViewById(R.id.sign_up).performClick();
		// Submitted without waiting, so the photo is still uploading when the user leaves.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		leave(withPhoto);
		ActivityController<AdmissionActivity> withoutPhoto = Robolectric.buildActivity(AdmissionActivity.class).setup();
		activity = withoutPhoto.get();
		fill();
		// Without a photo, submit waits, so the record is written before leaving.
		submit(DialogInterface.BUTTON_POSITIVE);
		leave(withoutPhoto);

		// Past the 5 s delay, both records are written, yet the latest dialog is not the
		// confirmation: leaving did not stop the writes but did stop the confirmation.
		Screens.waitAndIdle(5500);
		assertEquals(2, Records.read("admission").size());
		assertNotEquals("CONFIRMATION", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	private static void leave(ActivityController<AdmissionActivity> screen) {
		// The latest dialog is the loader, and cancelling it is the user's first step in leaving.
		ShadowDialog.getLatestDialog().cancel();
		screen.get().onBackPressed();
		// Back leads to sign-in whether an upload is still running or not.
		assertEquals(AutActivity.class.getName(), Screens.started(screen.get()));
		screen.pause().stop().destroy();
	}

	@Test
	public void decliningThePolicyWritesNothingAndTheReadOnlyPolicyHasNoDecline() {
		fill();
		// Declining writes nothing and stays on the form.
		submit(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Records.read("admission").isEmpty());
		assertNull(Screens.started(activity));

		activity.findViewById(R.id.textview5).performClick();
		AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("I understand", policy.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals(View.GONE, policy.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		activity.findViewById(R.id.sign_up).performClick();
		// The same policy opened from Sign up does have Decline.
		assertEquals("Decline", ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
	}

	@Test
	public void theSkipLinkAndBackOpenSignIn() {
		// The transparent skip button opens sign-in.
		activity.findViewById(R.id.buttonTransparent).performClick();
		assertEquals(AutActivity.class.getName(), Screens.started(activity));
		// A fresh screen, so back is tested apart from the skip click.
		AdmissionActivity other = Robolectric.buildActivity(AdmissionActivity.class).setup().get();
		other.onBackPressed();
		assertEquals(AutActivity.class.getName(), Screens.started(other));
		assertTrue(other.isFinishing());
	}
}
