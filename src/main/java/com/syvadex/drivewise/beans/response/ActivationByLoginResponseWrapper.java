/*
 * Holds one model-layer ActivationByLoginResponseWrapper, a different class with the same simple
 * name, which is why every reference to it is fully qualified; the field starts null until the
 * setter is called.
 */
package com.syvadex.drivewise.beans.response;

/**
 * This class is used for Activation by Login API
 *
 */
public class ActivationByLoginResponseWrapper
{
    com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper ActivationByLoginResponse;

    public com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper getActivationByLoginResponse ()
    {
        return ActivationByLoginResponse;
    }

    public void setActivationByLoginResponse (com.syvadex.model.webservices.drivewise.activationbylogin.response.ActivationByLoginResponseWrapper ActivationByLoginResponse)
    {
        this.ActivationByLoginResponse = ActivationByLoginResponse;
    }
}
