/*
 * Renders an expandable card inside the app theme. Kind 0 remembers a kind 1 copy of itself and
 * passes it to the themed wrapper. Kind 1 gives ExpandableCard four slots in order: an avatar of
 * iconRes, content built from the tertiary text, then optional slots for the primary and secondary
 * texts. Each optional slot is built only when its text is non-null, and only the secondary slot
 * also gets padding.
 */
package app.ui5;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.compose.PanelContent;
import app.settings.ui.ScaffoldContentLambda;
import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

public final class PanelContentComposable implements Function2 {

    public final int iconRes;
    public final int padding;
    public final AnnotatedText primaryAction;
    public final AnnotatedText secondaryAction;
    public final AnnotatedText tertiaryAction;
    public final int kind;

    /**
     * Argument order differs from the field order: the two texts come first, then the icon id, the
     * tertiary text, padding and finally kind.
     */
    public PanelContentComposable(AnnotatedText annotatedText, AnnotatedText annotatedText2, int i, AnnotatedText annotatedText3, int i2, int i3) {
        this.kind = i3;
        this.primaryAction = annotatedText;
        this.secondaryAction = annotatedText2;
        this.iconRes = i;
        this.tertiaryAction = annotatedText3;
        this.padding = i2;
    }

    @Override // uk0.n_2
    public final Object invoke(Object obj, Object obj2) {
        boolean shouldExecute;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
                int intValue = ((Integer) obj2).intValue();
                if ((intValue & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    // Fields are copied into the inner instance in constructor order, so the
                    // primary and secondary texts must come before iconRes here.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(252908087, true, new PanelContentComposable(this.primaryAction, this.secondaryAction, this.iconRes, this.tertiaryAction, this.padding, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) obj;
                int intValue2 = ((Integer) obj2).intValue();
                if ((intValue2 & 3) == 2) {
                    shouldExecute = false;
                } else {
                    shouldExecute = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue2 & 1, shouldExecute)) {
                    // Kind 0 of ComposeSectionLambda draws the iconRes illustration as a full-size
                    // avatar.
                    androidx.compose.runtime.internal.ComposableLambda create = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(583866935, true, new ComposeSectionLambda(this.iconRes, 0), composerImpl2, 54);
                    androidx.compose.runtime.internal.ComposableLambda create2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-252928008, true, new PanelContent(7, this.tertiaryAction), composerImpl2, 54);
                    AnnotatedText annotatedText = this.primaryAction;
                    // Starts null so the card gets no secondary slot when that text is absent.
                    androidx.compose.runtime.internal.ComposableLambda composableLambda = null;
                    androidx.compose.runtime.internal.ComposableLambda composableLambda2;
                    // Absent and present texts open replace groups with different keys, so
                    // switching between null and non-null replaces this slot's state instead of
                    // reusing it; the empty group keeps the structure the same either way.
                    if (annotatedText == null) {
                        composerImpl2.startReplaceGroup(1012609845);
                        composerImpl2.endReplaceGroup();
                        composableLambda2 = null;
                    } else {
                        composerImpl2.startReplaceGroup(1012609846);
                        composableLambda2 = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(1384283538, true, new PanelContent(8, annotatedText), composerImpl2, 54);
                        composerImpl2.endReplaceGroup();
                    }
                    AnnotatedText secondaryAction = this.secondaryAction;
                    // The secondary text uses the same pattern, with keys that differ by one
                    // between the absent and present cases.
                    if (secondaryAction == null) {
                        composerImpl2.startReplaceGroup(1012687438);
                        composerImpl2.endReplaceGroup();
                    } else {
                        composerImpl2.startReplaceGroup(1012687439);
                        // The secondary slot is the only one that receives padding.
                        composableLambda = androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(547488595, true, new ScaffoldContentLambda(secondaryAction, this.padding, 2), composerImpl2, 54);
                        composerImpl2.endReplaceGroup();
                    }
                    // Slot order matters: avatar, tertiary-text content, primary slot, secondary
                    // slot; the last three optional parameters stay at their defaults.
                    ComponentsKt.ExpandableCard(create, create2, composableLambda2, composableLambda, null, null, null, composerImpl2, 54, 112);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
