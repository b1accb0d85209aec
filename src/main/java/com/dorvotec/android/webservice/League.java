package com.dorvotec.android.webservice;

import java.io.Serializable;

/**
 * Represents a league.
 */
@SuppressWarnings("serial")
public final class League implements Serializable {
  private final String name;
  private final String id;
  /**
   * In miles. It is 0 when the two-argument constructor was used.
   */
  private final float distanceInMiles;

  /**
   * Basic constructor.
   * 
   * @param name
   *          The league name.
   * @param id
   *          The id of the league.
   * @param distanceInMiles
   *          The distance that this league is away in miles.
   */
  public League(final String name, final String id, final float distanceInMiles) {
    this.name = name;
    this.id = id;
    this.distanceInMiles = distanceInMiles;
  }

  /**
   * Basic constructor.
   * 
   * @param name
   *          The league name.
   * @param id
   *          The id of the league.
   */
  public League(final String name, final String id) {
    // A 0 distance here is indistinguishable from a league at the caller's own location.
    this(name, id, 0f);
  }

  /**
   * Gets the league name.
   * 
   * @return The league name.
   */
  public String getName() {
    return name;
  }

  /**
   * Gets the league id.
   * 
   * @return The league id.
   */
  public String getId() {
    return id;
  }

  /**
   * Gets the distance that this league is away in miles.
   * 
   * @return The distance in miles.
   */
  public float getDistanceInMiles() {
    return distanceInMiles;
  }

  /**
   * Returns an object representation as a name.
   */
  public String toString() {
    // Used as the display label, so list adapters show the name.
    return name;
  }
}
