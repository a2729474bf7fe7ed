/*
 * Unchecked exception type with the four usual RuntimeException constructors, so it can carry a
 * message, a cause, both or neither without a throws clause.
 */
package com.bytedance.common.utility.reflect;

public class ReflectException extends RuntimeException {

	private static final long serialVersionUID = -2243843843843438438L;

	public ReflectException() {
		super();
	}

	public ReflectException(String message) {
		super(message);
	}

	public ReflectException(String message, Throwable throwable) {
		super(message, throwable);
	}

	public ReflectException(Throwable throwable) {
		super(throwable);
	}

}
