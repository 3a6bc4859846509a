/*
 * Compose content lambda that draws the text of a TextBuilder as a StyledLabel. Arity 0 gives the
 * label a weight of 1 plus the modifier from ComposeTheme.applyModifier; any other arity passes no
 * modifier. Both branches read the changed flags from the second argument, and
 * ComposerUtils.shouldExecute chooses between emitting the label and skipping the group.
 */
package app.locus.rootdir;

import runtime.ComposerUtils;
import checks.ArgumentChecks;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.TextBuilder;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import app.layout.compose.ComposeTheme;
import androidx.compose.foundation.layout.LayoutWeightElement;

import kotlin.jvm.functions.Function2;

import app.values.Unit2;

public final class PickerLayoutAction implements Function2 {

    /**
     * Picks the layout variant rather than counting arguments: 0 means weighted and padded,
     * anything else means plain.
     */
    public final int arity;

    public final TextBuilder layout;

    public PickerLayoutAction(TextBuilder layout, int arity) {
        this.arity = arity;
        this.layout = layout;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (arity) {
            case 0: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                // changedFlag is false only when the low two bits equal 2: changed 6 gives 6 & 3 =
                // 2, so false, while changed 7 gives 3, so true. forced is the lowest bit alone.
                boolean changedFlag = (changed & 3) != 2;
                int forced = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forced, changedFlag)) {
                    AnnotatedText text = layout.text;
                    float weight = 1.0F;
                    if (!(1.0F > 0.0)) {
                        ArgumentChecks.fail("invalid weight; must be greater than zero");
                    }
                    // The weight is capped at Float.MAX_VALUE before it builds the
                    // LayoutWeightElement; the value 1.0 passes through unchanged.
                    ComponentsKt.StyledLabel(text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                            ComposeTheme.applyModifier(new LayoutWeightElement(1.0F > Float.MAX_VALUE ? Float.MAX_VALUE : weight, true), 0.0F, 12.0F,
                            0.0F, 0.0F, 13), composerImpl, 8, 0, 262142);
                } else {
                    // When the body is skipped, skipToGroupEnd moves the composer past this
                    // group's recorded content so the following groups stay aligned.
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
            default: {
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                boolean changedFlag = (changed & 3) != 2;
                int forced = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, forced, changedFlag)) {
                    // Same label with the same text, but with a null modifier and a different
                    // final integer argument.
                    ComponentsKt.StyledLabel(layout.text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                            null, composerImpl, 8, 0, 524286);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit2.INSTANCE;
            }
        }
    }
}
