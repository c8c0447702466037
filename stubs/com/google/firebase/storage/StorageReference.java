package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

/** Stand-in for a place in the file store (see FirebaseStorage): one file of the local folder. */
public class StorageReference {

	private final File file;

	StorageReference(File file) {
		this.file = file;
	}

	public StorageReference child(String pathString) {
		return new StorageReference(new File(file, pathString));
	}

	/** Copies the file into the store, later on the main thread, reporting progress. */
	public UploadTask putFile(Uri uri) {
		return new UploadTask(new File(uri.getPath()), file);
	}

	/** The stored file's file: Uri; fails when nothing is stored here. */
	public Task<Uri> getDownloadUrl() {
		// The service fails here with a StorageException instead.
		if (!file.isFile()) {
			return Tasks.forException(new FileNotFoundException("Object does not exist at location."));
		}
		return Tasks.forResult(Uri.fromFile(file));
	}
}
