/*
 * Holds a team's numeric id and name, plus an optional league id and next-fixture text that the
 * two-argument constructor leaves null. Teams sort by name through compareTo, which is
 * case-sensitive, so "Zebras" sorts before "ants".
 */
package com.dorvotec.android.webservice;

import java.io.Serializable;

public final class Team implements Serializable, Comparable<Team> {
  private final int id;
  private final String name;
  private final String leagueId;
  private final String nextFixture;

  public Team(final int id, final String name) {
    this(id, name, null, null);
  }

  public Team(final int id, final String name, final String leagueId, final String nextFixture) {
    this.id = id;
    this.name = name;
    this.leagueId = leagueId;
    this.nextFixture = nextFixture;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getLeagueId() {
    return leagueId;
  }

  public String getNextFixture() {
    return nextFixture;
  }

  /**
   * Returns an object representation as a name.
   */
  public String toString() {
    return name;
  }

  public int compareTo(final Team team) {
    // Throws NullPointerException if either team's name is null.
    return name.compareTo(team.name);
  }
}
