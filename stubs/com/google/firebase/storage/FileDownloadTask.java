package com.google.firebase.storage;

/** Stand-in for a download from the file store (see FirebaseStorage); no screen starts one. */
public abstract class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

	public class TaskSnapshot {

		private long bytesTransferred;
		private long totalByteCount;

		public long getBytesTransferred() {
			return bytesTransferred;
		}

		public long getTotalByteCount() {
			return totalByteCount;
		}
	}
}
