/*
 * Stores the arguments of a composable call and replays it when invoked with a composer, choosing
 * one of three targets by variant: TopBarComponents.topBar, z2.e_2.p or b6_2.c. The second
 * constructor always makes variant 0 and puts the navigation and action slots in the shared
 * fields. The first constructor takes variant from the caller and stores a shape in secondaryArg.
 * Every branch forwards the stored colors, modifier, content and defaults unchanged, and sets the
 * low force bit on changed.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.ui8.b6_2;

// Recomposition entry shared by three composables, chosen by variant
public final class ContentLambda implements kotlin.jvm.functions.Function2 {
    public final int variant;
    public final Object primaryArg;
    public final androidx.compose.ui.Modifier modifier;
    /**
     * secondaryArg and tertiaryArg change type by variant: two Function3 slots for variant 0, a
     * shape plus z2.z3_2 for variant 1, and a shape plus d2.t2_2 otherwise.
     */
    public final Object secondaryArg;
    public final long containerColor;
    public final long contentColor;
    public final Object tertiaryArg;
    public final androidx.compose.runtime.internal.ComposableLambda content;
    public final int changed;
    /**
     * Defaults mask, passed untouched to whichever target runs.
     */
    public final int defaults;

    /**
     * Variant comes from the caller and invoke casts the slots according to it, so a mismatch
     * between variant and argument types fails there with a ClassCastException, not here.
     */
    public ContentLambda(Object primaryArg, androidx.compose.ui.Modifier modifier, androidx.compose.ui.graphics.Shape shape, long containerColor, long contentColor, Object tertiaryArg, androidx.compose.runtime.internal.ComposableLambda content, int changed, int defaults, int variant) {
        this.variant = variant;
        this.primaryArg = primaryArg;
        this.modifier = modifier;
        secondaryArg = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.tertiaryArg = tertiaryArg;
        this.content = content;
        this.changed = changed;
        this.defaults = defaults;
    }

    public ContentLambda(TopBarStyle style, androidx.compose.runtime.internal.ComposableLambda content, kotlin.jvm.functions.Function3 navigationIcon, kotlin.jvm.functions.Function3 actions, long containerColor, long contentColor, androidx.compose.ui.Modifier modifier, int changed, int defaults) {
        variant = 0;
        primaryArg = style;
        this.content = content;
        secondaryArg = navigationIcon;
        tertiaryArg = actions;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object o1, Object o2) {
        // Only the composer argument is used and the second is ignored; any variant other than 0
        // or 1 takes the default branch.
        int variant = this.variant;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        int changed = this.changed;
        Object third = tertiaryArg;
        Object second = secondaryArg;
        Object first = primaryArg;
        switch (variant) {
            case 0:
                {
                    TopBarStyle style = (TopBarStyle) first;
                    kotlin.jvm.functions.Function3 navigationIcon = (kotlin.jvm.functions.Function3) second;
                    kotlin.jvm.functions.Function3 actions = (kotlin.jvm.functions.Function3) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    // changed | 1 sets the force bit before updateChangedFlags, so changed = 0x30
                    // becomes 0x31.
                    int updated = ComposerUtils.updateChangedFlags(changed | 1);
                    TopBarComponents.topBar(style, content, navigationIcon, actions, this.containerColor, contentColor, modifier, composer, updated, defaults);
                    return unit;
                }
            case 1:
                {
                    kotlin.jvm.functions.Function0 onClick = (kotlin.jvm.functions.Function0) first;
                    androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) second;
                    z2.z3_2 elevation = (z2.z3_2) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int updated = ComposerUtils.updateChangedFlags(changed | 1);
                    z2.e_2.p(onClick, modifier, shape, this.containerColor, contentColor, elevation, content, composer, updated, defaults);
                    return unit;
                }
            default:
                {
                    // The default branch treats primaryArg as a z2.p3_2 receiver and passes it as
                    // the first argument of b6_2.c.
                    z2.p3_2 receiver = (z2.p3_2) first;
                    androidx.compose.ui.graphics.Shape shape = (androidx.compose.ui.graphics.Shape) second;
                    d2.t2_2 insets = (d2.t2_2) third;
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) o1;
                    int updated = ComposerUtils.updateChangedFlags(changed | 1);
                    b6_2.c(receiver, modifier, shape, this.containerColor, contentColor, insets, content, composer, updated, defaults);
                    return unit;
                }
        }
    }
}
