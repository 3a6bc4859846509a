/*
 * Holds the suspended state of the view model's logViewedCorrection call. On resume it stores the
 * result, sets the sign bit of state, and calls logViewedCorrection again with itself as the
 * continuation.
 */
package app.correction;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public int state;
    public final UploadCorrectedCoordinatesViewModel host;
    public Object result;

    public SuspendContinuation(UploadCorrectedCoordinatesViewModel host, ContinuationImpl completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.state |= Integer.MIN_VALUE;
        return this.host.logViewedCorrection(null, this);
    }
}
