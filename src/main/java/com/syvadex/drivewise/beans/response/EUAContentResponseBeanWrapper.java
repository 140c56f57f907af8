/*
 * Wraps a model-layer DocumentContentResponseWrapper under the EUAContentResponse property. The
 * constructor routes its argument through the setter, so the field is set at construction and can
 * be replaced later. Passing null leaves the wrapper holding null.
 */
package com.syvadex.drivewise.beans.response;

import com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper;

/**
 * This is used for EULA details
 *
 */
public class EUAContentResponseBeanWrapper
{
    private com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper EUAContentResponse;

    public EUAContentResponseBeanWrapper(com.syvadex.model.webservices.drivewise.eula.response.DocumentContentResponseWrapper bean)
    {
        setEUAContentResponse(bean);
    }

    public DocumentContentResponseWrapper getEUAContentResponse ()
    {
        return EUAContentResponse;
    }

    public void setEUAContentResponse (DocumentContentResponseWrapper EUAContentResponseWrapper)
    {
        this.EUAContentResponse = EUAContentResponseWrapper;
    }
}
