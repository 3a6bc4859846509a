/*
 * A composable callback that either shows a counts summary from a
 * GeotaggedMediaOverlayFoldersFragment or renders an optional action whose toggle state comes from
 * comparing two integer pairs. Each constructor fixes the kind: the ArrayList one gives 2, the
 * four-int fragment one gives 0 and the five-int one gives 1. Kind 2 keeps the action lambda in
 * the composer slot, so it survives recompositions until the list instance changes.
 */
package app.ui2;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;

import java.util.ArrayList;

import app.ui6.ComponentsKt;

public final class LayoutStateLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final int first;
    public final int second;
    public final int third;
    public final int fourth;
    public final Object captured;

    /**
     * first and second form the current pair, and third and fourth the full pair, both compared in
     * the default branch.
     */
    public LayoutStateLambda(int i, int i2, int i3, int i4, ArrayList items) {
        this.kind = 2;
        this.first = i;
        this.second = i2;
        this.third = i3;
        this.fourth = i4;
        this.captured = items;
    }

    public LayoutStateLambda(GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment, int i, int i2, int i3, int i4) {
        this.kind = 0;
        this.captured = geotaggedMediaOverlayFoldersFragment;
        this.first = i;
        this.second = i2;
        this.third = i3;
        this.fourth = i4;
    }

    /**
     * Builds kind 1, which calls drawCountsSummary on every invocation with fixed changed flags.
     */
    public LayoutStateLambda(GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment, int i, int i2, int i3, int i4, int i5) {
        this.kind = 1;
        this.captured = geotaggedMediaOverlayFoldersFragment;
        this.first = i;
        this.second = i2;
        this.third = i3;
        this.fourth = i4;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment = (GeotaggedMediaOverlayFoldersFragment) this.captured;
                ComposerImpl composer = (ComposerImpl) obj;
                int iIntValue = ((Integer) obj2).intValue();
                // Same skip test as kind 2 below; when the work runs, drawCountsSummary receives
                // changed flags 0.
                if (!ComposerUtils.shouldExecute(composer, iIntValue & 1, (iIntValue & 3) != 2)) {
                    composer.skipToGroupEnd();
                } else {
                    geotaggedMediaOverlayFoldersFragment.drawCountsSummary(this.first, this.second, this.third, this.fourth, composer, 0);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                GeotaggedMediaOverlayFoldersFragment geotaggedMediaOverlayFoldersFragment2 = (GeotaggedMediaOverlayFoldersFragment) this.captured;
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // The incoming flags are only cast; the changed flags are always built from the
                // constant 1.
                int iC = ComposerUtils.updateChangedFlags(1);
                geotaggedMediaOverlayFoldersFragment2.drawCountsSummary(this.first, this.second, this.third, this.fourth, composer2, iC);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                ArrayList items = (ArrayList) this.captured;
                ComposerImpl composer3 = (ComposerImpl) obj;
                int iIntValue3 = ((Integer) obj2).intValue();
                // The test is written the other way round here, with the work in the true branch
                // and the skip in the else.
                if (ComposerUtils.shouldExecute(composer3, iIntValue3 & 1, (iIntValue3 & 3) != 2)) {
                    f5.a_2 toggleState;
                    // Worked examples: the pair (2, 1) against the full pair (2, 1) gives On,
                    // while (1, 0) against (2, 1) gives Indeterminate.
                    kotlin.Pair pair = new kotlin.Pair(Integer.valueOf(this.first), Integer.valueOf(this.second));
                    // (0, 0) is Off, equal to (third, fourth) is On, anything else is Indeterminate
                    if (pair.equals(new kotlin.Pair(0, 0))) {
                        toggleState = f5.a_2.Off;
                    } else {
                        // Pair.equals compares components with equals, so boxed Integers match by
                        // value even outside the small-integer cache.
                        if (pair.equals(new kotlin.Pair(Integer.valueOf(this.third), Integer.valueOf(this.fourth)))) {
                            toggleState = f5.a_2.On;
                        } else {
                            toggleState = f5.a_2.Indeterminate;
                        }
                    }
                    // The ItemAction is kept in the composer slot and rebuilt only when i(items)
                    // reports true or the slot holds androidx.compose.runtime.Composer.Companion.getEmpty(). Otherwise the earlier instance is
                    // reused.
                    boolean itemsChanged = composer3.changedInstance(items);
                    Object objO = composer3.rememberedValue();
                    if (itemsChanged || objO == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                        // A new ItemAction over the captured list replaces the cached one.
                        objO = new ItemAction(0, items);
                        composer3.updateRememberedValue(objO);
                    }
                    // Receives the state and the cached action, with false and null as the next
                    // two arguments and changed flags 0.
                    ComponentsKt.showOptionalAction(toggleState, (kotlin.jvm.functions.Function1) objO, false, null, composer3, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
