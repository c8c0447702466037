package com.google.firebase.iid;

/** Stand-in for the push messaging instance id's answer (see FirebaseInstanceId). */
public interface InstanceIdResult {

	/**
	 * Lacks the real result's getId().
	 */
	String getToken();
}
