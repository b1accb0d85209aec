/*
 * Base loader that runs a subclass's getData call against the application's web service client on
 * a background thread and wraps the outcome in a LoaderResult. Each start forces a fresh load.
 * Exceptions come back as typed failures with messages for the user instead of escaping the
 * loader.
 */
package com.dorvotec.android.loader;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.dorvotec.android.PowerplayApplication;
import com.dorvotec.android.webservice.InvalidSessionException;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;

abstract class AbstractWebServiceLoader<T> extends AsyncTaskLoader<LoaderResult<T>> {

    /**
     * Taken from the application context in the constructor, so the context passed in must have a
     * PowerplayApplication as its application.
     */
    private final WebServiceClient webServiceClient;

    protected AbstractWebServiceLoader(Context context) {
        super(context);
        PowerplayApplication application = (PowerplayApplication) context.getApplicationContext();
        webServiceClient = application.getWebServiceClient();
    }

    @Override
    protected final void onStartLoading() {
        // No result is cached, so every start issues a new request.
        forceLoad();
    }

    @Override
    public LoaderResult<T> loadInBackground() {
        try {
            return new LoaderResult<>(getData(webServiceClient));
        } catch (InvalidSessionException e) {
            // Session loss gets a fixed message, and list fragments use the SESSION type to
            // schedule a logout.
            return new LoaderResult<>(LoaderResult.FailureType.SESSION, "Session expired, please login again.");
        } catch (WebServiceException e) {
            // The web service's own message is passed through as is and may be null.
            return new LoaderResult<>(LoaderResult.FailureType.WEB_SERVICE, e.getMessage());
        } catch (IOException e) {
            // Only network failures are logged here.
            Log.e("WebServiceLoader", e.getMessage(), e);
            return new LoaderResult<>(LoaderResult.FailureType.NETWORK, "Unable to load data. Check network connection.");
        } catch (Exception e) {
            // Any other exception, unchecked ones from getData included, becomes UNKNOWN rather
            // than reaching the loader framework.
            return new LoaderResult<>(LoaderResult.FailureType.UNKNOWN, e.getMessage());
        }
    }

    protected abstract T getData(WebServiceClient client) throws IOException, WebServiceException;

}
