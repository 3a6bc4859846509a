package app.mapoverlay;

import app.ui6.ComponentsKt;
import app.ui6.ListItemSpec;
import app.ui6.OptionalItem;

import app.layout.compose.e2_2;

import app.values.z_2;

import g3.i0_2;

/**
 * One class serves four callbacks chosen by variant. Variants 0 and 2 show an overflow menu with
 * title; 1 and any other value show a more menu built from the single item.
 */
public final class ActionLambda3 implements uk0.o_2 {
    public final int variant;
    public final OptionalItem item;

    public ActionLambda3(OptionalItem item, int variant) {
        this.variant = variant;
        this.item = item;
    }

    @Override
    public final Object i(Object o, Object o1, Object o2) {
        int variant = this.variant;
        g3.d_2 empty = g3.k_2.a;
        z_2 unit = z_2.a;
        OptionalItem item = this.item;
        boolean defaultFlag = false;
        switch (variant) {
            case 0:
                {
                    e2_2 scope = (e2_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    // Only bits 0 and 4 of changed matter. For example, changed 16 gives false,
                    // while 0 or 17 gives true.
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        // A new ActionLambda0 is stored only when the item check reports true or
                        // the slot still holds the g3.k_2.a marker. Otherwise the stored callback
                        // is passed on.
                        boolean itemChanged = composerImpl.i(item);
                        Object remembered = composerImpl.O();
                        if (itemChanged || remembered == empty) {
                            // Variant 0 stores ActionLambda0 variant 0 and variant 2 stores
                            // variant 1. Both produce fk0.r_2.M(item).
                            remembered = new ActionLambda0(item, 0);
                            composerImpl.m0(remembered);
                        }
                        ComponentsKt.OverflowMenuWithTitle(null, null, null, (uk0.a_2) remembered, false, null, composerImpl, 0, 119);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 1:
                {
                    e2_2 scope = (e2_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        // Passes a one-element ListItemSpec array and 0. The default branch passes
                        // fk0.r_2.M(item) and 4096 instead.
                        ComponentsKt.MoreMenu(null, null, null, fk0.r_2.f(new ListItemSpec[]{item}), false, null, null, composerImpl, 0, 247);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            case 2:
                {
                    e2_2 scope = (e2_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    // defaultFlag is always false, so this ternary equals the plain comparison
                    // used in cases 0 and 1.
                    boolean shouldRun = (changed & 0x11) != 16 ? true : defaultFlag;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        boolean itemChanged = composerImpl.i(item);
                        Object remembered = composerImpl.O();
                        if (itemChanged || remembered == empty) {
                            remembered = new ActionLambda0(item, 1);
                            composerImpl.m0(remembered);
                        }
                        ComponentsKt.OverflowMenuWithTitle(null, null, null, (uk0.a_2) remembered, false, null, composerImpl, 0, 119);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
            default:
                {
                    e2_2 scope = (e2_2) o;
                    g3.l_2 composer = (g3.l_2) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16 ? true : defaultFlag;
                    int forced = changed & 1;
                    i0_2 composerImpl = (i0_2) composer;
                    if (composerImpl.R(forced, shouldRun)) {
                        ComponentsKt.MoreMenu(null, null, null, fk0.r_2.M(item), false, null, null, composerImpl, 4096, 247);
                    } else {
                        composerImpl.U();
                    }
                    return unit;
                }
        }
    }
}
