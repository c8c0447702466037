package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for the push messaging service, which can't be had here: topic subscriptions are
 * accepted at once (the tasks succeed) and no message is ever delivered.
 */
public class FirebaseMessaging {

	private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

	public static FirebaseMessaging getInstance() {
		return INSTANCE;
	}

	public Task<Void> subscribeToTopic(String topic) {
		return Tasks.forResult(null);
	}

	public Task<Void> unsubscribeFromTopic(String topic) {
		return Tasks.forResult(null);
	}
}
