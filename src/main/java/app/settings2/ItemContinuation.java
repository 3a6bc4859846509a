/*
 * Holds the suspended state of StepDispatcher.emit. On resume it saves the incoming result, sets
 * label's sign bit and calls emit again with itself, passing null as the value.
 */
package app.settings2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
import app.flow.StepDispatcher;

public final class ItemContinuation extends ContinuationImpl {
    public int label;
    public final StepDispatcher receiver;
    public Object result;

    public ItemContinuation(StepDispatcher stepDispatcher, Continuation continuation2) {
        super(continuation2);
        this.receiver = stepDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.receiver.emit(null, this);
    }
}
