package app.geocaching;

import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.dradenia.locus.basic.features.routePlanner.RoutePlannerActivity;

import app.dispatch4.ComposeSwitchLambda;

import app.values.z_2;

import g3.i0_2;
import g3.k2_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.glance.e0_2;

/**
 * Item content for the planner list. Variant 0 gives sensor rows and any other variant gives route
 * planner rows. The untyped fields must have the types cast for that variant.
 */
public final class PlannerListContent implements uk0.p_2 {
    public final int variant;
    public final List items;
    public final e0_2 listState;
    public final uk0.n_2 keyFactory;
    public final Object host;
    public final Object source;
    public final Object entries;
    public final Object extra;

    public PlannerListContent(List items, e0_2 listState, uk0.n_2 keyFactory, Object host, Object source, Object entries, Object extra, int variant) {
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
    public final Object c(Object receiver, Object indexArg, Object composerArg, Object changedArg) {
        // variant 0 lists sensor rows, any other variant route planner rows
        if (this.variant != 0) {
            f2.c_2 itemScope = (f2.c_2) receiver;
            int intValue = ((Number) indexArg).intValue();
            g3.l_2 composer = (g3.l_2) composerArg;
            int intValue2 = ((Number) changedArg).intValue();
            int i;
            if ((intValue2 & 6) == 0) {
                i = intValue2 | (((i0_2) composer).g(itemScope) ? 4 : 2);
            } else {
                i = intValue2;
            }
            // Testing intValue2 instead of i gives the same result, because the first step only
            // sets bit 1 or 2, outside mask 48.
            if ((intValue2 & 48) == 0) {
                i |= ((i0_2) composer).e(intValue) ? 32 : 16;
            }
            i0_2 composerImpl = (i0_2) composer;
            if (composerImpl.R(i & 1, (i & 147) != 146)) {
                // intValue is the row position. Outside the range of items, get throws
                // IndexOutOfBoundsException.
                Object rowItem = this.items.get(intValue);
                composerImpl.b0(-138453512);
                // The key is computed for each row from its position and its item.
                Object key = ((ComposeSwitchLambda) this.keyFactory).invoke(intValue, rowItem);
                q3.d_2 content = q3.e_2.e(-1442713322,
                        new PlannerContentLambda(intValue, 1, rowItem, (RoutePlannerActivity) this.host, (List) this.source, (ArrayList) this.entries, (k2_2) this.extra),
                        composerImpl);
                // Only bits 1–3 of the flags are forwarded, combined with a fixed constant.
                wf0.b_2.d(itemScope, this.listState, key, null, false, null, content, composerImpl, i & 14 | 1572864);
                composerImpl.q(false);
            } else {
                composerImpl.U();
            }
            return z_2.a;
        }
        f2.c_2 itemScope2 = (f2.c_2) receiver;
        int intValue3 = ((Number) indexArg).intValue();
        g3.l_2 composer2 = (g3.l_2) composerArg;
        int intValue4 = ((Number) changedArg).intValue();
        int i4;
        if ((intValue4 & 6) == 0) {
            i4 = intValue4 | (((i0_2) composer2).g(itemScope2) ? 4 : 2);
        } else {
            i4 = intValue4;
        }
        if ((intValue4 & 48) == 0) {
            i4 |= ((i0_2) composer2).e(intValue3) ? 32 : 16;
        }
        i0_2 composerImpl2 = (i0_2) composer2;
        if (composerImpl2.R(i4 & 1, (i4 & 147) != 146)) {
            Object rowItem2 = this.items.get(intValue3);
            composerImpl2.b0(-1309825144);
            Object key2 = ((ComposeSwitchLambda) this.keyFactory).invoke(intValue3, rowItem2);
            q3.d_2 content2 = q3.e_2.e(1478057149,
                    new PlannerContentLambda(intValue3, 0, rowItem2, (SensorScreenModel) this.host, (RoutePlannerHolder) this.source, (SnapshotStateList) this.entries, (Set) this.extra),
                    composerImpl2);
            wf0.b_2.d(itemScope2, this.listState, key2, null, false, null, content2, composerImpl2, i4 & 14 | 1572864);
            composerImpl2.q(false);
        } else {
            composerImpl2.U();
        }
        return z_2.a;
    }
}
