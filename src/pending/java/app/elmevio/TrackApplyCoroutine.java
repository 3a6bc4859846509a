/*
 * Coroutine body that finishes a track edit on a TrackEditViewModel after a processing step has
 * run over a range of point indices. It clears loadJob and publishes a ScreenState with the
 * version bumped. It then either reports failure as an error message, or activates the mode,
 * refreshes the given track item, and either closes on a point or moves the selection to an index
 * that still exists.
 */
package app.elmevio;

import java.util.Objects;

import locus.api.objects.geoData.Track;

import weltatra.android.locus.R;

import app.overlay.RepaintReason;
import app.overlay.TrackItem;
import math.MathUtils;
import app.locus.util3.AppUtils;
import app.coroutines3.ArityContinuation;
import kotlin.coroutines.Continuation;
import app.context.ResourceUtils;
import app.values.Unit2;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlinx.coroutines.flow.MutableStateFlow;

public final class TrackApplyCoroutine extends ArityContinuation implements Function2<Object, Object, Object> {
    public final TrackEditViewModel viewModel;
    public final boolean success;
    public final TrackItem testPurchaseItem;
    public final boolean testRestore;
    public final int startIndex;
    public final int endIndex;
    public final int currentIndex;

    public TrackApplyCoroutine(TrackEditViewModel trackEditViewModel, boolean z, TrackItem trackItem, boolean z5, int startIndex, int endIndex, int currentIndex, Continuation continuation2) {
        super(2, continuation2);
        this.viewModel = trackEditViewModel;
        this.success = z;
        this.testPurchaseItem = trackItem;
        this.testRestore = z5;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.currentIndex = currentIndex;
    }

    /**
     * Copies every captured field into a new instance bound to the given continuation.
     */
    @Override // app.coroutines3.ArityContinuation
    public final Continuation create(Object obj, Continuation continuation2) {
        int endIndex = this.endIndex;
        int currentIndex = this.currentIndex;
        return new TrackApplyCoroutine(this.viewModel, this.success, this.testPurchaseItem, this.testRestore, this.startIndex, endIndex, currentIndex, continuation2);
    }

    @Override // lambda.function.Function2
    public final Object invoke(Object obj, Object obj2) {
        TrackApplyCoroutine coroutine = (TrackApplyCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit2 unit = Unit2.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override // app.coroutines3.ArityContinuation
    public final Object invokeSuspend(Object obj) {
        AppUtils.throwIfError(obj);
        TrackEditViewModel trackEditViewModel = this.viewModel;
        trackEditViewModel.loadJob = null;
        MutableStateFlow mutableStateFlow = trackEditViewModel.state;
        Object value;
        ScreenState current;
        // Same compare-and-set retry as in StateResetCoroutine, but the first copy uses 26 where
        // that one uses 30; the version still rises by one from the value read.
        do {
            value = mutableStateFlow.getValue();
            current = (ScreenState) value;
        } while (!mutableStateFlow.compareAndSet(value, ScreenState.copy(ScreenState.copy(current, false, null, null, 0L, 26), false, null, null, current.version + 1L, 15)));
        Unit2 unit = Unit2.INSTANCE;
        // On failure the state swap has already happened, but isModeActive and the track item are
        // left untouched; requireNonNull turns a null string lookup into a NullPointerException
        // before any event is sent.
        if (!this.success) {
            trackEditViewModel.sendEvent(new ErrorMessage(Objects.requireNonNull(ResourceUtils.getString(R.string.process_unsuccessful))));
            return unit;
        }
        MutableStateFlow mutableStateFlow2 = trackEditViewModel.isModeActive;
        Boolean bool = Boolean.TRUE;
        mutableStateFlow2.setValue(bool);
        TrackItem trackItem = this.testPurchaseItem;
        trackItem.refresh(true);
        boolean restore = this.testRestore;
        int start = this.startIndex;
        // With testRestore set, the screen is closed and the point at startIndex is shown; no
        // selection is computed.
        if (restore) {
            trackEditViewModel.sendEvent(CloseEvent.INSTANCE);
            trackEditViewModel.showPoint(trackItem, start);
            return unit;
        }
        int end = this.endIndex;
        // Worked case with startIndex 3 and endIndex 5: removedCount is 3, so a selection at 8
        // moves to 5, one at 4 moves to 3 (or to the last index if 3 is past the end), and one at
        // 2 stays.
        int removedCount = end - start + 1;
        Track track = trackEditViewModel.track;
        int selectedIndex = 0;
        if (track != null) {
            // move the selection out of the processed range and keep it inside the track
            int index = this.currentIndex;
            if (index > end) {
                index -= removedCount;
            } else if (index >= start) {
                int lastIndex = track.G0.size() - 1;
                index = start > lastIndex ? lastIndex : start;
            }
            // Math.max keeps the upper bound at 0 when G0 is empty, so the clamp yields 0 and not
            // -1; with a null track the selection also stays 0.
            selectedIndex = MathUtils.clamp(index, 0, Math.max(0, track.G0.size() - 1));
        }
        trackItem.setSelected(true, selectedIndex, RepaintReason.UNDEFINED);
        trackEditViewModel.clearAction();
        return unit;
    }
}
