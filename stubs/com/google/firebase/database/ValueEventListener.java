package com.google.firebase.database;

/** Stand-in for the realtime database's value listener (see LocalStore). */
public interface ValueEventListener {

	void onDataChange(DataSnapshot snapshot);

	/**
	 * Never called by this stub.
	 */
	void onCancelled(DatabaseError error);
}
