/*
 * Immutable record of one scheduled match, holding its date, both team names, an integer pitch and
 * a kick-off time kept as text; FixturesView reads these getters to fill each table row.
 */
package com.dorvotec.android.webservice;

import java.util.Date;

public final class Fixture {
  private final Date date;
  private final String team1;
  private final String team2;
  private final int pitch;
  /**
   * Kept as a String, so FixturesView shows the value as given; a null value would be shown as the
   * text null.
   */
  private final String kickOffTime;

  public Fixture(Date date, String team1, String team2, int pitch, String kickOffTime) {
    this.date = date;
    this.team1 = team1;
    this.team2 = team2;
    this.pitch = pitch;
    this.kickOffTime = kickOffTime;
  }

  public Date getDate() {
    return date;
  }

  public String getTeam1() {
    return team1;
  }

  public String getTeam2() {
    return team2;
  }

  public int getPitch() {
    return pitch;
  }

  public String getKickOffTime() {
    return kickOffTime;
  }
}
