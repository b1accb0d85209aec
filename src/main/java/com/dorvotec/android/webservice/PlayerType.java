package com.dorvotec.android.webservice;

/**
 * The constant name and the API value differ, so GOALKEEPER is sent as "keeper".
 */
public enum PlayerType {
  OUTFIELD("outfield"),
  GOALKEEPER("keeper");

  private final String apiValue;

  private PlayerType(final String apiValue) {
    this.apiValue = apiValue;
  }

  /**
   * Gets the value to use when communicating with the web service.
   */
  public String getApiValue() {
    return apiValue;
  }
}
