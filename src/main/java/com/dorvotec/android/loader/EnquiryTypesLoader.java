/*
 * Loads enquiry types through the shared web service client; failures come back as a LoaderResult
 * failure from the base class rather than as exceptions.
 */
package com.dorvotec.android.loader;

import android.content.Context;

import com.dorvotec.android.enquiries.EnquiryType;
import com.dorvotec.android.webservice.WebServiceClient;
import com.dorvotec.android.webservice.WebServiceException;

import java.io.IOException;
import java.util.List;

public class EnquiryTypesLoader extends AbstractWebServiceLoader<List<EnquiryType>> {

    public EnquiryTypesLoader(Context context) {
        super(context);
    }

    @Override
    protected List<EnquiryType> getData(WebServiceClient client) throws IOException, WebServiceException {
        return client.getPowerleagueEnquiryTypes();
    }
}
