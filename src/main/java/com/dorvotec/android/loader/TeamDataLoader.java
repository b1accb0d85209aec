/*
 * Fetches player stats and fixtures for one team on a background thread, through the application's
 * shared web-service client. Each start forces a fresh fetch with no throttle, and any exception
 * is logged and delivered as null.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.webservice.TeamData;
import com.dorvotec.android.webservice.WebServiceClient;

/**
 * Loader for player stats and fixtures for a team
 */
public class TeamDataLoader extends AsyncTaskLoader<TeamData> {

  public static final String TEAM_KEY = "team";

  private final WebServiceClient webServiceClient;
  private final Team team;

  /**
   * Constructor.
   *
   * @param context the context to use
   * @param team team to fetch details for.
   */
  public TeamDataLoader(final Context context, final Team team) {
    super(context);
    // The cast requires the context's application object to be a PowerplayApplication; any other
    // application class fails here with a ClassCastException.
    webServiceClient = ((PowerplayApplication) context.getApplicationContext()).getWebServiceClient();
    this.team = team;
  }

  @Override
  protected void onStartLoading() {
    forceLoad();
  }

  @Override
  public TeamData loadInBackground() {
    try {
      return webServiceClient.getTeamData(team);
    } catch (Exception e) {
      Log.w("TeamDataLoader", e);
      return null;
    }
  }

}
