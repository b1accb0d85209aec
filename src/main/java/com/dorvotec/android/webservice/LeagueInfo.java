package com.dorvotec.android.webservice;

/**
 * An information record for a league.
 */
public final class LeagueInfo {
  /**
   * Immutable descriptive record. Times and day stay as raw text from the web service, with no
   * parsing.
   */
  private final String leagueName;
  private final String location;
  private final String locationDetails;
  /**
   * Boxed so that an absent price can be null. Unboxing it into a primitive without a check would
   * throw.
   */
  private final Double price;
  private final String day;
  private final String startTime;
  private final String endTime;
  /**
   * Its unit is not stated here. It is stored as an int and passed through unchanged.
   */
  private final int gameDuration;
  private final String centreId;
  private final String phone;
  /**
   * Holds a URL string and is not validated.
   */
  private final String mapURL;

  /**
   * Basic constructor.
   * 
   * @param leagueName
   *          The name of the league.
   * @param location
   *          The location of the league.
   * @param locationDetails
   *          The location details of the league.
   * @param price
   *          The price of the league.
   * @param day
   *          The day on which the league takes place.
   * @param startTime
   *          The start time of the league.
   * @param endTime
   *          The finish time of the league.
   * @param gameDuration
   *          The duration of each game.
   * @param centreId
   *          The Id of the centre with which the league is associated.
   * @param phone
   *          The phone number of the league.
   * @param mapURL
   *          The URL of a map of the league's location.
   */
  public LeagueInfo(final String leagueName, final String location, final String locationDetails, final Double price,
      final String day, final String startTime, final String endTime, final int gameDuration, final String centreId,
      final String phone, final String mapURL) {
    this.leagueName = leagueName;
    this.location = location;
    this.locationDetails = locationDetails;
    this.price = price;
    this.day = day;
    this.startTime = startTime;
    this.endTime = endTime;
    this.gameDuration = gameDuration;
    this.centreId = centreId;
    this.phone = phone;
    this.mapURL = mapURL;
  }

  public String getLeagueName() {
    return leagueName;
  }

  public String getLocation() {
    return location;
  }

  public String getLocationDetails() {
    return locationDetails;
  }

  public Double getPrice() {
    return price;
  }

  public String getDay() {
    return day;
  }

  public String getStartTime() {
    return startTime;
  }

  public String getEndTime() {
    return endTime;
  }

  public int getGameDuration() {
    return gameDuration;
  }

  public String getCentreId() {
    return centreId;
  }

  public String getPhone() {
    return phone;
  }

  public String getMapURL() {
    return mapURL;
  }
}
