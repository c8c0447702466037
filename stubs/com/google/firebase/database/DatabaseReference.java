package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Stand-in for one place in the realtime database (see LocalStore), where it can be written. */
public class DatabaseReference extends Query {

	DatabaseReference(List<String> path) {
		super(path, null, null);
	}

	static List<String> segments(List<String> base, String path) {
		List<String> result = new ArrayList<>(base);
		// Characters go unchecked here, unlike Firebase, which throws on '.', '#', '$', '[' or
		// ']'.
		for (String segment : path.split("/")) {
			if (!segment.isEmpty()) {
				result.add(segment);
			}
		}
		return Collections.unmodifiableList(result);
	}

	public DatabaseReference child(String pathString) {
		return new DatabaseReference(segments(path, pathString));
	}

	/** A new child place under a unique key; keys sort in creation order. */
	public DatabaseReference push() {
		return child(LocalStore.pushKey());
	}

	public String getKey() {
		return getKeyOfPath();
	}

	/** Sets each given child (a null value deletes it); the other children stay. */
	public Task<Void> updateChildren(Map<String, Object> update) {
		List<List<String>> paths = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<String, Object> entry : update.entrySet()) {
			paths.add(segments(path, entry.getKey()));
			values.add(entry.getValue());
		}
		LocalStore.write(paths, values);
		return Tasks.forResult(null);
	}

	public Task<Void> removeValue() {
		LocalStore.write(Collections.singletonList(path), Arrays.asList((Object) null));
		return Tasks.forResult(null);
	}
}
