package ntrip.ui;

import app.flow.SwitchingFlow;

/**
 * Continuation for a suspended SwitchingFlow.collect call; each resume records the result, sets
 * state's sign bit and re-enters collect with null and itself.
 */
public final class SuspendingTaskResult extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int state;
    public final SwitchingFlow owner;

    public SuspendingTaskResult(SwitchingFlow switchingFlow, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = switchingFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // flag the call as resumed
        this.state |= 0x80000000;
        return this.owner.collect(null, this);
    }
}
