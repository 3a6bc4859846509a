/*
 * Composes one list row's content in two stages sharing one class: index 0 reads a theme value and
 * hands a remembered index-1 instance of this class to z2.y9_2.a as content, and any other index
 * draws the row body. The body shows an illustration column for IllustrationItemSpec items and a
 * styled label for every other ListItemSpec, both driven by item.colors.
 */
package app.ui6;

import runtime.ComposerUtils;
import theme.ThemeSelector;

public final class ContentLambda3 implements kotlin.jvm.functions.Function2 {

    public final ListItemSpec item;

    public final d2.x_2 modifier;

    /**
     * Branch selector for invoke: 0 is the outer wrapper, anything else the inner body.
     */
    public final int index;

    public ContentLambda3(ListItemSpec item2, d2.x_2 modifier2, int i2) {
        this.index = i2;
        this.item = item2;
        this.modifier = modifier2;
    }

    @Override
    public final Object invoke(Object p, Object changed) {
        ListItemSpec item = this.item;
        d2.x_2 modifier = this.modifier;
        switch (this.index) {
            case 0: {
                androidx.compose.runtime.ComposerImpl instance = (androidx.compose.runtime.ComposerImpl) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(instance, flags & 1, shouldCompose)) {
                    // consume reads the current ThemeSelector.tertiaryStyle from the composition;
                    // the inner lambda is remembered under a fixed key at this call site and
                    // captures the same item and modifier.
                    z2.y9_2.a(((z2.ka_2) instance.consume(ThemeSelector.tertiaryStyle)).j,
                            androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1457839092, true, new ContentLambda3(item, modifier, 1), instance, 54), instance, 48);
                } else {
                    instance.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.ComposerImpl instance2 = (androidx.compose.runtime.ComposerImpl) p;
                int flags = (Integer) changed;
                boolean shouldCompose = (flags & 3) != 2;
                if (ComposerUtils.shouldExecute(instance2, flags & 1, shouldCompose)) {
                    if (item instanceof IllustrationItemSpec) {
                        // Distinct keys keep each branch's slots apart, so a switch between item
                        // types replaces the group instead of reusing the other branch's slots;
                        // every start is paired with endReplaceGroup.
                        instance2.startReplaceGroup(-224840914);
                        ComponentsKt.showColumnSection(item.colors, IllustrationLayout.SLIM, null, instance2, 392, 10);
                        instance2.endReplaceGroup();
                    } else {
                        instance2.startReplaceGroup(-224610336);
                        // modifier is combined with Modifier.Companion and then given 32.0F as the
                        // third float through d2.d_2.F before reaching StyledLabel.
                        ComponentsKt.StyledLabel(item.colors, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                                d2.d_2.F(d2.x_2.b(modifier, androidx.compose.ui.Modifier.Companion), 0.0F, 0.0F, 32.0F, 0.0F, 11), instance2, 8, 0, 262142);
                        instance2.endReplaceGroup();
                    }
                } else {
                    instance2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
