package com.melrimex.user.lmnormaliensm;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.ValueEventListener;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** What the screen tests read back from the database stand-in, as the screens read it. */
final class Records {

	private Records() {
	}

	/** The children of a top-level node, key to record, in key order. */
	static LinkedHashMap<String, HashMap<String, Object>> read(String node) {
		final LinkedHashMap<String, HashMap<String, Object>> records = new LinkedHashMap<>();
		FirebaseDatabase.getInstance().getReference(node).addListenerForSingleValueEvent(new ValueEventListener() {
			@Override
			public void onDataChange(DataSnapshot snapshot) {
				for (DataSnapshot child : snapshot.getChildren()) {
					records.put(child.getKey(), child.getValue(new GenericTypeIndicator<HashMap<String, Object>>() {}));
				}
			}

			@Override
			public void onCancelled(DatabaseError error) {
			}
		});
		Screens.waitAndIdle(0);
		return records;
	}
}
