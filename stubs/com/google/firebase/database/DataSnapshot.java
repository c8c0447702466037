package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for a read copy of one place of the realtime database (see LocalStore). */
public class DataSnapshot {

	private final String key;
	private final Object value;

	DataSnapshot(String key, Object value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public boolean exists() {
		return value != null;
	}

	/** The children, in the order of the read that gave this snapshot. */
	@SuppressWarnings("unchecked")
	public Iterable<DataSnapshot> getChildren() {
		List<DataSnapshot> children = new ArrayList<>();
		if (value instanceof Map) {
			for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
				children.add(new DataSnapshot(entry.getKey(), entry.getValue()));
			}
		}
		return children;
	}

	/** The value as the caller's type: a map is given as a HashMap of its own. */
	@SuppressWarnings("unchecked")
	public <T> T getValue(GenericTypeIndicator<T> type) {
		// The type is ignored here, unlike Firebase, which converts the value to it.
		return (T) plain(value);
	}

	@SuppressWarnings("unchecked")
	private static Object plain(Object value) {
		if (!(value instanceof Map)) {
			return value;
		}
		HashMap<String, Object> map = new HashMap<>();
		for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
			map.put(entry.getKey(), plain(entry.getValue()));
		}
		return map;
	}
}
