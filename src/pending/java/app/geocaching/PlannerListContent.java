/*
 * Per-index item builder for a lazy list, used for sensor rows when variant is 0 and route planner
 * rows otherwise. For each index it records which of scope and index changed, looks up the item,
 * asks keyFactory for a key, and wraps a remembered PlannerContentLambda holding the matching
 * host, source, entries and extra. That lambda and the key are passed to wf0.b_2.d together with
 * listState.
 */
package app.geocaching;

import runtime.ComposerUtils;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import app.dispatch4.ComposeSwitchLambda;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.State;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.glance.e0_2;

public final class PlannerListContent implements kotlin.jvm.functions.Function4 {
    public final int variant;
    public final List items;
    public final e0_2 listState;
    public final kotlin.jvm.functions.Function2 keyFactory;
    public final Object host;
    public final Object source;
    public final Object entries;
    public final Object extra;

    /**
     * host, source, entries and extra must have the types the chosen variant casts them to,
     * otherwise invoke throws ClassCastException.
     */
    public PlannerListContent(List items, e0_2 listState, kotlin.jvm.functions.Function2 keyFactory, Object host, Object source, Object entries, Object extra, int variant) {
        this.variant = variant;
        this.items = items;
        this.listState = listState;
        this.keyFactory = keyFactory;
        this.host = host;
        this.source = source;
        this.entries = entries;
        this.extra = extra;
    }

    @Override
    public final Object invoke(Object receiver, Object indexArg, Object composerArg, Object changedArg) {
        // variant 0 lists sensor rows, any other variant route planner rows
        if (this.variant != 0) {
            f2.c_2 itemScope = (f2.c_2) receiver;
            int intValue = ((Number) indexArg).intValue();
            androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerArg;
            int intValue2 = ((Number) changedArg).intValue();
            int i;
            // Bits 2 and 4 record whether the item scope changed and bits 16 and 32 whether the
            // index did; bits the caller already set are kept.
            if ((intValue2 & 6) == 0) {
                i = intValue2 | (((ComposerImpl) composer).changed(itemScope) ? 4 : 2);
            } else {
                i = intValue2;
            }
            // Testing intValue2 rather than i gives the same result, since the line above only
            // adds bit 2 or 4.
            if ((intValue2 & 48) == 0) {
                i |= ((ComposerImpl) composer).changed(intValue) ? 32 : 16;
            }
            ComposerImpl composerImpl = (ComposerImpl) composer;
            if (ComposerUtils.shouldExecute(composerImpl, i & 1, (i & 147) != 146)) {
                // The index must lie within items, otherwise List.get throws
                // IndexOutOfBoundsException.
                Object rowItem = this.items.get(intValue);
                composerImpl.startReplaceGroup(-138453512);
                // keyFactory must be a ComposeSwitchLambda; it derives the key from index and
                // item.
                Object key = ((ComposeSwitchLambda) this.keyFactory).invoke(intValue, rowItem);
                // Variant 1 selects the route planner branch of PlannerContentLambda;
                // rememberComposableLambda keeps one ComposableLambda for this call site and swaps
                // in the new PlannerContentLambda on each recomposition.
                androidx.compose.runtime.internal.ComposableLambda content = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1442713322, true, new PlannerContentLambda(intValue, 1, rowItem, (RoutePlannerActivity) this.host, (List) this.source, (ArrayList) this.entries, (State) this.extra), composerImpl, 54);
                // Only the scope bits of i are forwarded, combined with the constant flags.
                wf0.b_2.d(itemScope, this.listState, key, null, false, null, content, composerImpl, i & 14 | 1572864);
                composerImpl.endReplaceGroup();
            } else {
                composerImpl.skipToGroupEnd();
            }
            return Unit.INSTANCE;
        }
        f2.c_2 itemScope2 = (f2.c_2) receiver;
        int intValue3 = ((Number) indexArg).intValue();
        androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) composerArg;
        int intValue4 = ((Number) changedArg).intValue();
        int i4;
        if ((intValue4 & 6) == 0) {
            i4 = intValue4 | (((ComposerImpl) composer2).changed(itemScope2) ? 4 : 2);
        } else {
            i4 = intValue4;
        }
        if ((intValue4 & 48) == 0) {
            i4 |= ((ComposerImpl) composer2).changed(intValue3) ? 32 : 16;
        }
        ComposerImpl composerImpl2 = (ComposerImpl) composer2;
        if (ComposerUtils.shouldExecute(composerImpl2, i4 & 1, (i4 & 147) != 146)) {
            Object rowItem2 = this.items.get(intValue3);
            composerImpl2.startReplaceGroup(-1309825144);
            Object key2 = ((ComposeSwitchLambda) this.keyFactory).invoke(intValue3, rowItem2);
            // Variant 0 selects the sensor branch, so host, source, entries and extra are cast to
            // the sensor screen types.
            androidx.compose.runtime.internal.ComposableLambda content2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1478057149, true, new PlannerContentLambda(intValue3, 0, rowItem2, (SensorScreenModel) this.host, (RoutePlannerHolder) this.source, (SnapshotStateList) this.entries, (Set) this.extra), composerImpl2, 54);
            wf0.b_2.d(itemScope2, this.listState, key2, null, false, null, content2, composerImpl2, i4 & 14 | 1572864);
            composerImpl2.endReplaceGroup();
        } else {
            composerImpl2.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
