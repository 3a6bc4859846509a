/*
 * Draws menu content inside a Compose row for a single OptionalItem, in one of four forms picked
 * by the variant. Variants 0 and 2 show OverflowMenuWithTitle fed by a remembered ActionLambda0
 * that yields the item as a list. Variants 1 and 3 show MoreMenu with the one-item list built in
 * place. Each branch reads the row scope, composer and change bitmask from its three arguments,
 * and skips to the group end when ComposerUtils.shouldExecute returns false.
 */
package app.mapoverlay;

import runtime.ComposerUtils;
import app.ui6.ComponentsKt;
import app.ui6.ListItemSpec;
import app.ui6.OptionalItem;

import androidx.compose.foundation.layout.RowScope;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

public final class ActionLambda3 implements kotlin.jvm.functions.Function3 {
    /**
     * Fixed at construction; any value other than 0, 1 or 2 takes the default branch.
     */
    public final int variant;
    public final OptionalItem item;

    public ActionLambda3(OptionalItem item, int variant) {
        this.variant = variant;
        this.item = item;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        int variant = this.variant;
        // Marker the composer returns for a slot that was never written; it is compared by
        // identity below to detect the first composition.
        Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
        Unit unit = Unit.INSTANCE;
        OptionalItem item = this.item;
        // Always false, so the conditional forms in cases 2 and 3 reduce to the plain comparison
        // used in cases 0 and 1.
        boolean defaultFlag = false;
        switch (variant) {
            case 0:
                {
                    RowScope scope = (RowScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    // getClass is called only so that a null scope fails here with
                    // NullPointerException.
                    scope.getClass();
                    // Worked bits: changed = 16 gives 16 & 0x11 = 16, so shouldRun is false and
                    // forced is 0. changed = 17 gives 17, so shouldRun is true and forced is 1.
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        // A new ActionLambda0 is stored only when the item check reports true or
                        // the slot still holds the androidx.compose.runtime.Composer.Companion.getEmpty() marker. Otherwise the stored callback
                        // is passed on.
                        boolean itemChanged = composerImpl.changedInstance(item);
                        // changedInstance and rememberedValue must run in this order on every
                        // pass, because the composer matches these calls to slots by position.
                        Object remembered = composerImpl.rememberedValue();
                        if (itemChanged || remembered == empty) {
                            remembered = new ActionLambda0(item, 0);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        ComponentsKt.OverflowMenuWithTitle(null, null, null, (kotlin.jvm.functions.Function0) remembered, false, null, composerImpl, 0, 119);
                    } else {
                        // Moves the composer past this group's slots so that later groups still
                        // line up when the menu is not redrawn.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 1:
                {
                    RowScope scope = (RowScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        // Nothing is remembered in this branch: the one-element array is wrapped
                        // into a new list on every run.
                        ComponentsKt.MoreMenu(null, null, null, kotlin.collections.CollectionsKt.listOf(new ListItemSpec[]{item}), false, null, null, composerImpl, 0, 247);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            case 2:
                {
                    RowScope scope = (RowScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16 ? true : defaultFlag;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        // Same remember pattern as case 0, except that the provider is built as
                        // ActionLambda0 variant 1, which returns the same one-item list.
                        boolean itemChanged = composerImpl.changedInstance(item);
                        Object remembered = composerImpl.rememberedValue();
                        if (itemChanged || remembered == empty) {
                            remembered = new ActionLambda0(item, 1);
                            composerImpl.updateRememberedValue(remembered);
                        }
                        ComponentsKt.OverflowMenuWithTitle(null, null, null, (kotlin.jvm.functions.Function0) remembered, false, null, composerImpl, 0, 119);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    RowScope scope = (RowScope) o;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int changed = (Integer) o2;
                    scope.getClass();
                    boolean shouldRun = (changed & 0x11) != 16 ? true : defaultFlag;
                    int forced = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forced, shouldRun)) {
                        // Unlike case 1, the list is built from the item directly, and 4096 is
                        // passed where case 1 passes 0.
                        ComponentsKt.MoreMenu(null, null, null, kotlin.collections.CollectionsKt.listOf(item), false, null, null, composerImpl, 4096, 247);
                    } else {
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
