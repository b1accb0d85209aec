package com.dorvotec.android.webservice;

/**
 * Base exception class for representing generic web-server-sourced exceptions.
 */
@SuppressWarnings("serial")
public class WebServiceException extends Exception {
  /**
   * Basic constructor.
   *
   * @param message
   *          The exception message.
   */
  public WebServiceException(final String message) {
    super(message);
  }
}
