/*
 * Unchecked exception that adds no state or behaviour; its four constructors pass message and
 * cause straight to RuntimeException.
 */
package com.valronor.stmj.jat.newsstand.JVIR.exception;

public class DatabaseException extends RuntimeException {

	public DatabaseException() {
        super();
    }

    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }

    public DatabaseException(Throwable cause) {
        super(cause);
    }

}
