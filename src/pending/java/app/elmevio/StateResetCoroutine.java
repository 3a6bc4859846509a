/*
 * Coroutine bodies, one per variant, that run against a TrackEditViewModel to end its pending work
 * and reset its screen state. Variant 0 sends a CloseEvent and clears the action. Variants 1, 3
 * and 5 drop loadJob and publish a new ScreenState with the version bumped. Variants 2 and 4 do
 * the same, then refresh the track map item, set isModeActive to true and clear the action. create
 * clones the variant with a new continuation, and invoke runs that clone's body straight away
 * within the call.
 */
package app.elmevio;

import kotlin.coroutines.Continuation;
import app.coroutines3.ArityContinuation;
import app.locus.util3.AppUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

import app.overlay.TrackItem;

public final class StateResetCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {
    /**
     * Selects the body in create and invokeSuspend; values outside 0 to 4 all behave as 5.
     */
    public final int variant;
    public final TrackEditViewModel viewModel;

    public StateResetCoroutine(int variant, Continuation continuation2, TrackEditViewModel trackEditViewModel) {
        super(2, continuation2);
        this.variant = variant;
        this.viewModel = trackEditViewModel;
    }

    @Override // app.coroutines3.ArityContinuation
    public final Continuation create(Object obj, Continuation continuation2) {
        int variant = this.variant;
        TrackEditViewModel trackEditViewModel = this.viewModel;
        switch (variant) {
            case 0:
                return new StateResetCoroutine(0, continuation2, trackEditViewModel);
            case 1:
                return new StateResetCoroutine(1, continuation2, trackEditViewModel);
            case 2:
                return new StateResetCoroutine(2, continuation2, trackEditViewModel);
            case 3:
                return new StateResetCoroutine(3, continuation2, trackEditViewModel);
            case 4:
                return new StateResetCoroutine(4, continuation2, trackEditViewModel);
            default:
                return new StateResetCoroutine(5, continuation2, trackEditViewModel);
        }
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation completion = (Continuation) obj2;
        switch (variant) {
            case 0:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 1:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 2:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 3:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            case 4:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
            default:
                ((StateResetCoroutine) create(coroutineScope, completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override // app.coroutines3.ArityContinuation
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        Unit2 unit = Unit2.INSTANCE;
        TrackEditViewModel trackEditViewModel = this.viewModel;
        switch (variant) {
            case 0:
                TrackEditViewModel trackEditViewModel2 = trackEditViewModel;
                // AppUtils.throwIfError sees the resume value before any view-model call, so if it
                // throws, no event is sent and the action is kept.
                AppUtils.throwIfError(obj);
                trackEditViewModel2.sendEvent(CloseEvent.INSTANCE);
                trackEditViewModel2.clearAction();
                return unit;
            case 1:
                TrackEditViewModel trackEditViewModel3 = trackEditViewModel;
                AppUtils.throwIfError(obj);
                // loadJob is cleared before the state swap, so the view model no longer holds the
                // finished job once the new state is published.
                trackEditViewModel3.loadJob = null;
                MutableStateFlow mutableStateFlow = trackEditViewModel3.state;
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    ScreenState state = (ScreenState) value;
                    // The replacement is built from the value just read: one copy with trailing
                    // argument 30, then a second that sets version to the read version plus 1 with
                    // trailing argument 15. A state at version 7 is therefore replaced by one at
                    // version 8.
                    ScreenState updated = ScreenState.copy(ScreenState.copy(state, false, null, null, 0L, 30), false, null, null, state.version + 1L, 15);
                    // If another writer replaced the state between getValue and compareAndSet, the
                    // swap fails and the loop rereads and rebuilds. No concurrent update is
                    // overwritten, and the version rises by exactly one per body run.
                    if (mutableStateFlow.compareAndSet(value, updated)) {
                        return unit;
                    }
                }
            case 2:
                TrackEditViewModel trackEditViewModel4 = trackEditViewModel;
                AppUtils.throwIfError(obj);
                trackEditViewModel4.loadJob = null;
                MutableStateFlow mutableStateFlow2 = trackEditViewModel4.state;
                while (true) {
                    Object value2 = mutableStateFlow2.getValue();
                    ScreenState current = (ScreenState) value2;
                    ScreenState updated = ScreenState.copy(ScreenState.copy(current, false, null, null, 0L, 30), false, null, null, current.version + 1L, 15);
                    if (mutableStateFlow2.compareAndSet(value2, updated)) {
                        // These follow-up steps sit inside the successful branch, so they run
                        // once, after the new state is in place, and never on a retried attempt.
                        TrackItem trackMapItem = trackEditViewModel4.getTrackMapItem();
                        // The map item may be null; then only the refresh is skipped, and marking
                        // the mode active and clearing the action still happen.
                        if (trackMapItem != null) {
                            trackMapItem.refresh(true);
                        }
                        MutableStateFlow mutableStateFlow3 = trackEditViewModel4.isModeActive;
                        Boolean bool = Boolean.TRUE;
                        mutableStateFlow3.setValue(bool);
                        trackEditViewModel4.clearAction();
                        return unit;
                    }
                }
            case 3:
                TrackEditViewModel trackEditViewModel5 = trackEditViewModel;
                AppUtils.throwIfError(obj);
                trackEditViewModel5.loadJob = null;
                MutableStateFlow mutableStateFlow4 = trackEditViewModel5.state;
                while (true) {
                    Object value3 = mutableStateFlow4.getValue();
                    ScreenState state2 = (ScreenState) value3;
                    ScreenState updated = ScreenState.copy(ScreenState.copy(state2, false, null, null, 0L, 30), false, null, null, state2.version + 1L, 15);
                    if (mutableStateFlow4.compareAndSet(value3, updated)) {
                        return unit;
                    }
                }
            case 4:
                TrackEditViewModel trackEditViewModel6 = trackEditViewModel;
                AppUtils.throwIfError(obj);
                trackEditViewModel6.loadJob = null;
                MutableStateFlow mutableStateFlow5 = trackEditViewModel6.state;
                while (true) {
                    Object value4 = mutableStateFlow5.getValue();
                    ScreenState state3 = (ScreenState) value4;
                    ScreenState updated = ScreenState.copy(ScreenState.copy(state3, false, null, null, 0L, 30), false, null, null, state3.version + 1L, 15);
                    if (mutableStateFlow5.compareAndSet(value4, updated)) {
                        // Same as variant 2: refresh only a non-null item, then mark the mode
                        // active and clear the action.
                        TrackItem trackMapItem2 = trackEditViewModel6.getTrackMapItem();
                        if (trackMapItem2 != null) {
                            trackMapItem2.refresh(true);
                        }
                        MutableStateFlow mutableStateFlow6 = trackEditViewModel6.isModeActive;
                        Boolean bool2 = Boolean.TRUE;
                        mutableStateFlow6.setValue(bool2);
                        trackEditViewModel6.clearAction();
                        return unit;
                    }
                }
            default:
                // Variants 3 and 5 mirror variant 1: apart from dropping loadJob, the state swap
                // is the only effect.
                TrackEditViewModel trackEditViewModel7 = trackEditViewModel;
                AppUtils.throwIfError(obj);
                trackEditViewModel7.loadJob = null;
                MutableStateFlow mutableStateFlow7 = trackEditViewModel7.state;
                while (true) {
                    Object value5 = mutableStateFlow7.getValue();
                    ScreenState current = (ScreenState) value5;
                    ScreenState updated = ScreenState.copy(ScreenState.copy(current, false, null, null, 0L, 30), false, null, null, current.version + 1L, 15);
                    if (mutableStateFlow7.compareAndSet(value5, updated)) {
                        return unit;
                    }
                }
        }
    }
}
