/*
 * Loads the list of Powerleague centres through the shared web service client, with the base
 * loader forcing a reload on each start and wrapping errors in a LoaderResult.
 */
package com.dorvotec.android.loader;

import android.content.Context;

import com.dorvotec.android.enquiries.PowerleagueCentre;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.util.List;

public class PowerleagueCentresLoader extends AbstractWebServiceLoader<List<PowerleagueCentre>> {

    public PowerleagueCentresLoader(Context context) {
        super(context);
    }

    @Override
    protected List<PowerleagueCentre> getData(WebServiceClient client) throws IOException, WebServiceException {
        return client.getPowerleagueCentres();
    }
}
