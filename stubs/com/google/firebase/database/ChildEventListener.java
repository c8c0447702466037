package com.google.firebase.database;

/** Stand-in for the realtime database's child listener (see LocalStore). */
public interface ChildEventListener {

	void onChildAdded(DataSnapshot snapshot, String previousChildName);

	void onChildChanged(DataSnapshot snapshot, String previousChildName);

	void onChildMoved(DataSnapshot snapshot, String previousChildName);

	void onChildRemoved(DataSnapshot snapshot);

	void onCancelled(DatabaseError error);
}
