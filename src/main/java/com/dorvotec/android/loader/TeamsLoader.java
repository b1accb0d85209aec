/*
 * Fetches the teams of one league, grouped under string keys, on a background thread through the
 * application's shared web-service client. Each start forces a new request with no throttle. There
 * are two failure paths, both logged: a service error gives an empty map and any other exception
 * gives null.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loader for the teams in a league.
 */
public class TeamsLoader extends AsyncTaskLoader<Map<String, List<Team>>> {

  private final WebServiceClient webServiceClient;
  private final String leagueId;

  /**
   * Constructor.
   *
   * @param context  the context to use
   * @param leagueId the league ID of the league of the teams to load.
   */
  public TeamsLoader(final Context context, final String leagueId) {
    super(context);
    webServiceClient =
      ((PowerplayApplication) context.getApplicationContext()).getWebServiceClient();
    this.leagueId = leagueId;
  }

  @Override
  protected void onStartLoading() {
    // No cached result is reused, so every return to the started state repeats the request.
    forceLoad();
  }

  @Override
  public Map<String, List<Team>> loadInBackground() {
    try {
      return webServiceClient.getTeams(leagueId);
    } catch (WebServiceException e) {
      Log.w("TeamsLoader", e);
      return Collections.emptyMap();
    } catch (Exception e) {
      Log.w("TeamsLoader", e);
      return null;
    }
  }

}
