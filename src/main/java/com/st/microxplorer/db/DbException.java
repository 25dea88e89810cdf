package com.st.microxplorer.db;

/**
 * Error met while reading or writing the database.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Exception cause, String message) {
		super(message, cause);
	}

	/**
	 * @return the message given, followed by the cause's message when there is one
	 */
	public String getErrorMessage() {
		if (getCause() != null && getCause().getMessage() != null)
			return getMessage() + " : " + getCause().getMessage();
		return getMessage();
	}
}
