/*
 * Supplies, on demand, a log message that joins an MTU size and a status code through
 * CameraUtils.joinInts.
 */
package app.bluetooth2;

import app.camera4.CameraUtils;

public final class MtuReport implements kotlin.jvm.functions.Function0 {
    public final int mtu;
    public final int status;

    public MtuReport(int mtu, int status) {
        this.mtu = mtu;
        this.status = status;
    }

    @Override
    public final Object invoke() {
        return CameraUtils.joinInts(this.mtu, this.status, "MTU exchange answered ", " bytes, status ");
    }
}
