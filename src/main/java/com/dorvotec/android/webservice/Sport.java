/*
 * Lists the supported sports, each paired with a fixed integer apiID; for example, NETBALL gives
 * 2.
 */
package com.dorvotec.android.webservice;

/**
 * Represents a sport.
 */
public enum Sport {
  FOOTBALL(1),
  NETBALL(2);

  private final int apiID;

  private Sport(final int apiID) {
    this.apiID = apiID;
  }

  public int getApiID() {
    return apiID;
  }
}
