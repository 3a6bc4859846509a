/*
 * Renders a panel in two steps. Kind 0 wraps a kind 1 instance of this class in the app theme.
 * Kind 1 lays out a content scaffold from an illustration built on iconRes and three annotated
 * texts. Both kinds apply the Compose skip check to the changed flags, so an unchanged call emits
 * nothing new.
 */
package app.ui5;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ResIllustration;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

public final class PanelActionComposable implements Function2 {

    public final int iconRes;
    public final AnnotatedText primaryAction;
    public final AnnotatedText secondaryAction;
    public final AnnotatedText tertiaryAction;
    public final int kind;

    /**
     * Kind is the last argument, and the icon id comes first.
     */
    public PanelActionComposable(int i, AnnotatedText annotatedText, AnnotatedText annotatedText2, AnnotatedText annotatedText3, int i2) {
        this.kind = i2;
        this.iconRes = i;
        this.primaryAction = annotatedText;
        this.secondaryAction = annotatedText2;
        this.tertiaryAction = annotatedText3;
    }

    @Override // uk0.n_2
    public final Object invoke(Object obj, Object obj2) {
        boolean shouldExecute;
        Unit unit = Unit.INSTANCE;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                if ((intValue & 3) != 2) {
                    shouldExecute = true;
                } else {
                    shouldExecute = false;
                }
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, intValue & 1, shouldExecute)) {
                    // A kind 1 copy with the same fields becomes the themed body. The fixed key
                    // lets the composer find the same remembered lambda on recomposition rather
                    // than building a new one.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1691944213, true, new PanelActionComposable(this.iconRes, this.primaryAction, this.secondaryAction, this.tertiaryAction, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                // Same test as kind 0 with the condition inverted: flags of 2 skip, while 0 or 3
                // run.
                if ((intValue & 3) == 2) {
                    shouldExecute = false;
                } else {
                    shouldExecute = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue & 1, shouldExecute)) {
                    // The three texts fill the scaffold's text slots in order, and the remaining
                    // slots stay null.
                    ComponentsKt.ContentScaffold(new ResIllustration(this.iconRes), this.primaryAction, this.secondaryAction, this.tertiaryAction, null, null, null, composerImpl2, 4672, 112);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
