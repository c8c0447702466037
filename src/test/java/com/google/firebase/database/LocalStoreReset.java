package com.google.firebase.database;

/** For tests: empties the database stand-in's tree and drops the listeners of earlier tests' screens. */
public final class LocalStoreReset {

	private LocalStoreReset() {
	}

	public static void clear() {
		synchronized (LocalStore.class) {
			// Each registration is flagged inactive first, so a listener an earlier screen still
			// holds stops firing.
			for (LocalStore.Registration registration : LocalStore.REGISTRATIONS) {
				registration.active = false;
			}
			LocalStore.REGISTRATIONS.clear();
			LocalStore.ROOT.clear();
		}
	}
}
