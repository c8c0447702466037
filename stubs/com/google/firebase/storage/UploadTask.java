/*
 * Copies the whole file in one posted run on the main looper, where progress listeners also fire,
 * while the library uploads in the background.
 */
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Stand-in for an upload to the file store (see FirebaseStorage): a copy into its folder. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

	private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

	UploadTask(final File from, final File to) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				copy(from, to);
			}
		});
	}

	private void copy(File from, File to) {
		try {
			to.getParentFile().mkdirs();
			long total = from.length();
			long done = 0;
			try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
				byte[] buffer = new byte[64 * 1024];
				for (int n; (n = in.read(buffer)) > 0;) {
					out.write(buffer, 0, n);
					done += n;
					for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
						listener.onProgress(new TaskSnapshot(done, total));
					}
				}
			}
			source.setResult(new TaskSnapshot(done, total));
		} catch (Exception e) {
			source.setException(e);
		}
	}

	@Override
	public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
		progressListeners.add(listener);
		return this;
	}

	public class TaskSnapshot {

		private final long bytesTransferred;
		private final long totalByteCount;

		TaskSnapshot(long bytesTransferred, long totalByteCount) {
			this.bytesTransferred = bytesTransferred;
			this.totalByteCount = totalByteCount;
		}

		public long getBytesTransferred() {
			return bytesTransferred;
		}

		public long getTotalByteCount() {
			return totalByteCount;
		}
	}
}
