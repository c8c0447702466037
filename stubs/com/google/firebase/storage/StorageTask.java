/*
 * Forwards the Task calls it overrides to the task of source, which the subclass completes; unlike
 * the library's storage task, it has no pause, resume or cancel.
 */
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Stand-in for a file store task (see FirebaseStorage): a real Task of the tasks library, so that
 * its listeners run on the main thread, that also takes progress listeners.
 */
public abstract class StorageTask<TResult> extends Task<TResult> {

	final TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
	private final Task<TResult> task = source.getTask();

	public abstract StorageTask<TResult> addOnProgressListener(OnProgressListener<? super TResult> listener);

	@Override
	public boolean isComplete() {
		return task.isComplete();
	}

	@Override
	public boolean isSuccessful() {
		return task.isSuccessful();
	}

	@Override
	public boolean isCanceled() {
		return task.isCanceled();
	}

	@Override
	public TResult getResult() {
		return task.getResult();
	}

	@Override
	public <X extends Throwable> TResult getResult(Class<X> type) throws X {
		return task.getResult(type);
	}

	@Override
	public Exception getException() {
		return task.getException();
	}

	@Override
	public StorageTask<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
		task.addOnSuccessListener(listener);
		return this;
	}

	@Override
	public StorageTask<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
		task.addOnSuccessListener(executor, listener);
		return this;
	}

	@Override
	public StorageTask<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
		task.addOnSuccessListener(activity, listener);
		return this;
	}

	@Override
	public StorageTask<TResult> addOnFailureListener(OnFailureListener listener) {
		task.addOnFailureListener(listener);
		return this;
	}

	@Override
	public StorageTask<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
		task.addOnFailureListener(executor, listener);
		return this;
	}

	@Override
	public StorageTask<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
		task.addOnFailureListener(activity, listener);
		return this;
	}

	@Override
	public <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
		return task.continueWithTask(continuation);
	}
}
