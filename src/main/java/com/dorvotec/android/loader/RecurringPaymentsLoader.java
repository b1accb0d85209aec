/*
 * Loads the recurring payments returned by the web service client; the base loader reloads on
 * every start and turns thrown exceptions into LoaderResult failures.
 */
package com.dorvotec.android.loader;

import android.content.Context;

import com.dorvotec.android.webservice.RecurringPayment;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.util.List;

public class RecurringPaymentsLoader extends AbstractWebServiceLoader<List<RecurringPayment>> {

    public RecurringPaymentsLoader(Context context) {
        super(context);
    }

    @Override
    protected List<RecurringPayment> getData(WebServiceClient client) throws IOException, WebServiceException {
        return client.getRecurringPayments();
    }
}
