/*
 * Robolectric tests for the chat room screen. Tests seed "chatroom", "vipchat" and "blockeduser"
 * records and a role: "choice" is "stud" or "prof", with the matching "student" or "professeur"
 * preferences. They then open Uichat2Activity and act on it. Sent messages get generated keys, so
 * tests find them again by text through sent(). The tests cover listing and marking, search, send
 * rules (empty text, block, VIP, one short message a day), replies, likes, deletion, a report
 * mail, long-press admin actions, VIP expiry, the emoji popup, a destroyed screen and back
 * navigation per role.
 */
package com.melrimex.user.lmnormaliensm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.aghajari.emojiview.view.AXEmojiPopupLayout;
import com.google.firebase.database.LocalStoreReset;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat room. The device is offline in every test, so the screen's push request (sent only when
 * SketchwareUtil.isConnected) is never made: a sent message toasts "No Internet Connection" and is
 * still saved.
 */
@RunWith(RobolectricTestRunner.class)
public class Uichat2ActivityTest {

	/**
	 * One day is 86,400,000 ms. The long literal keeps products such as 31 * DAY (2,678,400,000)
	 * from overflowing int.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Before
	public void reset() {
		// Each test starts with no records and no active network.
		LocalStoreReset.clear();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	// --- data as the rest of the program leaves it ---

	private static void message(String key, String id, String name, String identification) {
		// "identification" is "Prof" or "Elève", which decides how the row marks its sender. Likes
		// start at "0" with an empty tracker.
		Records.put("chatroom", key, "key", key, "id", id, "name", name, "classe", "5eC", "identification", identification,
				"photo", "", "msg", "Message de " + name, "date", "Lun., 07/déc./2026 10:00 AM", "likeCounter", "0", "tracker", "");
	}

	private static void vip(String id, long ageMillis) {
		// Dates the VIP entry ageMillis before now: 3 days reads "Il y a 3 jour(s)", and 31 days
		// is old enough to expire.
		Records.put("vipchat", id, "ms", String.valueOf(System.currentTimeMillis() - ageMillis), "id", id);
	}

	private static void student() {
		Screens.prefs("choice").edit().putString("choice", "stud").commit();
		Screens.prefs("student").edit().putString("id", "s1").putString("nom", "Awa").putString("cla", "6eA")
				.putString("photo", "").commit();
	}

	private static void teacher() {
		Screens.prefs("choice").edit().putString("choice", "prof").commit();
		Screens.prefs("professeur").edit().putString("id", "p1").putString("nom complet", "M. Diallo")
				.putString("cla", "4eB").putString("photo", "").commit();
	}

	/** The one message of chatroom whose msg is text. */
	private static HashMap<String, Object> sent(String text) {
		// Returns the first chatroom record whose msg equals text, or null. Callers send texts
		// that occur once.
		for (HashMap<String, Object> message : Records.read("chatroom").values()) {
			if (text.equals(message.get("msg"))) {
				return message;
			}
		}
		return null;
	}

	// --- the screen ---

	private static Uichat2Activity open() {
		return Screens.open(Uichat2Activity.class);
	}

	private static void send(Uichat2Activity activity, String text) {
		((EditText) activity.findViewById(R.id.type)).setText(text);
		activity.findViewById(R.id.imageview2Send).performClick();
		Screens.waitAndIdle(0);
	}

	private static ListView list(Uichat2Activity activity) {
		return activity.findViewById(R.id.listview1);
	}

	private static int rows(Uichat2Activity activity) {
		return list(activity).getAdapter().getCount();
	}

	private static int shown(View parent, int id) {
		return parent.findViewById(id).getVisibility();
	}

	@Test
	public void openListsTheRoomWithTeachersMarkedAndOwnMessagesDeletable() {
		student();
		message("-A1", "p7", "M. Sow", "Prof");
		message("-A2", "s9", "Moussa", "Elève");
		message("-A3", "s1", "Awa", "Elève");
		Uichat2Activity activity = open();

		// Opening toasts a subscription message.
		assertEquals("Subscribed Successfully", ShadowToast.getTextOfLatestToast());
		// The student's id is copied into the "choice" and "infoS" preferences.
		assertEquals("s1", Screens.prefs("choice").getString("id", ""));
		assertEquals("s1", Screens.prefs("infoS").getString("id", ""));
		// No VIP entry for s1, so the VIP banner stays hidden.
		assertEquals(View.GONE, shown(activity.getWindow().getDecorView(), R.id.linear23Vip));
		assertEquals(3, rows(activity));
		View teacher = Screens.row(list(activity), 0);
		assertEquals("M. Sow", Screens.text(teacher, R.id.textview5Username));
		// A teacher's row shows "Prof:" before the date, and only the sender's own row offers
		// delete.
		assertEquals("Prof: Lun., 07/déc./2026 10:00 AM", Screens.text(teacher, R.id.textview5Date));
		assertEquals("Message de M. Sow", Screens.text(teacher, R.id.textview2Msg));
		assertEquals(View.GONE, shown(teacher, R.id.textview5Delet));
		View other = Screens.row(list(activity), 1);
		assertEquals("Moussa", Screens.text(other, R.id.textview5Username));
		assertEquals(View.GONE, shown(other, R.id.textview5Delet));
		View own = Screens.row(list(activity), 2);
		// The own message is headed "Vous" instead of the name, with delete shown and reply
		// hidden.
		assertEquals("Vous", Screens.text(own, R.id.textview5Username));
		assertEquals(View.VISIBLE, shown(own, R.id.textview5Delet));
		assertEquals(View.GONE, shown(own, R.id.reply));
		// After 500 ms, the first row's avatar (empty photo) uses the ffff_3 drawable.
		Screens.waitAndIdle(500);
		ImageView avatar = list(activity).getChildAt(0).findViewById(R.id.userProfile);
		assertEquals(R.drawable.ffff_3, shadowOf(avatar.getDrawable()).getCreatedFromResId());
	}

	/** The messages of the listed rows, top to bottom. */
	private static List<String> messages(Uichat2Activity activity) {
		List<String> messages = new ArrayList<>();
		// Reads row texts by adapter position, so rows scrolled off screen are included too.
		for (int i = 0; i < rows(activity); i++) {
			messages.add(Screens.rowText(list(activity), i, R.id.textview2Msg));
		}
		return messages;
	}

	@Test
	public void searchListsTheMessagesWhoseTextOrSenderHasTheTermAndClosingListsAll() {
		student();
		message("-A1", "p7", "M. Sow", "Prof");
		message("-A2", "s9", "Moussa", "Elève");
		Uichat2Activity activity = open();
		// Short enough for a non-VIP student's daily message, so it is saved and listed.
		send(activity, "Devoir de MATHS");
		EditText search = activity.findViewById(R.id.searchA);

		activity.findViewById(R.id.imageview4).performClick();
		assertEquals(View.VISIBLE, search.getVisibility());
		// "maths" matches the text regardless of case, and "AWA" matches the sender's name.
		// Closing search brings back every row in its first order.
		search.setText("maths");
		assertEquals(List.of("Devoir de MATHS"), messages(activity));
		search.setText("AWA");
		assertEquals(List.of("Devoir de MATHS"), messages(activity));
		activity.findViewById(R.id.imageview4).performClick();
		assertEquals(List.of("Message de M. Sow", "Message de Moussa", "Devoir de MATHS"), messages(activity));
	}

	@Test
	public void sendRefusesAnEmptyTextAndABlockedId() {
		student();
		// s1 is blocked; the s7 entry does not matter here.
		Records.put("blockeduser", "s1", "key", "s1");
		Records.put("blockeduser", "s7", "key", "s7");
		Uichat2Activity activity = open();

		// An empty text is refused before the block is checked.
		send(activity, "");
		assertEquals("Cannot be empty....", ShadowToast.getTextOfLatestToast());
		send(activity, "Bonjour");
		assertEquals("Access denied please contact support!", ShadowToast.getTextOfLatestToast());
		// Nothing is saved and no screen is opened.
		assertTrue(Records.read("chatroom").isEmpty());
		assertNull(Screens.started(activity));
	}

	@Test
	public void vipSendsAnyMessageAndSeesTheBanner() {
		student();
		// s1's entry is three days old; s9's entry does not count for s1.
		vip("s1", 3 * DAY);
		vip("s9", DAY);
		Uichat2Activity activity = open();
		assertEquals(View.VISIBLE, shown(activity.getWindow().getDecorView(), R.id.linear23Vip));
		assertEquals("Il y a 3 jour(s)", Screens.text(activity.getWindow().getDecorView(), R.id.textview7ExpiratnDate));

		// Both messages are well over 24 characters and both are saved, as a VIP has no length or
		// daily limit.
		send(activity, "Un message bien plus long que vingt-quatre");
		send(activity, "Et un second message tout aussi long");
		assertEquals(2, Records.read("chatroom").size());
		assertEquals(2, rows(activity));
		// The second row carries the verified badge.
		assertEquals(View.VISIBLE, shown(Screens.row(list(activity), 1), R.id.imageviewVerified));
		assertNull(Screens.started(activity));
		// A VIP send leaves the daily mark in "avipam2" unset.
		assertEquals("", Screens.prefs("infoS").getString("avipam2", ""));
	}

	@Test
	public void nonVipSendsOneShortMessageADayThenIsSentToSubscription() {
		student();
		Uichat2Activity first = open();
		// This text is 24 characters, one too many: the student is sent to SubscriptionActivity
		// with CLEAR_TOP, this screen finishes and nothing is saved.
		send(first, "Message de 24 caractères");
		// peek reads the started intent and get then takes it, so the class and the flags come
		// from the same intent.
		assertEquals(SubscriptionActivity.class.getName(), shadowOf(first).peekNextStartedActivity().getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, shadowOf(first).getNextStartedActivity().getFlags());
		assertTrue(first.isFinishing());
		assertTrue(Records.read("chatroom").isEmpty());

		Uichat2Activity second = open();
		// 23 characters passes. Offline, it toasts the connection message and is still saved.
		send(second, "Message de 23 caractère");
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		String today = new SimpleDateFormat("ddMMYYYY").format(new Date());
		// The day's message is marked by writing today's date in this pattern into "avipam2".
		assertEquals(today, Screens.prefs("infoS").getString("avipam2", ""));
		HashMap<String, Object> message = sent("Message de 23 caractère");
		String key = (String) message.get("key");
		// The record under the message's own "key" field is the same message.
		assertEquals(message, Records.read("chatroom").get(key));
		// The date begins with today's day pattern followed by a space.
		assertTrue(((String) message.get("date")).startsWith(new SimpleDateFormat("E, dd/MMM/yyyy").format(new Date()) + " "));
		message.remove("key");
		message.remove("date");
		HashMap<String, Object> expected = new HashMap<>();
		for (String[] pair : new String[][] {{"id", "s1"}, {"name", "Awa"}, {"classe", "6eA"}, {"identification", "Elève"},
				{"photo", ""}, {"msg", "Message de 23 caractère"}, {"likeCounter", "0"}, {"tracker", ""}}) {
			expected.put(pair[0], pair[1]);
		}
		// Apart from key and date, the record holds exactly these fields; none of the reply fields
		// appear.
		assertEquals(expected, message);
		// The text box is emptied after sending.
		assertEquals("", Screens.text(second, R.id.type));
		assertNull(Screens.started(second));

		// A second message the same day leads to subscription, and no record is added.
		send(second, "Encore");
		assertEquals(SubscriptionActivity.class.getName(), Screens.started(second));
		assertEquals(1, Records.read("chatroom").size());
	}

	@Test
	public void replyQuotesTheMessageAndCancelDropsTheQuote() {
		student();
		// A VIP, so the reply's length and count do not matter.
		vip("s1", DAY);
		message("-A1", "s9", "Moussa", "Elève");
		Uichat2Activity activity = open();

		// Tapping reply fills the quote bar with the quoted message and sender.
		Screens.row(list(activity), 0).findViewById(R.id.linear14Reply).performClick();
		View screen = activity.getWindow().getDecorView();
		assertEquals("Message de Moussa", Screens.text(screen, R.id.textview2replyMsg));
		assertEquals("Moussa", Screens.text(screen, R.id.textview1ReplyUsernsmr));
		send(activity, "Oui");
		HashMap<String, Object> answer = sent("Oui");
		// The reply stores the quoted name, photo, text, key and sender id in r-prefixed fields.
		assertEquals("Moussa", answer.get("rName"));
		assertEquals("", answer.get("rPhoto"));
		assertEquals("Message de Moussa", answer.get("rMsg"));
		assertEquals("-A1", answer.get("rKey"));
		assertEquals("s9", answer.get("rId"));
		View quoted = Screens.row(list(activity), 1);
		// The reply's row shows the quote block.
		assertEquals(View.VISIBLE, shown(quoted, R.id.reply));
		assertEquals("Moussa", Screens.text(quoted, R.id.textview3ReplyUsername));
		assertEquals("Message de Moussa", Screens.text(quoted, R.id.textview4ReplyMsg));

		Screens.row(list(activity), 0).findViewById(R.id.linear14Reply).performClick();
		// imageview105 cancels the quote, so the next message carries no reply fields.
		activity.findViewById(R.id.imageview105).performClick();
		send(activity, "Non");
		assertFalse(sent("Non").containsKey("rKey"));
	}

	@Test
	public void likeAndUnlikeCountAndTrackAlsoOnATeachersMessage() {
		teacher();
		message("-A1", "s9", "Moussa", "Elève");
		Uichat2Activity activity = open();
		send(activity, "Bonjour");
		HashMap<String, Object> own = sent("Bonjour");
		// A teacher's message takes "Prof", the teacher's class and "nom complet" from the
		// "professeur" preferences.
		assertEquals("Prof", own.get("identification"));
		assertEquals("4eB", own.get("classe"));
		assertEquals("M. Diallo", own.get("name"));
		String key = (String) own.get("key");

		Screens.row(list(activity), 0).findViewById(R.id.linear13LikeButton).performClick();
		Screens.waitAndIdle(0);
		HashMap<String, Object> other = Records.read("chatroom").get("-A1");
		// A like raises the counter to "1" and adds the liker's id and a newline to the tracker.
		assertEquals("1", other.get("likeCounter"));
		assertEquals("p1\n", other.get("tracker"));

		// Liking one's own message counts the same way and leaves its text unchanged.
		Screens.row(list(activity), 1).findViewById(R.id.linear13LikeButton).performClick();
		Screens.waitAndIdle(0);
		HashMap<String, Object> liked = Records.read("chatroom").get(key);
		assertEquals("1", liked.get("likeCounter"));
		assertEquals("p1\n", liked.get("tracker"));
		assertEquals("Bonjour", liked.get("msg"));
		View row = Screens.row(list(activity), 1);
		assertEquals("1", Screens.text(row, R.id.textview5Like));
		// A liked row shows the count and the heart drawable.
		assertEquals(R.drawable.heart, shadowOf(((ImageView) row.findViewById(R.id.imageview5Lik)).getDrawable()).getCreatedFromResId());

		// A second tap by the same user unlikes: the counter goes back to "0" and the tracker to
		// "\n".
		row.findViewById(R.id.linear13LikeButton).performClick();
		Screens.waitAndIdle(0);
		HashMap<String, Object> unliked = Records.read("chatroom").get(key);
		assertEquals("0", unliked.get("likeCounter"));
		assertEquals("\n", unliked.get("tracker"));
		assertEquals("0", Screens.rowText(list(activity), 1, R.id.textview5Like));
	}

	@Test
	public void deleteOwnMessageOnlyAfterOui() {
		student();
		message("-A1", "s1", "Awa", "Elève");
		Uichat2Activity activity = open();

		Screens.row(list(activity), 0).findViewById(R.id.textview5Delet).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Confirmation", shadowOf(dialog).getTitle().toString());
		assertEquals("Êtes-vous sûre de vouloir supprimer ce message?", shadowOf(dialog).getMessage().toString());
		// "Non" (negative) keeps the message.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals(1, Records.read("chatroom").size());

		Screens.row(list(activity), 0).findViewById(R.id.textview5Delet).performClick();
		// Only the positive button deletes: the record goes, "Done!" is toasted and the list
		// empties.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.waitAndIdle(0);
		assertEquals("Done!", ShadowToast.getTextOfLatestToast());
		assertTrue(Records.read("chatroom").isEmpty());
		assertEquals(0, rows(activity));
	}

	@Test
	public void reportOpensAMailChooserAddressedToSupport() {
		student();
		// The school name goes into the report subject.
		Screens.prefs("infoS").edit().putString("schoolname", "Collège du Centre").commit();
		message("-A1", "s9", "Moussa", "Elève");
		Uichat2Activity activity = open();

		Screens.row(list(activity), 0).findViewById(R.id.linear12Signaler).performClick();
		// Reporting toasts and opens a chooser around a mailto SENDTO intent. Its subject holds
		// the school name and the reported message's key.
		assertEquals("Please wait", ShadowToast.getTextOfLatestToast());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Email via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals(Arrays.asList("support@school.example"), Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
		assertEquals("Ecole: Collège du Centre\nMessage key:\n-A1\nMerci pour le suivi!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void longPressesUnblockAndEndTheVip() {
		student();
		Records.put("blockeduser", "s1", "key", "s1");
		vip("s1", DAY);
		Uichat2Activity activity = open();
		View screen = activity.getWindow().getDecorView();

		// A long press on imageview82 removes s1's "blockeduser" entry, after which s1 can send
		// again.
		activity.findViewById(R.id.imageview82).performLongClick();
		Screens.waitAndIdle(0);
		assertTrue(Records.read("blockeduser").isEmpty());
		send(activity, "Je suis de retour parmi vous tous");
		assertNotNull(sent("Je suis de retour parmi vous tous"));

		// The entry is rewritten dated now before the long press on imageview5 removes it.
		vip("s1", 0);
		Screens.waitAndIdle(0);
		activity.findViewById(R.id.imageview5).performLongClick();
		Screens.waitAndIdle(0);
		assertTrue(Records.read("vipchat").isEmpty());
		// With the entry gone, the banner and the verified badge hide, and a long message leads to
		// subscription.
		assertEquals(View.GONE, shown(screen, R.id.linear23Vip));
		assertEquals(View.GONE, shown(Screens.row(list(activity), 0), R.id.imageviewVerified));
		send(activity, "Un message de plus de vingt-quatre");
		assertEquals(SubscriptionActivity.class.getName(), Screens.started(activity));
	}

	@Test
	public void vipEntryOlderThanThirtyDaysExpiresAndIsRemoved() {
		student();
		// Thirty-one days is past the thirty-day limit, so opening the screen removes the entry
		// and hides the banner.
		vip("s1", 31 * DAY);
		Uichat2Activity activity = open();

		assertTrue(Records.read("vipchat").isEmpty());
		assertEquals(View.GONE, shown(activity.getWindow().getDecorView(), R.id.linear23Vip));
		send(activity, "Un message de plus de vingt-quatre");
		assertEquals(SubscriptionActivity.class.getName(), Screens.started(activity));
	}

	@Test
	public void emojiButtonOpensTheKeyboardAndATappedEmojiLandsInTheText() {
		student();
		Uichat2Activity activity = open();
		AXEmojiPopupLayout popup = activity.findViewById(R.id.layout);
		assertFalse(popup.isShowing());

		// The popup is checked after a 1000 ms idle, once it has had time to open.
		activity.findViewById(R.id.imageview1Emoji).performClick();
		Screens.waitAndIdle(1000);
		assertTrue(popup.isShowing());
		assertEquals(View.VISIBLE, popup.getVisibility());
		// Builds the emoji from its code point, as the popup's cells hold it.
		String smile = new String(Character.toChars(0x1F600));
		View cell = find(popup, smile);
		assertTrue(cell.isShown());
		cell.performClick();
		find(popup, new String(Character.toChars(0x1F609))).performClick();
		// Tapped emoji are added to the text box in tap order.
		assertEquals(smile + new String(Character.toChars(0x1F609)), Screens.text(activity, R.id.type));

		// Back first closes the popup instead of leaving the screen.
		activity.onBackPressed();
		assertFalse(popup.isShowing());
		assertEquals(View.GONE, popup.getVisibility());
		assertNull(Screens.started(activity));
	}

	/**
	 * Searches the view tree depth first and returns the first TextView whose text equals text, or
	 * null.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void aDestroyedScreenFollowsTheRoomNoMore() {
		student();
		message("-A1", "s9", "Moussa", "Elève");
		// Built through a controller so the screen can be destroyed.
		ActivityController<Uichat2Activity> screen = Robolectric.buildActivity(Uichat2Activity.class).setup();
		Screens.waitAndIdle(0);
		screen.pause().stop().destroy();

		// A message and a VIP entry written after destroy must not reach the old screen: it keeps
		// its one row.
		message("-A2", "s7", "Awa", "Elève");
		vip("s1", DAY);
		Screens.waitAndIdle(0);
		assertEquals(1, rows(screen.get()));
	}

	@Test
	public void backLeavesForTheHomeOfTheRole() {
		teacher();
		Uichat2Activity activity = open();
		// A teacher goes back to Homprof2Activity, and this screen is not finished.
		activity.onBackPressed();
		assertEquals(Homprof2Activity.class.getName(), Screens.started(activity));
		assertFalse(activity.isFinishing());
	}
}
