package com.dorvotec.android;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dorvotec.android.payfees.PaymentDetails;
import com.dorvotec.android.webservice.League;
import com.dorvotec.android.webservice.Sport;
import com.dorvotec.android.webservice.Team;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Holds the web service client and what the app keeps between starts, in SharedPreferences: the
 * session, the login e-mail, the preferred league and team, the next fixture, the payment form's
 * details and whether the drawer has been opened. The manifest's meta-data "powerleague" picks
 * the build.
 */
public class PowerplayApplication extends Application {

    private static final String PREFERENCES = "powerplay";
    private static final String SESSION_TOKEN_KEY = "sessionToken";
    private static final String LOGIN_EMAIL_KEY = "loginEmail";
    private static final String DRAWER_OPENED_KEY = "drawerOpened";
    private static final String TEAM_ID_KEY = "teamId";
    private static final String TEAM_NAME_KEY = "teamName";
    private static final String TEAM_LEAGUE_KEY = "teamLeagueId";
    private static final String LEAGUE_ID_KEY = "leagueId";
    private static final String NEXT_FIXTURE_KEY = "nextFixture";

    private Boolean powerleague;
    private WebServiceClient webServiceClient;

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
    }

    /**
     * Read once, on first use, so the build can be chosen before the app is first used.
     */
    public synchronized boolean isPowerleague() {
        if (powerleague == null) {
            try {
                Bundle metaData = getPackageManager()
                        .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
                powerleague = metaData != null && metaData.getBoolean("powerleague");
            } catch (PackageManager.NameNotFoundException e) {
                powerleague = false;
            }
        }
        return powerleague;
    }

    public synchronized WebServiceClient getWebServiceClient() {
        if (webServiceClient == null) {
            webServiceClient = newClient(getPreferences().getString(SESSION_TOKEN_KEY, null));
        }
        return webServiceClient;
    }

    /**
     * The client unzips gzip itself, so the HTTP client must not. The pooling manager lets
     * loaders call at the same time.
     */
    private WebServiceClient newClient(String sessionToken) {
        PoolingClientConnectionManager connections = new PoolingClientConnectionManager();
        connections.setDefaultMaxPerRoute(10);
        return new WebServiceClient(new DefaultHttpClient(connections), Sport.FOOTBALL, isPowerleague(), sessionToken);
    }

    public boolean hasDrawerBeenOpened() {
        return getPreferences().getBoolean(DRAWER_OPENED_KEY, false);
    }

    public void setDrawerHasBeenOpened() {
        getPreferences().edit().putBoolean(DRAWER_OPENED_KEY, true).apply();
    }

    /**
     * Runs the web call, so it must not be called on the main thread. The team the login returns
     * becomes the preferred team, with its league and next fixture.
     */
    public void login(String email, String password) throws IOException, WebServiceException {
        WebServiceClient client = getWebServiceClient();
        Team team = client.login(email, password);
        SharedPreferences.Editor editor = getPreferences().edit()
                .putString(SESSION_TOKEN_KEY, client.getSessionToken())
                .putString(LOGIN_EMAIL_KEY, email)
                .putString(NEXT_FIXTURE_KEY, team.getNextFixture());
        if (team.getLeagueId() != null) {
            editor.putString(LEAGUE_ID_KEY, team.getLeagueId());
        }
        editor.apply();
        setPreferredTeam(team);
    }

    /**
     * Logged out at once: a new client without a session takes over, and the old one ends its
     * session with the service on a background thread.
     */
    public void logout() {
        final WebServiceClient oldClient;
        synchronized (this) {
            oldClient = getWebServiceClient();
            webServiceClient = newClient(null);
        }
        getPreferences().edit().remove(SESSION_TOKEN_KEY).apply();
        AsyncTask.THREAD_POOL_EXECUTOR.execute(oldClient::logout);
    }

    public String getLoginEmail() {
        return getPreferences().getString(LOGIN_EMAIL_KEY, null);
    }

    public Team getPreferredTeam() {
        SharedPreferences preferences = getPreferences();
        if (!preferences.contains(TEAM_ID_KEY)) {
            return null;
        }
        return new Team(preferences.getInt(TEAM_ID_KEY, 0), preferences.getString(TEAM_NAME_KEY, null),
                preferences.getString(TEAM_LEAGUE_KEY, null), preferences.getString(NEXT_FIXTURE_KEY, null));
    }

    /**
     * A null team forgets the saved one.
     */
    public void setPreferredTeam(Team team) {
        SharedPreferences.Editor editor = getPreferences().edit();
        if (team == null) {
            editor.remove(TEAM_ID_KEY).remove(TEAM_NAME_KEY).remove(TEAM_LEAGUE_KEY);
        } else {
            editor.putInt(TEAM_ID_KEY, team.getId()).putString(TEAM_NAME_KEY, team.getName())
                    .putString(TEAM_LEAGUE_KEY, team.getLeagueId());
        }
        editor.apply();
    }

    public String getPreferredLeagueId() {
        return getPreferences().getString(LEAGUE_ID_KEY, null);
    }

    public void setPreferredLeague(League league) {
        getPreferences().edit().putString(LEAGUE_ID_KEY, league.getId()).apply();
    }

    public String getNextFixture() {
        return getPreferences().getString(NEXT_FIXTURE_KEY, null);
    }

    /**
     * Null until details have been saved, and again after they are cleared.
     */
    public PaymentDetails getPaymentDetails() {
        PaymentDetails details = PaymentDetails.load(getPreferences());
        return details.getEmail() == null ? null : details;
    }

    public void setPaymentDetails(PaymentDetails details) {
        details.save(getPreferences());
    }

    public void clearPaymentDetails() {
        PaymentDetails.clear(getPreferences());
    }
}
