/*
 * Holds two texts, an IllustrationLayout and a Modifier, and renders them in one of two ways
 * chosen by constructor. Mode 0 replays ComponentsKt.showInfoBanner. Mode 1 emits a row layout
 * node itself: it picks top and bottom values from the layout's ordinal for the node's modifier,
 * places the primary StyledLabel, and when secondary is non-null adds a weightSpacer and a second
 * StyledLabel, both coloured from the current ColorScheme.
 */
package app.ui6;

import runtime.ComposerUtils;

public final class ComposableSlotLambda implements kotlin.jvm.functions.Function2 {
    public final int mode;
    public final AnnotatedText primary;
    public final AnnotatedText secondary;
    public final IllustrationLayout size;
    public final androidx.compose.ui.Modifier modifier;

    public ComposableSlotLambda(AnnotatedText annotatedText, AnnotatedText annotatedText2, IllustrationLayout illustrationLayout, androidx.compose.ui.Modifier modifier2, int i) {
        this.mode = 0;
        this.primary = annotatedText;
        this.secondary = annotatedText2;
        this.size = illustrationLayout;
        this.modifier = modifier2;
    }

    public ComposableSlotLambda(IllustrationLayout illustrationLayout, androidx.compose.ui.Modifier modifier2, AnnotatedText annotatedText, AnnotatedText annotatedText2) {
        this.mode = 1;
        this.size = illustrationLayout;
        this.modifier = modifier2;
        this.primary = annotatedText;
        this.secondary = annotatedText2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.mode;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (i) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                ((Integer) obj2).getClass();
                // Mode 0 uses a fixed changed mask and ignores the Integer's value beyond its type
                // and null check.
                ComponentsKt.showInfoBanner(this.primary, this.secondary, this.size, this.modifier, composer, ComposerUtils.updateChangedFlags(73));
                return unit;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int changed = ((Integer) obj2).intValue();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer2;
                // shouldExecute receives the low bit of changed and whether its low two bits
                // differ from 2; changed = 2 gives false for both, and when shouldExecute returns
                // false the else branch skips the group.
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    IllustrationLayout illustrationLayout = this.size;
                    float topPadding;
                    // Top value by ordinal: 0 gives 0, 1 gives 8, 2 gives 16 and 3 gives 8; any
                    // other ordinal calls d2.b_2.b and returns null instead of Unit.
                    switch (illustrationLayout.ordinal()) {
                        case 0:
                            topPadding = 0.0f;
                            break;
                        case 1:
                            topPadding = 8.0f;
                            break;
                        case 2:
                            topPadding = 16.0f;
                            break;
                        case 3:
                            topPadding = 8.0f;
                            break;
                        default:
                            d2.b_2.b();
                            return null;
                    }
                    float bottomPadding;
                    // Only ordinal 3 gets a bottom value, 8, so that layout ends with 8 above and
                    // 8 below, while ordinal 2 gets 16 above and none below.
                    switch (illustrationLayout.ordinal()) {
                        case 0:
                        case 1:
                        case 2:
                            bottomPadding = 0.0f;
                            break;
                        case 3:
                            bottomPadding = 8.0f;
                            break;
                        default:
                            d2.b_2.b();
                            return null;
                    }
                    // The top and bottom values go into d2.d_2.F on Modifier.Companion with zeros
                    // for the horizontal arguments, and the caller's modifier is chained after
                    // that result.
                    androidx.compose.ui.Modifier f = d2.d_2.F(androidx.compose.ui.Modifier.Companion, 0.0f, topPadding, 0.0f, bottomPadding, 5).f(this.modifier);
                    // Start arrangement and top alignment place the children one after another
                    // from the row's start, aligned at their tops.
                    d2.d2_2 c = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), androidx.compose.ui.Alignment.Companion.getTop(), composerImpl, 0);
                    int hashCodeOf = Long.hashCode(composerImpl.getCompoundKeyHash());
                    q3.i_2 m = composerImpl.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier j = androidx.compose.ui.ComposedModifierKt.materializeModifier(composerImpl, f);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    // Node emission order: start a reusable node, create it on first insertion or
                    // reuse the existing one, set measure policy, composition locals, key hash and
                    // modifier, then compose the children; endNode below must close it on this
                    // path.
                    composerImpl.startReusableNode();
                    if (composerImpl.getInserting()) {
                        composerImpl.createNode(androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor());
                    } else {
                        composerImpl.useNode();
                    }
                    ComposerUtils.set(composerImpl, c, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    ComposerUtils.set(composerImpl, m, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    ComposerUtils.set(composerImpl, hashCodeOf, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    ComposerUtils.applyNodeAssertion(composerImpl);
                    ComposerUtils.set(composerImpl, j, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    androidx.compose.runtime.ProvidableCompositionLocal localColors = androidx.compose.material3.ColorSchemeKt.getLocalColorScheme();
                    // Both labels take field a of the ColorScheme read through LocalColorScheme,
                    // with the remaining style arguments passed as null or zero and a fixed
                    // trailing mask.
                    ComponentsKt.StyledLabel(this.primary, ((androidx.compose.material3.ColorScheme) composerImpl.consume(localColors)).a, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524284);
                    AnnotatedText annotatedText = this.secondary;
                    // Each branch opens a replace group with its own key, so the slot table stays
                    // aligned when secondary switches between null and non-null; the null branch
                    // still opens and closes an empty group.
                    if (annotatedText != null) {
                        composerImpl.startReplaceGroup(1725854859);
                        ComponentsKt.weightSpacer(d2.f2_2.a, composerImpl);
                        ComponentsKt.StyledLabel(annotatedText, ((androidx.compose.material3.ColorScheme) composerImpl.consume(localColors)).a, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false, null, composerImpl, 8, 0, 524284);
                        composerImpl.endReplaceGroup();
                    } else {
                        composerImpl.startReplaceGroup(1726032644);
                        composerImpl.endReplaceGroup();
                    }
                    // Closes the node opened by startReusableNode before returning Unit.
                    composerImpl.endNode();
                    return unit;
                } else {
                    // When skipped, the row emitted on the previous pass stays in place.
                    composerImpl.skipToGroupEnd();
                }
                return unit;
        }
    }
}
