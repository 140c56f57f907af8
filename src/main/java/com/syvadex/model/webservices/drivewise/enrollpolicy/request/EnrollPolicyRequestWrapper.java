/*
 * Wraps one EnrollPolicyRequest so the serialized body nests it under the single key
 * enrollPolicyRequest.
 */
package com.syvadex.model.webservices.drivewise.enrollpolicy.request;

import unnamed.JsonField;

public class EnrollPolicyRequestWrapper {

    @JsonField(value = "enrollPolicyRequest")
    EnrollPolicyRequest enrollPolicyRequest;

    public EnrollPolicyRequestWrapper(EnrollPolicyRequest enrollPolicyRequest) {
        this.enrollPolicyRequest = enrollPolicyRequest;
    }
}
