/*
 * Whenever the instance ID token is refreshed, this calls
 * GcmRegistrationStore.startGcmRegistration with this service as context.
 */
package com.syvadex.drivewise.gcm;

import com.google.android.gms.iid.InstanceIDListenerService;

import unnamed.GcmRegistrationStore;

public class GcmInstanceIDListener extends InstanceIDListenerService
{

    @Override
    public void onTokenRefresh() {

        GcmRegistrationStore.startGcmRegistration(this);
    }
}
