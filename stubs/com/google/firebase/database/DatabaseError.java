package com.google.firebase.database;

/** Stand-in for a failed read of the realtime database; the local tree never fails one. */
public class DatabaseError {

	private final int code;
	private final String message;

	DatabaseError(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
