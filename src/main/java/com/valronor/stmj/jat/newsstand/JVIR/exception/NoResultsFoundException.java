/*
 * Unchecked exception that adds no state or behaviour; its four constructors pass message and
 * cause straight to RuntimeException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.exception;

public class NoResultsFoundException extends RuntimeException {

	public NoResultsFoundException() {
		super();
	}

	public NoResultsFoundException(String message) {
		super(message);
	}

	public NoResultsFoundException(String message, Throwable cause) {
		super(message, cause);
	}

	public NoResultsFoundException(Throwable cause) {
		super(cause);
	}

}
