/*
 * Wraps an EnrollOperatorResponseWrapper in a package-private field that is assigned only by the
 * constructor, with no other setter.
 */
package com.syvadex.drivewise.beans.response;

import com.syvadex.model.webservices.drivewise.enrolloperators.response.EnrollOperatorResponseWrapper;

public class EnrollOperatorResponseBeanWrapper {

    EnrollOperatorResponseWrapper EnrollOperatorResponse;

    public EnrollOperatorResponseBeanWrapper(EnrollOperatorResponseWrapper bean) {
        EnrollOperatorResponse = bean;
    }

}
