/*
 * Loads a league's fixtures for a date, grouped in a map with string keys, as a plain
 * AsyncTaskLoader without the LoaderResult wrapper. Each start forces a load, and the update
 * throttle spaces loads out. A web service error gives an empty map, and any other exception gives
 * null. Both kinds are logged as warnings.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.Fixture;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class FixturesLoader extends AsyncTaskLoader<Map<String, List<Fixture>>> {

    /**
     * Argument keys for passing the league id and date; this class takes both through its
     * constructor instead.
     */
    public static final String LEAGUE_ID_KEY = "leagueID";
    public static final String DATE_KEY = "date";

    private final WebServiceClient webServiceClient;
    private final String leagueId;
    private final Date date;

    /**
     * Minimum time between one load completing and the next load being scheduled.
     */
    private static final long FIFTEEN_MINUTES = 15 * 60 * 1000L;

    public FixturesLoader(Context context, String leagueId, Date date) {
        super(context);

        PowerplayApplication application = (PowerplayApplication) context.getApplicationContext();
        this.webServiceClient = application.getWebServiceClient();
        this.leagueId = leagueId;
        this.date = date;
        // With this throttle, a load forced within fifteen minutes of the last completed one is
        // delayed until that time has passed rather than run at once.
        setUpdateThrottle(FIFTEEN_MINUTES);
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public Map<String, List<Fixture>> loadInBackground() {
        try {
            return webServiceClient.getLeagueFixtures(leagueId, date);
        } catch (WebServiceException e) {
            Log.w("FixturesLoader", e);
            // An empty map marks a web service error; the null below marks any other failure.
            return Collections.emptyMap();
        } catch (Exception e) {
            Log.w("FixturesLoader", e);
            return null;
        }
    }
}
