/*
 * Loads a list of leagues through the web service client: all leagues when no location is given,
 * otherwise those near the location within radiusMiles. The forLocationsScreen flag is passed
 * unchanged to either call. Each start forces a load, and any failure is logged and gives a null
 * list.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.location.Location;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.WebServiceClient;

import java.util.List;

public class LeaguesLoader extends AsyncTaskLoader<List<League>> {

    /**
     * Argument keys for the loader's inputs; none of them is read in this class.
     */
    public static final String NEARBY_KEY = "nearby";
    public static final String RADIUS_KEY = "radius";
    public static final String LOCATION_KEY = "location";

    private final WebServiceClient webServiceClient;
    private final boolean forLocationsScreen;
    private final double radiusMiles;
    private final Location location;

    public LeaguesLoader(Context context, Location location, double radiusMiles, boolean forLocationsScreen) {
        super(context);
        PowerplayApplication application = (PowerplayApplication) context.getApplicationContext();
        webServiceClient = application.getWebServiceClient();
        this.location = location;
        this.radiusMiles = radiusMiles;
        this.forLocationsScreen = forLocationsScreen;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<League> loadInBackground() {
        try {
            // A null location selects the full list, and radiusMiles is then ignored.
            if (location == null) {
                return webServiceClient.getAllLeagues(forLocationsScreen);
            } else {
                return webServiceClient.getNearbyLeagues(location, radiusMiles, forLocationsScreen);
            }
        } catch (Exception e) {
            Log.e("LeaguesLoader", "Failed loading leagues.", e);
        }
        // Reached only when one of the calls above threw.
        return null;
    }
}
