/*
 * Wraps a RetrieveOperatorsRequest so that it is nested under the "retrieveOperatorsRequest" JSON
 * key; the constructor sets it once and no getter exposes it.
 */
package com.syvadex.model.webservices.drivewise.retrieveoperators.request;

import unnamed.JsonField;

public class RetrieveOperatorRequestWrapper {

    @JsonField(value = "retrieveOperatorsRequest")
    RetrieveOperatorsRequest retrieveOperatorsRequest;

    public RetrieveOperatorRequestWrapper(RetrieveOperatorsRequest retrieveOperatorsRequest) {
        this.retrieveOperatorsRequest = retrieveOperatorsRequest;
    }

}
