package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for the hosted file store, which can't be had here: files are kept in a local folder,
 * named by the system property "storage.dir" (by default a folder under java.io.tmpdir).
 */
public class FirebaseStorage {

	private static final FirebaseStorage INSTANCE = new FirebaseStorage();

	public static FirebaseStorage getInstance() {
		return INSTANCE;
	}

	public StorageReference getReference(String location) {
		File root = new File(System.getProperty("storage.dir", new File(System.getProperty("java.io.tmpdir"), "file-store").getPath()));
		return new StorageReference(new File(root, location));
	}
}
