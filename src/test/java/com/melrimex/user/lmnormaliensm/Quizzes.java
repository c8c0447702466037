package com.melrimex.user.lmnormaliensm;

import android.widget.ListView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/** What the quiz screens' tests share: tests as the test editor writes them, and the screens' timers. */
final class Quizzes {

	/** Deadlines in the screens' "yyyyMMdd" form: one long past, one far ahead. */
	static final String PAST = "20000101";
	static final String AHEAD = "20990101";
	/** Deadlines in another month than today's: last month's last day, next month's first day. */
	static final String LAST_MONTH = day(0, -1);
	/**
	 * Next month's first day, minus 0 days. LAST_MONTH is this month's first day minus one day,
	 * always the last day of the month before.
	 */
	static final String NEXT_MONTH = day(1, 0);
	/** Deadlines next to today: yesterday and tomorrow. */
	static final String YESTERDAY = fromToday(-1);
	static final String TOMORROW = fromToday(1);

	private Quizzes() {
	}

	/** Today in the screens' "yyyyMMdd" form. */
	static String today() {
		return fromToday(0);
	}

	/** The first day of the month months from this one, plus days, in the screens' "yyyyMMdd" form. */
	private static String day(int months, int days) {
		Calendar day = Calendar.getInstance();
		// Day 1 is set before the months are added, so the day is never clipped, as adding a month
		// to 31 January would be.
		day.set(Calendar.DAY_OF_MONTH, 1);
		day.add(Calendar.MONTH, months);
		day.add(Calendar.DAY_OF_MONTH, days);
		// Formatted in the default time zone, the same as Calendar.getInstance.
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	/** The day days from today, in the screens' "yyyyMMdd" form. */
	private static String fromToday(int days) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyyMMdd").format(day.getTime());
	}

	/**
	 * A test of 12 questions as the test editor writes it: question N is "Question N?", its
	 * choices "A N", "B N", "C N", answer 1, 2 points.
	 */
	static HashMap<String, Object> quiz(String key, String teacherId, String classe, String trackLimit) {
		HashMap<String, Object> quiz = new HashMap<>();
		for (int n = 1; n <= 12; n++) {
			quiz.put("question" + n, "Question " + n + "?");
			quiz.put("choix1Q" + n, "A " + n);
			quiz.put("choix2Q" + n, "B " + n);
			quiz.put("choix3Q" + n, "C " + n);
			// Every answer is choice 1 worth 2 points, so a full test totals 12 × 2 = 24.
			quiz.put("reponseQ" + n, "1");
			quiz.put("pointQ" + n, "2");
		}
		quiz.put("key", key);
		quiz.put("nom complet", "M. Diallo");
		quiz.put("id", teacherId);
		quiz.put("classe", classe);
		quiz.put("photo", "");
		quiz.put("date limite", "1/1/2099");
		quiz.put("description", "Test " + key);
		quiz.put("matiere", "Maths " + key);
		quiz.put("date", "01/janv./2026");
		// The wall-clock time when the map is built.
		quiz.put("ms", String.valueOf(System.currentTimeMillis()));
		quiz.put("date track limit", trackLimit);
		return quiz;
	}

	/**
	 * Lays a list out again, one pixel taller, as the next layout pass (the keyboard opening) does,
	 * as soon as a reload has emptied it: till then the main looper's tasks run one by one, as on a
	 * device frames come between them.
	 */
	static void layOutOnceEmptied(ListView list) {
		Homework.untilReloadBegins(list);
		// One pixel taller, so the bounds change and the list lays its rows out again.
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
	}

	static Object field(Object activity, String name) {
		try {
			Field field = activity.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(activity);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of throwing a checked exception.
			throw new AssertionError(e);
		}
	}

	/**
	 * Runs the screen's latest one-shot step (the task in its field "timer") now rather than after
	 * its real delay; the task is taken off the screen's Timer first, so it runs once. On a slow
	 * machine the Timer may have started it already: then its work is let in from the main looper.
	 */
	static void runStepNow(Object activity) {
		TimerTask step = (TimerTask) field(activity, "timer");
		// cancel returns true only if the one-shot task had not yet run. Then run here, it runs
		// exactly once.
		if (step.cancel()) {
			step.run();
		} else {
			// The Timer already started the task, so 200 ms lets the work it posts to the main
			// looper come in.
			Screens.waitAndIdle(200);
		}
	}

	/** Stops the screen's Timer, so no task of this test's screen runs during a later test. */
	static void stopTimer(Object activity) {
		// null when the test never opened a screen.
		if (activity != null) {
			((Timer) field(activity, "_timer")).cancel();
		}
	}
}
