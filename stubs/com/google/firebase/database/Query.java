/*
 * Holds a path with an optional ordering child and last-n count; view() applies both to a
 * LocalStore copy, and each add call registers the query there.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a read of one place in the realtime database (see LocalStore): its children,
 * optionally ordered by one child field and cut to the last n.
 */
public class Query {

	final List<String> path;
	private final String orderBy;
	private final Integer limitLast;

	Query(List<String> path, String orderBy, Integer limitLast) {
		this.path = path;
		this.orderBy = orderBy;
		this.limitLast = limitLast;
	}

	/**
	 * Takes any limit and replaces an earlier one, while the library throws for a limit below one
	 * or a second limit.
	 */
	public Query limitToLast(int limit) {
		return new Query(path, orderBy, limit);
	}

	/**
	 * A second call replaces the ordering here, while the library throws instead.
	 */
	public Query orderByChild(String key) {
		return new Query(path, key, limitLast);
	}

	public ValueEventListener addValueEventListener(ValueEventListener listener) {
		LocalStore.add(new LocalStore.Registration(this, listener, false));
		return listener;
	}

	public void addListenerForSingleValueEvent(ValueEventListener listener) {
		LocalStore.add(new LocalStore.Registration(this, listener, true));
	}

	public ChildEventListener addChildEventListener(ChildEventListener listener) {
		LocalStore.add(new LocalStore.Registration(this, listener, false));
		return listener;
	}

	public void removeEventListener(ChildEventListener listener) {
		LocalStore.remove(this, listener);
	}

	public void removeEventListener(ValueEventListener listener) {
		LocalStore.remove(this, listener);
	}

	String getKeyOfPath() {
		return path.isEmpty() ? null : path.get(path.size() - 1);
	}

	/** What this query sees now: a copy of the value, its children in the query's order. */
	@SuppressWarnings("unchecked")
	Object view() {
		Object value = LocalStore.read(path);
		if (!(value instanceof Map) || (orderBy == null && limitLast == null)) {
			return value;
		}
		List<Map.Entry<String, Object>> children = new ArrayList<>(((Map<String, Object>) value).entrySet());
		if (orderBy != null) {
			Collections.sort(children, new Comparator<Map.Entry<String, Object>>() {
				@Override
				public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
					int order = compareValues(field(a.getValue()), field(b.getValue()));
					return order != 0 ? order : LocalStore.KEY_ORDER.compare(a.getKey(), b.getKey());
				}
			});
		}
		if (limitLast != null && children.size() > limitLast) {
			children = children.subList(children.size() - limitLast, children.size());
		}
		LinkedHashMap<String, Object> result = new LinkedHashMap<>();
		for (Map.Entry<String, Object> child : children) {
			result.put(child.getKey(), child.getValue());
		}
		return result.isEmpty() ? null : result;
	}

	private Object field(Object child) {
		return child instanceof Map ? ((Map<?, ?>) child).get(orderBy) : null;
	}

	/** The database's order of values: missing, false, true, numbers, text, then maps. */
	private static int compareValues(Object a, Object b) {
		int rank = rank(a) - rank(b);
		if (rank != 0) {
			return rank;
		}
		if (a instanceof Boolean) {
			return ((Boolean) a).compareTo((Boolean) b);
		}
		if (a instanceof Number) {
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		}
		if (a instanceof String) {
			return ((String) a).compareTo((String) b);
		}
		return 0;
	}

	private static int rank(Object value) {
		if (value == null) {
			return 0;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 2 : 1;
		}
		if (value instanceof Number) {
			return 3;
		}
		return value instanceof String ? 4 : 5;
	}
}
