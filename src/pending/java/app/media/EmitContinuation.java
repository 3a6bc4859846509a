/*
 * Kotlin continuation for FlowHandler.emit. On resume it saves the result, marks the label and
 * calls emit again with itself, so emit can continue from its saved label. This class never sets
 * the session field.
 */
package app.media;

import app.coroutines.core.Continuation2;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.fragment.FlowHandler;

import flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public FlowCollector session;
    public final FlowHandler owner;

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        // the sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }

    public EmitContinuation(FlowHandler owner, Continuation2 continuation) {
        super(continuation);
        this.owner = owner;
    }
}
