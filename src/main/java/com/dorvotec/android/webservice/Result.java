package com.dorvotec.android.webservice;

import java.util.Date;

/**
 * A negative score marks a match with no score to show. See hasScore.
 */
public final class Result {
  private final Date date;
  private final String team1;
  private final String team2;
  private final int team1Score;
  private final int team2Score;

  public Result(final Date date, final String team1, final String team2, final int team1Score, final int team2Score) {
    this.team2Score = team2Score;
    this.team1Score = team1Score;
    this.team2 = team2;
    this.team1 = team1;
    this.date = date;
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

  /**
   * Checks if a result score can be displayed for this result.
   *
   * @return <code>true</code> if the result has a valid score, otherwise <code>false</code>.
   */
  public boolean hasScore() {
    // Both scores must be zero or more. For example, 2 and -1 means no score is shown.
    return team1Score >= 0 && team2Score >= 0;
  }

  public int getTeam1Score() {
    return team1Score;
  }

  public int getTeam2Score() {
    return team2Score;
  }
}
