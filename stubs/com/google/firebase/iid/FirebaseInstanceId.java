package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Stand-in for the push messaging instance id service, which can't be had here: the task succeeds
 * at once with a token made up for this process.
 */
public class FirebaseInstanceId {

	private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
	private static final String TOKEN = "local-" + UUID.randomUUID();

	public static FirebaseInstanceId getInstance() {
		return INSTANCE;
	}

	public Task<InstanceIdResult> getInstanceId() {
		return Tasks.<InstanceIdResult>forResult(new InstanceIdResult() {
			@Override
			public String getToken() {
				return TOKEN;
			}
		});
	}
}
