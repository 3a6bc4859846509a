/*
 * Function with two modes over one LazyListState. Mode 0 takes a Float delta and adds the carried
 * remainder, then clamps the new offset to the state's minimum and maximum and records the scroll
 * direction. It then shifts the cached measure results through withScrollDelta, or else adjusts a
 * stored fraction and requests a remeasure, and returns the amount treated as consumed. Any other
 * mode runs a prefetch on prefetchTarget with snapshot read observation switched off.
 */
package app.lazylist;

import app.ads.StartScreenHelper;
import androidx.compose.ui.node.LayoutNode;
import app.ui.common.CommonUtils;
import app.ui.scroll.PrefetchScope;
import app.util.bitset.Snapshot;
import app.util.bitset.SnapshotManager;
import kotlin.math.MathKt;
import app.values.Unit2;

import kotlin.ranges.RangesKt;

import runtime.FloatState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class ScrollDeltaHandler implements Function1 {

    public final int mode;
    public final LazyListState state;

    public ScrollDeltaHandler(LazyListState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj) {
        LazyListMeasureResult updatedResult;
        LazyListState this_ = this.state;
        switch (this.mode) {
            case 0:
                Float deltaValue = (Float) obj;
                Number originalValue = deltaValue;
                float delta = deltaValue;
                long currentOffset = CommonUtils.calculateBytes(this_);
                // For example, a remainder of 0.3 plus a delta of 1.4 gives 1.7; this rounds to 2
                // and leaves -0.3 for the next call.
                float accumulated = this_.scrollRemainder + delta;
                long roundedDelta = MathKt.roundToLong(accumulated);
                // The fractional part is kept for the next call.
                this_.scrollRemainder = accumulated - roundedDelta;
                // A delta under 0.0001 in magnitude skips all the work below and is returned
                // unchanged, although it has already been folded into scrollRemainder.
                if (!(Math.abs(delta) < 0.0001f)) {
                    long targetOffset = currentOffset + roundedDelta;
                    // For example, current offset 100, rounded delta 30 and maximum 120 give
                    // target 130 and new offset 120, so clamped is true and consumed is 20.
                    long newOffset = RangesKt.coerceIn(targetOffset, this_.minScrollOffset, this_.maxScrollOffset);
                    boolean clamped = targetOffset != newOffset;
                    long consumed = newOffset - currentOffset;
                    float consumedDelta = consumed;
                    this_.lastScrollDelta = consumedDelta;
                    // The direction flags change only when something was consumed, so a scroll
                    // pinned at a bound keeps the previous direction.
                    if (Math.abs(consumed) != 0) {
                        ((MutableState) this_.scrolledForwardState).setValue(Boolean.valueOf(consumedDelta > 0.0f));
                        ((MutableState) this_.scrolledBackwardState).setValue(Boolean.valueOf(consumedDelta < 0.0f));
                    }
                    int pixelDelta = (int) consumed;
                    // The cached result is shifted by the negated consumed amount; a null result
                    // means the cached layout cannot take the shift.
                    updatedResult = ((LazyListMeasureResult) ((MutableState) this_.measureResultState).getValue()).withScrollDelta(-pixelDelta);
                    if (updatedResult != null) {
                        LazyListMeasureResult extraResult = this_.extraMeasureResult;
                        // When an extra result exists, both results must accept the shift. If only
                        // the main one does, updatedResult is cleared so that the remeasure path
                        // runs instead.
                        if (extraResult != null) {
                            LazyListMeasureResult shiftedExtra = extraResult.withScrollDelta(-pixelDelta);
                            if (shiftedExtra != null) {
                                this_.extraMeasureResult = shiftedExtra;
                            } else {
                                updatedResult = null;
                            }
                        }
                    }
                    if (updatedResult != null) {
                        // The shifted result is applied, and then remeasureTrigger is written with
                        // Unit2.INSTANCE.
                        this_.applyMeasureResult(updatedResult, this_.measureFlag, true);
                        this_.remeasureTrigger.setValue(Unit2.INSTANCE);
                    } else {
                        StartScreenHelper scrollPosition = this_.scrollPosition;
                        LazyListState lazyListState = (LazyListState) scrollPosition.host;
                        FloatState offsetState = (FloatState) scrollPosition.themeColor;
                        // In the fallback path, consumed pixels become a fraction of itemSpan that
                        // is added to the stored float. For example, 20 over a span of 80 adds
                        // 0.25, and a span of 0 adds nothing. A remeasure is requested only when a
                        // layout node is present.
                        float fraction = lazyListState.itemSpan() != 0 ? (float) pixelDelta / lazyListState.itemSpan() : 0.0f;
                        offsetState.setFloatValue(offsetState.getFloatValue() + fraction);
                        LayoutNode remeasurementNode = (LayoutNode) ((MutableState) this_.remeasurementState).getValue();
                        if (remeasurementNode != null) {
                            remeasurementNode.requestRemeasure();
                        }
                    }
                    // When clamped, the caller gets back only the consumed amount, for example 20
                    // of a requested 30; otherwise it gets the original delta, so the rounding
                    // remainder also counts as consumed.
                    delta = (clamped ? Long.valueOf(consumed) : originalValue).floatValue();
                }
                return delta;
            default:
                PrefetchScope prefetchScope = (PrefetchScope) obj;
                // The current read observer and previous snapshot are saved so that the finally
                // block restores them even if prefetch throws.
                Snapshot snapshot = SnapshotManager.current();
                Function1 readObserver = snapshot != null ? snapshot.readObserver() : null;
                Snapshot previousSnapshot = SnapshotManager.makeCurrentNonObservable(snapshot);
                try {
                    prefetchScope.prefetch(this_.prefetchTarget);
                } finally {
                    SnapshotManager.restoreNonObservable(snapshot, previousSnapshot, readObserver);
                }
                return Unit2.INSTANCE;
        }
    }
}
