/*
 * Fetches a league's tables on a background thread, through the web-service client held by the
 * application object, as a map from string keys to lists of team records. Every start forces a new
 * fetch, and the update throttle spaces repeated loads apart. A service error yields an empty map
 * and any other exception yields null, so a caller can tell "nothing returned" from "request
 * failed".
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.TeamLeagueRecord;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loader for league tables
 */
public class TablesLoader extends AsyncTaskLoader<Map<String, List<TeamLeagueRecord>>> {

  /**
   * 15 × 60 × 1000 = 900000 milliseconds.
   */
  private static final long FIFTEEN_MINUTES = 15 * 60 * 1000;

  private final WebServiceClient webServiceClient;
  private final String leagueId;

  /**
   * Constructor.
   *
   * @param context  the context to use
   * @param leagueId the league ID of the league of the table to load.
   */
  public TablesLoader(final Context context, final String leagueId) {
    super(context);
    webServiceClient = ((PowerplayApplication) context.getApplicationContext()).getWebServiceClient();
    this.leagueId = leagueId;
    // A load requested within 900000 ms of the previous one finishing is held back until that
    // interval has passed.
    setUpdateThrottle(FIFTEEN_MINUTES);
  }

  @Override
  protected void onStartLoading() {
    forceLoad();
  }

  @Override
  public Map<String, List<TeamLeagueRecord>> loadInBackground() {
    try {
      return webServiceClient.getLeagueTable(leagueId);
    } catch (WebServiceException e) {
      Log.w("TablesLoader", e);
      return Collections.emptyMap();
    } catch (Exception e) {
      Log.w("TablesLoader", e);
      return null;
    }
  }

}
