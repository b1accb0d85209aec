/*
 * Holds one game finder notice as received: who posted it, the league, postcode, gender,
 * coordinates, team name and text, all fixed at construction. The only mutable value is the
 * distance in miles, which the class never computes itself. A caller sets it through
 * setDistanceMiles, and compareTo then orders notices by that value, so sorting a list places
 * nearer notices first.
 */
package com.dorvotec.android.webservice;

import java.io.Serializable;
import java.util.Date;

/**
 * Represents a notice in the game finder feature.
 */
public class GameFinderNotice implements Comparable<GameFinderNotice>, Serializable {
  private final int id;
  private final Date date;
  private final String posterName;
  private final String leagueName;
  private final String postcode;
  private final Gender gender;
  private final double latitude;
  private final double longitude;
  private final String teamName;
  private final String content;
  /**
   * Not set by the constructor, so it stays 0.0 until setDistanceMiles is called; notices never
   * given a distance sort ahead of any positive distance.
   */
  private double distanceMiles;

  public GameFinderNotice(final int id, final Date date, final String posterName, final String leagueName,
      final String postcode, final Gender gender, final double latitude, final double longitude,
      final String teamName, final String content) {
    this.id = id;
    this.date = date;
    this.posterName = posterName;
    this.leagueName = leagueName;
    this.postcode = postcode;
    this.gender = gender;
    this.latitude = latitude;
    this.longitude = longitude;
    this.teamName = teamName;
    this.content = content;
  }

  public int getId() {
    return id;
  }

  public Date getDate() {
    return date;
  }

  public String getPosterName() {
    return posterName;
  }

  public String getLeagueName() {
    return leagueName;
  }

  public String getPostcode() {
    return postcode;
  }

  public Gender getGender() {
    return gender;
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getTeamName() {
    return teamName;
  }

  public String getContent() {
    return content;
  }

  public double getDistanceMiles() {
    return distanceMiles;
  }

  public void setDistanceMiles(final double distanceMiles) {
    this.distanceMiles = distanceMiles;
  }

  /**
   * Returns an object representation as a teamName.
   */
  public String toString() {
    return teamName;
  }

  /**
   * GameFinderNotices are compared on distance.
   */
  public int compareTo(final GameFinderNotice notice) {
    // Double.compare gives ascending order, so a notice at 1.5 miles comes before one at 3.0, and
    // NaN sorts after every number.
    return Double.compare(distanceMiles, notice.distanceMiles);
  }
}
