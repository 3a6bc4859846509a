/*
 * Wraps a MutableStateFlow of a form value and pairs it with a second flow holding the current
 * validation error, or null while valid. Every flow operation is forwarded to the value flow, so
 * the holder can be collected and set like any MutableStateFlow. From construction on, each
 * emitted value is passed to a BackgroundTask, in a collection that lives in the given scope.
 * Callers run updateIf or updateAll to judge the current value and publish the outcome through
 * stateFlow.
 */
package app.form;

import app.values.Pair2;
import app.values.Unit2;

import app.folder.BackgroundTask;

import app.ui6.AnnotatedText;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

import java.util.List;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.StateFlow;

public final class ValidatedStateHolder implements MutableStateFlow {
    public final MutableStateFlow state;
    /**
     * Current error text; null means the last check passed or none has run.
     */
    public final MutableStateFlow validity;
    public final StateFlow stateFlow;

    public ValidatedStateHolder(Object initial, CoroutineScope initialProvider) {
        this.state = StateFlowKt.MutableStateFlow(initial);
        MutableStateFlow mutableStateFlow = StateFlowKt.MutableStateFlow(null);
        this.validity = mutableStateFlow;
        StateFlow readOnly = FlowKt.asStateFlow(mutableStateFlow);
        // Read-only view of validity for observers.
        this.stateFlow = readOnly;
        BackgroundTask mapper = new BackgroundTask(this, null, 29);
        // This collection runs until initialProvider is cancelled.
        FlowKt.launchIn(FlowKt.onEach(this, mapper), initialProvider);
    }

    @Override
    public final boolean tryEmit(Object value) {
        this.state.setValue(value);
        return true;
    }

    @Override
    public final List getReplayCache() {
        return this.state.getReplayCache();
    }

    @Override
    public final StateFlow getSubscriptionCount() {
        return this.state.getSubscriptionCount();
    }

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        this.state.collect(collector, continuation);
        return IntrinsicsKt.getCOROUTINE_SUSPENDED();
    }

    /**
     * The predicate returns true when the value is invalid. The compareAndSet loop retries if
     * validity changed in the meantime. Returns true when the value passed.
     */
    public final boolean updateIf(AnnotatedText error, Function1 predicate) {
        MutableStateFlow mutableStateFlow = this.validity;
        AnnotatedText value;
        AnnotatedText annotatedText;
        do {
            value = (AnnotatedText) mutableStateFlow.getValue();
            annotatedText = ((Boolean) predicate.invoke(this.state.getValue())).booleanValue() ? error : null;
        } while (!mutableStateFlow.compareAndSet(value, annotatedText));
        return annotatedText == null;
    }

    /**
     * Checks the pairs in order and stops at the first failure, leaving its error in validity; if
     * none fails, validity ends as null.
     */
    public final boolean updateAll(Pair2... validations) {
        for (Pair2 pair : validations) {
            AnnotatedText annotatedText = (AnnotatedText) pair.getFirst();
            Function1 function1 = (Function1) pair.getSecond();
            if (!(updateIf(annotatedText, function1))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final Object getValue() {
        return this.state.getValue();
    }

    @Override
    public final void resetReplayCache() {
        this.state.resetReplayCache();
        throw null;
    }

    @Override
    public final Object emit(Object value, Continuation $completion) {
        this.state.setValue(value);
        return Unit2.INSTANCE;
    }

    /** Atomically replaces the value when it still equals expect (the StateFlow contract). */
    @Override
    public final boolean compareAndSet(Object expect, Object update) {
        return this.state.compareAndSet(expect, update);
    }

    @Override
    public final void setValue(Object currentValue) {
        this.state.setValue(currentValue);
    }
}
