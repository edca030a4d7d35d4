/*
 * Unchecked, so session storage failures need no throws clauses.
 */
package com.selvirel.appsession.exception;

public class AppSessionException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public AppSessionException(String message) {
		super(message);
	}
}
