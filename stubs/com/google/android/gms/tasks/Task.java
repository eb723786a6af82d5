// Stand-in for Google Play services' Task: a finished call with its result or its exception.
package com.google.android.gms.tasks;

public class Task<T> {
	private final T result;
	private final Exception exception;

	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
		if (exception != null) {
			if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
			throw new RuntimeException(exception);
		}
		return result;
	}
}
