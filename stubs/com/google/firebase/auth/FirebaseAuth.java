package com.google.firebase.auth;

/**
 * Stand-in for the hosted sign-in service, which can't be had here: nobody is ever signed in.
 */
public class FirebaseAuth {

	private static final FirebaseAuth INSTANCE = new FirebaseAuth();

	public static FirebaseAuth getInstance() {
		return INSTANCE;
	}

	public FirebaseUser getCurrentUser() {
		return null;
	}

	public void signOut() {
	}
}
