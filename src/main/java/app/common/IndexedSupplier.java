package app.common;

import app.crypto.DeviceIds;

import kotlin.jvm.functions.Function0;

/**
 * Values without captured state, selected by the case number of the site that builds them:
 * 6 - the session key of the live-tracking chat (LiveTrackingManager.sessionKey): the id of this
 *     device as the servers know it, under which the messages it sends come back.
 */
public final class IndexedSupplier implements Function0<Object> {

    public final int index;

    public IndexedSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 6:
                return DeviceIds.getDeviceId();
            default:
                throw new IllegalArgumentException("IndexedSupplier: no value for case " + this.index);
        }
    }
}
