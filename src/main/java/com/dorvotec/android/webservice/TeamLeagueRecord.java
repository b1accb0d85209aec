/*
 * Immutable carrier of one league-table row; every figure is stored exactly as the caller passes
 * it, with no checks.
 */
package com.dorvotec.android.webservice;

/**
 * One team's row in a division's league table.
 */
public final class TeamLeagueRecord {
  /**
   * The rank as supplied; nothing here orders records by points.
   */
  private final int position;
  private final String team;
  /**
   * Likewise not checked against won plus drawn plus lost.
   */
  private final int played;
  private final int won;
  private final int drawn;
  private final int lost;
  private final int goalsFor;
  private final int goalsAgainst;
  /**
   * Stored, not derived: nothing here makes it equal goalsFor minus goalsAgainst, so 20 for and 12
   * against give 8 only if the caller passes 8.
   */
  private final int goalDifference;
  private final int points;

  public TeamLeagueRecord(final int position, final String team, final int played, final int won, final int drawn,
      final int lost, final int goalsFor, final int goalsAgainst, final int goalDifference, final int points) {
    this.position = position;
    this.team = team;
    this.played = played;
    this.won = won;
    this.drawn = drawn;
    this.lost = lost;
    this.goalsFor = goalsFor;
    this.goalsAgainst = goalsAgainst;
    this.goalDifference = goalDifference;
    this.points = points;
  }

  public int getPosition() {
    return position;
  }

  public String getTeam() {
    return team;
  }

  public int getPlayed() {
    return played;
  }

  public int getWon() {
    return won;
  }

  public int getDrawn() {
    return drawn;
  }

  public int getLost() {
    return lost;
  }

  public int getGoalsFor() {
    return goalsFor;
  }

  public int getGoalsAgainst() {
    return goalsAgainst;
  }

  public int getGoalDifference() {
    return goalDifference;
  }

  public int getPoints() {
    return points;
  }
}
