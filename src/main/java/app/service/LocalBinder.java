/*
 * Binder that hands local clients the service instance it was created for.
 */
package app.service;

import android.os.Binder;

/**
 * Local service binder.
 *
 */
public final class LocalBinder extends Binder {

    public final BaseForegroundService service;

    public LocalBinder(BaseForegroundService service) {
        this.service = service;
    }
}
