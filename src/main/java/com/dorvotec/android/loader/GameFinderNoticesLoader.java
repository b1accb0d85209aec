/*
 * Fetches game finder notices grouped in a map of string keys to notice lists, relying on the base
 * loader to force each load and turn exceptions into LoaderResult failures.
 */
package com.dorvotec.android.loader;

import android.content.Context;

import com.dorvotec.android.webservice.GameFinderNotice;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GameFinderNoticesLoader extends AbstractWebServiceLoader<Map<String, List<GameFinderNotice>>> {

    public GameFinderNoticesLoader(Context context) {
        super(context);
    }

    @Override
    protected Map<String, List<GameFinderNotice>> getData(WebServiceClient client) throws IOException, WebServiceException {
        return client.getGameFinderNotices();
    }
}
