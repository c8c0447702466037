package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Part of the stand-in for the hosted realtime database, which can't be had here: the in-memory
 * tree that all references of this process share, and the listeners on it. A write changes the
 * tree at once; each listener then gets what changed under its place, later on the main looper.
 */
final class LocalStore {

	/** Children in the database's key order: whole numbers first, by value, then the other keys. */
	static final Comparator<String> KEY_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			Integer x = asInt(a);
			Integer y = asInt(b);
			if (x != null && y != null) {
				return x.compareTo(y);
			}
			if (x != null || y != null) {
				return x != null ? -1 : 1;
			}
			return a.compareTo(b);
		}
	};

	static final TreeMap<String, Object> ROOT = new TreeMap<>(KEY_ORDER);
	static final List<Registration> REGISTRATIONS = new ArrayList<>();

	private static long lastPushTime;

	private LocalStore() {
	}

	private static Integer asInt(String key) {
		if (!key.matches("-?[1-9][0-9]{0,9}|0")) {
			return null;
		}
		long value = Long.parseLong(key);
		return value == (int) value ? (int) value : null;
	}

	/** Unique keys that sort in creation order. */
	static synchronized String pushKey() {
		// Unlike the database's push ids, 20 characters with random ones after the time, these
		// keys come from the clock alone, in hexadecimal.
		lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
		return String.format("-N%015x", lastPushTime);
	}

	/** A copy of a value as the tree keeps it: maps become key-ordered maps, empty ones vanish. */
	@SuppressWarnings("unchecked")
	static Object copy(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		TreeMap<String, Object> map = new TreeMap<>(KEY_ORDER);
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
			Object child = copy(entry.getValue());
			if (child != null) {
				map.put(entry.getKey(), child);
			}
		}
		return map.isEmpty() ? null : map;
	}

	@SuppressWarnings("unchecked")
	static synchronized Object read(List<String> path) {
		Object node = ROOT;
		for (String segment : path) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<String, Object>) node).get(segment);
		}
		return copy(node);
	}

	/** Sets (or, with null, deletes) each path's value, then tells the listeners what changed. */
	static synchronized void write(List<List<String>> paths, List<Object> values) {
		for (int i = 0; i < paths.size(); i++) {
			set(paths.get(i), copy(values.get(i)));
		}
		for (Registration registration : new ArrayList<>(REGISTRATIONS)) {
			registration.update();
		}
	}

	@SuppressWarnings("unchecked")
	private static void set(List<String> path, Object value) {
		if (path.isEmpty()) {
			ROOT.clear();
			if (value instanceof Map) {
				ROOT.putAll((Map<String, Object>) value);
			}
			return;
		}
		List<TreeMap<String, Object>> parents = new ArrayList<>();
		TreeMap<String, Object> node = ROOT;
		for (String segment : path.subList(0, path.size() - 1)) {
			parents.add(node);
			Object child = node.get(segment);
			if (!(child instanceof TreeMap)) {
				if (value == null) {
					return;
				}
				child = new TreeMap<String, Object>(KEY_ORDER);
				node.put(segment, child);
			}
			node = (TreeMap<String, Object>) child;
		}
		if (value == null) {
			node.remove(path.get(path.size() - 1));
			// the database keeps no empty nodes
			for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
				parents.get(i).remove(path.get(i));
				node = parents.get(i);
			}
		} else {
			node.put(path.get(path.size() - 1), value);
		}
	}

	static synchronized void add(Registration registration) {
		REGISTRATIONS.add(registration);
		registration.update();
	}

	/** Each add is a registration of its own, so one remove ends one of them: the oldest. */
	static synchronized void remove(Query query, Object listener) {
		for (Iterator<Registration> it = REGISTRATIONS.iterator(); it.hasNext();) {
			Registration registration = it.next();
			if (registration.listener == listener && registration.query.path.equals(query.path)) {
				registration.active = false;
				it.remove();
				return;
			}
		}
	}

	static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/** One listener on one place: it remembers what it was last told and is told what differs. */
	static final class Registration {
		final Query query;
		final Object listener;
		final boolean once;
		boolean active = true;
		private boolean told;
		private Object last;

		Registration(Query query, Object listener, boolean once) {
			this.query = query;
			this.listener = listener;
			this.once = once;
		}

		void update() {
			final Object now = query.view();
			if (listener instanceof ChildEventListener) {
				tellChildren(now);
			} else if (!told || !Objects.equals(last, now)) {
				final ValueEventListener valueListener = (ValueEventListener) listener;
				final DataSnapshot snapshot = new DataSnapshot(query.getKeyOfPath(), now);
				if (once) {
					REGISTRATIONS.remove(this);
				}
				post(new Runnable() {
					@Override
					public void run() {
						if (active) {
							if (once) {
								active = false;
							}
							valueListener.onDataChange(snapshot);
						}
					}
				});
			}
			told = true;
			last = now;
		}

		@SuppressWarnings("unchecked")
		private void tellChildren(Object now) {
			final ChildEventListener childListener = (ChildEventListener) listener;
			Map<String, Object> before = last instanceof Map ? (Map<String, Object>) last : new TreeMap<String, Object>();
			Map<String, Object> after = now instanceof Map ? (Map<String, Object>) now : new TreeMap<String, Object>();
			for (Map.Entry<String, Object> entry : before.entrySet()) {
				if (!after.containsKey(entry.getKey())) {
					final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
					post(new Runnable() {
						@Override
						public void run() {
							if (active) {
								childListener.onChildRemoved(snapshot);
							}
						}
					});
				}
			}
			String previous = null;
			// No move is ever reported here: a child whose place in the order changes gets
			// onChildChanged or nothing, where the database also calls onChildMoved.
			for (Map.Entry<String, Object> entry : after.entrySet()) {
				final boolean added = !before.containsKey(entry.getKey());
				if (added || !Objects.equals(before.get(entry.getKey()), entry.getValue())) {
					final DataSnapshot snapshot = new DataSnapshot(entry.getKey(), entry.getValue());
					final String previousKey = previous;
					post(new Runnable() {
						@Override
						public void run() {
							if (!active) {
								return;
							}
							if (added) {
								childListener.onChildAdded(snapshot, previousKey);
							} else {
								childListener.onChildChanged(snapshot, previousKey);
							}
						}
					});
				}
				previous = entry.getKey();
			}
		}
	}
}
