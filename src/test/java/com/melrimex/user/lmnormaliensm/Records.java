package com.melrimex.user.lmnormaliensm;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** What the screen tests write to and read back from the database stand-in, as the other screens do. */
final class Records {

	private Records() {
	}

	/** The children of a top-level node, key to record, in key order. */
	static LinkedHashMap<String, HashMap<String, Object>> read(String node) {
		// getChildren yields children in key order, and the LinkedHashMap keeps that order for
		// callers that compare lists. The map is filled by the listener, so it is empty until the
		// callback has run.
		final LinkedHashMap<String, HashMap<String, Object>> records = new LinkedHashMap<>();
		FirebaseDatabase.getInstance().getReference(node).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				for (DataSnapshot child : snapshot.getChildren()) {
					// The anonymous GenericTypeIndicator subclass keeps the HashMap type arguments
					// at runtime, which a plain Class argument cannot.
					records.put(child.getKey(), child.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
				}
			}

			// A cancelled read leaves the map empty rather than failing the test.
			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		// Idling the main looper lets onDataChange fill the map before it is returned.
		Screens.waitAndIdle(0);
		return records;
	}

	/** Writes one record under a new push key of node (pairs of key, value) and returns the key. */
	static String push(String node, String... pairs) {
		// push() only generates a key, which sorts after earlier push keys. put() does the write.
		String key = FirebaseDatabase.getInstance().getReference(node).push().getKey();
		put(node, key, pairs);
		return key;
	}

	/** Writes one record (pairs of key, value) under node/key. */
	static void put(String node, String key, String... pairs) {
		HashMap<String, Object> map = new HashMap<>();
		// pairs must have even length. An odd count throws ArrayIndexOutOfBoundsException on the
		// last key. Every value is stored as a String.
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		put(node, key, map);
	}

	static void put(String node, String key, Map<String, Object> record) {
		// updateChildren merges, so fields not in record keep their values. item() relies on this
		// when it adds "key" after the push.
		FirebaseDatabase.getInstance().getReference(node).child(key).updateChildren(record);
	}
}
