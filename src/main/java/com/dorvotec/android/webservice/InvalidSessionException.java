package com.dorvotec.android.webservice;

/**
 * Exception thrown if an invalid/expired session is uncovered.
 */
@SuppressWarnings("serial")
public class InvalidSessionException extends WebServiceException {
  /**
   * Basic constructor.
   */
  public InvalidSessionException() {
    // The message is fixed, so callers tell this case apart by type, not by text.
    super("Invalid session.");
  }
}
