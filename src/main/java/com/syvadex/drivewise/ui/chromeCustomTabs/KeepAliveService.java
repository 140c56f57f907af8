/*
 * Bound service that hands every binding client one shared static Binder, so clients can hold a
 * connection to it.
 */
package com.syvadex.drivewise.ui.chromeCustomTabs;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class KeepAliveService extends Service {

    private final static Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
