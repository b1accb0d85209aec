/*
 * Loads the info for one league by its id on a background thread, reloading on every start. Every
 * exception, including one from a null league, is logged as a warning and gives a null result, so
 * callers must handle null.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.LeagueInfo;
import com.dorvotec.android.webservice.WebServiceClient;

public class LeagueInfoLoader extends AsyncTaskLoader<LeagueInfo> {

    /**
     * Argument key for passing the league; this class takes the league through its constructor
     * instead.
     */
    public static final String LEAGUE_KEY = "league";

    private final WebServiceClient webServiceClient;
    private final League league;

    public LeagueInfoLoader(Context context, League league) {
        super(context);
        PowerplayApplication application = (PowerplayApplication) context.getApplicationContext();
        webServiceClient = application.getWebServiceClient();
        this.league = league;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public LeagueInfo loadInBackground() {
        try {
            return webServiceClient.getLeagueInfo(league.getId());
        } catch (Exception e) {
            Log.w("LeagueInfoLoader", e);
            return null;
        }
    }
}
