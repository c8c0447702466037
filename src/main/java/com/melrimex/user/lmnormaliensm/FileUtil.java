package com.melrimex.user.lmnormaliensm;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/** File helpers that the screens share. */
public class FileUtil {

	/** The local path of a file: Uri, or of a content: Uri as the content resolver gives it. */
	public static String convertUriToFilePath(final Context context, final Uri uri) {
		// A file: Uri already holds the path, so it skips the content resolver query.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		// A content: Uri is looked up through its DATA column; a provider that returns no cursor
		// gives null.
		Cursor cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
		if (cursor == null) {
			return null;
		}
		// The finally closes the cursor on every path, including when getColumnIndexOrThrow throws
		// for a provider without a DATA column. An empty cursor gives null.
		try {
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA)) : null;
		} finally {
			cursor.close();
		}
	}

	public static boolean isExistFile(String path) {
		return new File(path).exists();
	}

	public static long getFileLength(String path) {
		return new File(path).length();
	}

	/**
	 * The image at path, scaled down by the largest power of two that keeps it at least reqWidth by
	 * reqHeight.
	 */
	public static Bitmap decodeSampleBitmapFromPath(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the size and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Example: a 4000 by 3000 image with a 1000 by 1000 request gives sampleSize 2 and a 2000
		// by 1500 result. The next halving, 1000 by 750, falls below the height.
		while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
