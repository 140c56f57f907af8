/*
 * Wraps an EnrollPolicyResponseWrapper fixed at construction and read through
 * getEnrollPolicyResponse; nothing here reassigns the package-private field, so only same-package
 * code can change it.
 */
package com.syvadex.drivewise.beans.response;

import com.syvadex.model.webservices.drivewise.enrollpolicy.response.EnrollPolicyResponseWrapper;

/**
 * This class is for Enroll Policy API
 * 
 */
public class EnrollPolicyResponseBeanWrapper
{

    EnrollPolicyResponseWrapper EnrollPolicyResponse;

    public EnrollPolicyResponseBeanWrapper(EnrollPolicyResponseWrapper bean)
    {
        EnrollPolicyResponse = bean;
    }

    public EnrollPolicyResponseWrapper getEnrollPolicyResponse()
    {
        return EnrollPolicyResponse;
    }

}
