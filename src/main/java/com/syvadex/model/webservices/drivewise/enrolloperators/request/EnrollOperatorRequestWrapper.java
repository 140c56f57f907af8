/*
 * Nests an EnrollOperatorRequest under the JSON key "enrollOperatorsRequest"; the package-private
 * field is set only by the constructor.
 */
package com.syvadex.model.webservices.drivewise.enrolloperators.request;

import unnamed.JsonField;

/**
 * Wrapper for enroll operator request
 */
public class EnrollOperatorRequestWrapper {



    @JsonField(name = "enrollOperatorsRequest")
    EnrollOperatorRequest enrollOperatorsRequest;

    public EnrollOperatorRequestWrapper(EnrollOperatorRequest enrollOperatorsRequest) {
        this.enrollOperatorsRequest = enrollOperatorsRequest;
    }
}
