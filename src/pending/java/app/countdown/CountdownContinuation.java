/*
 * Saved state for a suspended CountdownTimer.runCountdown call: two int slots, the last result and
 * a label. Resuming stores the result, sets the label's sign bit and calls runCountdown again with
 * this object.
 */
package app.countdown;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CountdownContinuation extends ContinuationImpl {
    public int I$0;
    public int I$1;
    public Object result;
    public int label;
    public final CountdownTimer this$0;

    public CountdownContinuation(CountdownTimer $receiver, ContinuationImpl $completion) {
        super($completion);
        this.this$0 = $receiver;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.runCountdown(this);
    }
}
