package app.form;

import app.values.Pair2;
import app.values.Unit2;

import app.folder.BackgroundTask;

import app.ui6.AnnotatedText;

import app.coroutines.core.Continuation2;

import coroutines.blocks.SuspendMarker;

import app.provider.ContextProvider;

import lambda.function.Lambda1;

import java.util.List;

import app.flows.MutableFlowState;
import app.flows.ReadOnlyStateFlow;
import app.flows.StateFlows;
import app.flows.StateHolderBase;
import app.flows.StateMapper;
import app.flows.ValueCollector;
import app.flows.ValueFlow;

/**
 * Pairs a value flow with a separate validity flow. Validity holds the current error text, or null
 * when valid. stateFlow is a read-only view of validity.
 */
public final class ValidatedStateHolder implements StateHolderBase {
    public final MutableFlowState state;
    public final MutableFlowState validity;
    public final ReadOnlyStateFlow stateFlow;

    public ValidatedStateHolder(Object initial, ContextProvider initialProvider) {
        this.state = StateFlows.create(initial);
        MutableFlowState mutableStateFlow = StateFlows.create(null);
        this.validity = mutableStateFlow;
        ReadOnlyStateFlow readOnly = StateFlows.readOnly(mutableStateFlow);
        this.stateFlow = readOnly;
        BackgroundTask mapper = new BackgroundTask(this, null, 29);
        StateFlows.launchIn(new StateMapper(this, mapper, 3), initialProvider);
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
    public final ValueFlow getSubscriptionCount() {
        return this.state.getSubscriptionCount();
    }

    @Override
    public final Object collect(ValueCollector collector, Continuation2 continuation) {
        this.state.collect(collector, continuation);
        return SuspendMarker.COROUTINE_SUSPENDED;
    }

    /**
     * A true predicate marks the value invalid. On a concurrent change the loop retries and
     * evaluates the predicate again against the current value. Returns true when no error was
     * stored.
     */
    public final boolean updateIf(AnnotatedText error, Lambda1 predicate) {
        MutableFlowState mutableStateFlow = this.validity;
        AnnotatedText value;
        AnnotatedText annotatedText;
        do {
            value = (AnnotatedText) mutableStateFlow.getValue();
            annotatedText = ((Boolean) predicate.invoke(this.state.getValue())).booleanValue() ? error : null;
        } while (!mutableStateFlow.compareAndSet(value, annotatedText));
        return annotatedText == null;
    }

    /**
     * Stops at the first failing pair, so later checks are skipped and validity holds that pair's
     * error. It is null only when every check passes.
     */
    public final boolean updateAll(Pair2... validations) {
        for (Pair2 pair : validations) {
            AnnotatedText annotatedText = (AnnotatedText) pair.first;
            Lambda1 function1 = (Lambda1) pair.second;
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
    public final Object emit(Object value, Continuation2 $completion) {
        this.state.setValue(value);
        return Unit2.INSTANCE;
    }

    @Override
    public final void setValue(Object currentValue) {
        this.state.setValue(currentValue);
    }
}
