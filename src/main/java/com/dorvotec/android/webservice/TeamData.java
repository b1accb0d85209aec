/*
 * Bundles everything gathered for one team: its name, upcoming fixtures, recent results, division
 * name and the division's league table rows. The lists are stored and returned as given, without
 * copying. They match the inputs taken by FixturesView, ResultsView and DivisionTableView, whose
 * loops call size() and therefore need non-null lists.
 */
package com.dorvotec.android.webservice;

import java.util.List;

public final class TeamData {
  private final String teamName;
  private final List<Fixture> upcomingFixtures;
  private final List<Result> recentResults;
  private final String divisionName;
  private final List<TeamLeagueRecord> leagueTable;

  public TeamData(final String teamName, final List<Fixture> upcomingFixtures, final List<Result> recentResults,
      final String divisionName, final List<TeamLeagueRecord> leagueTable) {
    this.teamName = teamName;
    this.upcomingFixtures = upcomingFixtures;
    this.recentResults = recentResults;
    this.divisionName = divisionName;
    this.leagueTable = leagueTable;
  }

  public String getTeamName() {
    return teamName;
  }

  public List<Fixture> getUpcomingFixtures() {
    return upcomingFixtures;
  }

  public List<Result> getRecentResults() {
    return recentResults;
  }

  public String getDivisionName() {
    return divisionName;
  }

  public List<TeamLeagueRecord> getLeagueTable() {
    return leagueTable;
  }
}
