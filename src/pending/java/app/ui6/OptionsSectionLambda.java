/*
 * A row content lambda that takes a RowScope, a Composer and an Integer of change flags. It draws
 * an optional leading composable, then a label. When content is present, it is invoked and
 * followed by an 8-unit WidthSpacer. When style is null, the label style is read from the
 * LocalImageRequestKey composition local for that invocation. The kind field picks one of three
 * switch branches that differ only in their replace-group keys. Each branch ends by emitting
 * ComponentsKt.StyledLabel with the stored text, alignment and resolved style.
 */
package app.ui6;

import runtime.ComposerUtils;
import app.label.LabelStyleTransform;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.ui.text.TextStyle;
import app.ui8.ImageRequestLocals;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

public final class OptionsSectionLambda implements Function3 {
    /**
     * 0 and 1 select their own branches; every other value uses the default branch.
     */
    public final int kind;
    public final Function2 content;
    public final AnnotatedText modifier;
    public final int alignment;
    /**
     * May be null. In that case a style is looked up on each invocation and never written back to
     * this field.
     */
    public final TextStyle style;

    /**
     * The imageRequestKey parameter fills style, and n fills kind.
     */
    public OptionsSectionLambda(Function2 function2, AnnotatedText modifier3, int i, TextStyle imageRequestKey, int n) {
        this.kind = n;
        this.content = function2;
        this.modifier = modifier3;
        this.alignment = i;
        this.style = imageRequestKey;
    }

    @Override
    public final Object invoke(Object state, Object composer, Object composer3) {
        // Delegates to i, which holds the whole body.
        return i(state, composer, composer3);
    }

    public final Object i(Object state, Object composer, Object composer3) {
        final int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        TextStyle style = this.style;
        // Optional leading content. A null value removes both the content and its spacer.
        Function2 composable = this.content;
        switch (kind) {
            case 0: {
                final RowScope state2 = (RowScope)state;
                final Composer composer2 = (Composer)composer;
                // The third argument is the change-flag word. The cast unboxes it from Integer.
                int n = (int)composer3;
                state2.getClass();
                final ComposerImpl composer4 = (ComposerImpl)composer2;
                // shouldExecute receives bit 0 and the result of (n & 0x11) != 0x10. For n of 0x10
                // that test is false; for n of 0x11 it is true.
                if (ComposerUtils.shouldExecute(composer4, n & 0x1, (n & 0x11) != 0x10)) {
                    // Each side of the null check opens a group with its own key, so the two
                    // layouts stay distinct when content switches between null and non-null.
                    if (composable == null) {
                        composer4.startReplaceGroup(-1587364880);
                        composer4.endReplaceGroup();
                    }
                    else {
                        composer4.startReplaceGroup(-1587364879);
                        // The leading content is called with change flags 0. An 8-unit spacer
                        // separates it from the label.
                        composable.invoke(composer4, 0);
                        ComponentsKt.WidthSpacer(8.0f, composer4);
                        composer4.endReplaceGroup();
                    }
                    // A new transform built with argument 3 is created on every execution and
                    // passed as the label's transform.
                    final LabelStyleTransform defaultLabelStyleTransform = new LabelStyleTransform(3);
                    // fall back to the style provided by the composition
                    if (style == null) {
                        // Both style paths open a group with a distinct key and share the
                        // endReplaceGroup that follows.
                        composer4.startReplaceGroup(-328289879);
                        style = (TextStyle)composer4.consume(ImageRequestLocals.LocalImageRequestKey);
                    }
                    else {
                        composer4.startReplaceGroup(-328290747);
                    }
                    composer4.endReplaceGroup();
                    // Except for modifier, transform, alignment and style, the arguments are zero,
                    // null, false or the constant 2. The three trailing integers are fixed flag
                    // words.
                    ComponentsKt.StyledLabel(this.modifier, 0L, null, 0L, null, null, null, 0L, defaultLabelStyleTransform, 0L, 2, false, this.alignment, 0, null, style, false, null, composer4, 8, 48, 447998);
                }
                else {
                    // When shouldExecute returns false, the composer skips the group and nothing
                    // is emitted.
                    composer4.skipToGroupEnd();
                }
                return unit;
            }
            case 1: {
                final RowScope state3 = (RowScope)state;
                final Composer composer7 = (Composer)composer;
                int n3 = (int)composer3;
                state3.getClass();
                final ComposerImpl composer8 = (ComposerImpl)composer7;
                // Same steps as case 0, with the same flag test, but different group keys.
                if (ComposerUtils.shouldExecute(composer8, n3 & 0x1, (n3 & 0x11) != 0x10)) {
                    if (composable == null) {
                        composer8.startReplaceGroup(-1295774821);
                        composer8.endReplaceGroup();
                    }
                    else {
                        composer8.startReplaceGroup(-1295774820);
                        composable.invoke(composer8, 0);
                        ComponentsKt.WidthSpacer(8.0f, composer8);
                        composer8.endReplaceGroup();
                    }
                    final LabelStyleTransform smallLabelStyleTransform = new LabelStyleTransform(3);
                    // A null style is resolved from the composition local here, the same way as in
                    // case 0.
                    if (style == null) {
                        composer8.startReplaceGroup(1897873566);
                        style = (TextStyle)composer8.consume(ImageRequestLocals.LocalImageRequestKey);
                    }
                    else {
                        composer8.startReplaceGroup(1897872698);
                    }
                    composer8.endReplaceGroup();
                    ComponentsKt.StyledLabel(this.modifier, 0L, null, 0L, null, null, null, 0L, smallLabelStyleTransform, 0L, 2, false, this.alignment, 0, null, style, false, null, composer8, 8, 48, 447998);
                }
                else {
                    composer8.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                final RowScope state4 = (RowScope)state;
                final Composer composer11 = (Composer)composer;
                int n4 = (int)composer3;
                state4.getClass();
                final ComposerImpl composer12 = (ComposerImpl)composer11;
                // Default branch for every kind except 0 and 1. It follows the same steps with its
                // own group keys.
                if (ComposerUtils.shouldExecute(composer12, n4 & 0x1, (n4 & 0x11) != 0x10)) {
                    if (composable == null) {
                        composer12.startReplaceGroup(547240197);
                        composer12.endReplaceGroup();
                    }
                    else {
                        composer12.startReplaceGroup(547240198);
                        composable.invoke(composer12, 0);
                        ComponentsKt.WidthSpacer(8.0f, composer12);
                        composer12.endReplaceGroup();
                    }
                    final LabelStyleTransform smallLabelStyleTransform2 = new LabelStyleTransform(3);
                    if (style == null) {
                        composer12.startReplaceGroup(-1644904972);
                        style = (TextStyle)composer12.consume(ImageRequestLocals.LocalImageRequestKey);
                    }
                    else {
                        composer12.startReplaceGroup(-1644905840);
                    }
                    composer12.endReplaceGroup();
                    // Same label call as the other branches, with the style resolved above.
                    ComponentsKt.StyledLabel(this.modifier, 0L, null, 0L, null, null, null, 0L, smallLabelStyleTransform2, 0L, 2, false, this.alignment, 0, null, style, false, null, composer12, 8, 48, 447998);
                }
                else {
                    // Skips the whole group when recomposition is not needed.
                    composer12.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
