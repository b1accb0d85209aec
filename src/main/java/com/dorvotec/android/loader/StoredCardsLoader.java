package com.dorvotec.android.loader;

import android.content.Context;

import com.dorvotec.android.webservice.StoredPaymentCard;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * Loads the stored payment cards for the user who is logged in.
 */
public class StoredCardsLoader extends AbstractWebServiceLoader<List<StoredPaymentCard>> {

    public StoredCardsLoader(Context context) {
        super(context);
    }

    @Override
    protected List<StoredPaymentCard> getData(WebServiceClient client) throws IOException, WebServiceException {

        // When there is no session, an empty list comes back without a call, so the base class
        // never reports a SESSION failure for this case.
        if (!client.isLoggedIn()) {
            // No user session, return an empty list of cards
            return Collections.emptyList();
        } else {
            // There is a user session, fetch the stored cards
            return client.getStoredPaymentCards();
        }
    }
}
