package com.google.firebase.storage;

/** Stand-in for the file store's progress listener (see FirebaseStorage). */
public interface OnProgressListener<ProgressT> {

	void onProgress(ProgressT snapshot);
}
