/*
 * An unchecked exception for the app; its four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package com.elrotix.swachhbharat.utils;

public class SwachException extends RuntimeException {

  public SwachException() {
    super();
  }

  public SwachException(final String message) {
    super(message);
  }

  public SwachException(final String message, final Throwable cause) {
    super(message, cause);
  }

  public SwachException(final Throwable cause) {
    super(cause);
  }

}
