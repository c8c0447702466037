package com.google.firebase.database;

import java.util.Collections;

/**
 * Stand-in for the hosted realtime database, which can't be had here: one in-memory tree per
 * process (LocalStore), read and written through references to its places.
 */
public class FirebaseDatabase {

	private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

	public static FirebaseDatabase getInstance() {
		return INSTANCE;
	}

	public DatabaseReference getReference(String path) {
		return new DatabaseReference(DatabaseReference.segments(Collections.<String>emptyList(), path));
	}
}
