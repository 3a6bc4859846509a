/*
 * Three-argument callback whose label picks one of four uses of the captured zero-argument action.
 * Label 0 is a measure block: it reads a Dp from action, turns it into a pixel bound through the
 * incoming constraints, and measures the child with it. Label 2 builds a clickable Modifier that
 * calls action. Label 1 and labels above 2 emit dialog buttons with action as the handler. The
 * composer labels skip their work when the changed flags allow it.
 */
package app.calendar;

import runtime.ComposerUtils;
import app.action.PlaceableLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import weltatra.android.locus.R;

public final class LambdaInvoke5 implements kotlin.jvm.functions.Function3 {

    public final int label;
    /**
     * In label 0 this is invoked on every measure pass, so a changed size takes effect on the next
     * measure. In the other labels it is passed on as the click handler.
     */
    public final kotlin.jvm.functions.Function0 action;

    public LambdaInvoke5(int label, kotlin.jvm.functions.Function0 action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Pixel value used in label 0 when the Dp read from action matches NaN under dpEquals.
        int fallback = 0;
        switch (this.label) {
            case 0: {
                androidx.compose.ui.layout.MeasureScope measureScope = (androidx.compose.ui.layout.MeasureScope) first;
                androidx.compose.ui.layout.Measurable measurable = (androidx.compose.ui.layout.Measurable) second;
                androidx.compose.ui.unit.Constraints constraints = (androidx.compose.ui.unit.Constraints) third;
                float size = ((androidx.compose.ui.unit.Dp) this.action.invoke()).getValue();
                long constraintsValue = LayoutCalls.packed(constraints);
                // A usable size is rounded to whole pixels through roundToPx; otherwise fallback 0
                // is used. The result then goes through constrainHeight with the packed
                // constraints.
                int bound = LayoutCalls.constrainHeight(!LayoutCalls.dpEquals(size, Float.NaN) ? LayoutCalls.roundToPx(measureScope, size) : fallback, constraintsValue);
                // The child is measured with a copy of the incoming constraints that carries
                // bound. The other zeros and 11 are passed as given.
                androidx.compose.ui.layout.Placeable placeable = runtime.MeasureCalls.measure(measurable, app.units2.ConstraintsUtils.copy(LayoutCalls.packed(constraints), 0, 0, bound, 0, 11));
                int width = placeable.getWidth();
                int height = placeable.getHeight();
                PlaceableLambda placement = new PlaceableLambda(placeable, 11);
                // The layout takes the child's measured width and height, has no alignment lines,
                // and places the child through PlaceableLambda.
                return measureScope.layout(width, height, kotlin.collections.MapsKt.emptyMap(), placement);
            }
            case 1: {
                androidx.compose.foundation.layout.ColumnScope columnScope = (androidx.compose.foundation.layout.ColumnScope) first;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) second;
                int flags = (Integer) third;
                columnScope.getClass();
                // Work goes ahead unless bits 0 and 4 of flags are 0 and 1. For example, flags 16
                // gives false, while 17 or 0 give true.
                boolean shouldExecute = (flags & 0x11) != 16;
                int skipFlag = flags & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, shouldExecute)) {
                    // Dialog buttons with a label from R.string.cancel, wired to action. The
                    // remaining values and the masks are passed as given.
                    ComponentsKt.dialogButtons(null, null, false, null, new AnnotatedText(R.string.cancel, new AnnotatedText[0], 0L, 252), this.action,
                            false, null, null, false, null, null, null, composerImpl, 32768, 0, 16335);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                androidx.compose.ui.Modifier modifier = (androidx.compose.ui.Modifier) first;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) second;
                ((Integer) third).getClass();
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                // This outer replace group wraps the whole factory. Its endReplaceGroup runs only
                // after the clickable is built, just before the return.
                composerImpl.startReplaceGroup(-756081143);
                androidx.compose.foundation.Indication indication = (androidx.compose.foundation.Indication) composerImpl.consume(androidx.compose.foundation.IndicationKt.getLocalIndication());
                androidx.compose.foundation.interaction.MutableInteractionSource interactionSource;
                // When LocalIndication provides an indication, no interaction source is passed. An
                // empty replace group still runs, so each branch opens and closes exactly one
                // inner group.
                if (indication != null) {
                    composerImpl.startReplaceGroup(-1604682242);
                    composerImpl.endReplaceGroup();
                    interactionSource = null;
                } else {
                    composerImpl.startReplaceGroup(-1604549624);
                    Object remembered = composerImpl.rememberedValue();
                    // When there is no indication, the value already in the slot is used. If the
                    // slot is empty, a new source comes from LayoutCalls.newInteractionSource.
                    interactionSource = (androidx.compose.foundation.interaction.MutableInteractionSource) (remembered == androidx.compose.runtime.Composer.Companion.getEmpty() ? LayoutCalls.newInteractionSource(composerImpl) : remembered);
                    composerImpl.endReplaceGroup();
                }
                // The clickable is built on Modifier.Companion with true and null passed as given,
                // and it runs action on click.
                androidx.compose.ui.Modifier clickable = LayoutCalls.clickable(androidx.compose.ui.Modifier.Companion, interactionSource, indication, true, null, this.action);
                composerImpl.endReplaceGroup();
                return clickable;
            }
            default: {
                androidx.compose.foundation.layout.ColumnScope columnScope = (androidx.compose.foundation.layout.ColumnScope) first;
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) second;
                int flags = (Integer) third;
                columnScope.getClass();
                boolean shouldExecute = (flags & 0x11) != 16;
                int skipFlag = flags & 1;
                androidx.compose.runtime.ComposerImpl composerImpl = (androidx.compose.runtime.ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, skipFlag, shouldExecute)) {
                    // Unlike label 1, no AnnotatedText is passed here, and mask 16351 is used
                    // instead of 16335.
                    ComponentsKt.dialogButtons(null, null, false, null, null, this.action, false, null, null, false, null, null, null,
                            composerImpl, 0, 0, 16351);
                } else {
                    composerImpl.skipToGroupEnd();
                }

                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
