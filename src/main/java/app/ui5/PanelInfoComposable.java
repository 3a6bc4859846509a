/*
 * Renders a content scaffold inside the app theme from a title holder and three annotated texts.
 * Kind 0 remembers a kind 1 copy of itself as a composable lambda and hands it to the themed
 * wrapper. Kind 1 passes the title and texts straight to the scaffold. Unlike the icon-based
 * panels, the caller supplies the title content directly instead of an icon id.
 */
package app.ui5;

import runtime.ComposerUtils;
import com.dradenia.android.library.androidCore.ui.views.PanelInfoView;

import app.ui6.AnnotatedText;
import app.ui6.ComponentsKt;
import app.ui6.ContentHolder;

import kotlin.Unit;

import androidx.compose.runtime.ComposerImpl;

import theme.ThemeSelector;

import kotlin.jvm.functions.Function2;

public final class PanelInfoComposable implements Function2 {

    public final ContentHolder title;
    public final AnnotatedText primaryAction;
    public final AnnotatedText secondaryAction;
    public final AnnotatedText tertiaryAction;
    public final int kind;

    /**
     * Kind comes last; the title holder reaches the scaffold unchanged in kind 1.
     */
    public PanelInfoComposable(ContentHolder contentHolder, AnnotatedText annotatedText, AnnotatedText annotatedText2, AnnotatedText annotatedText3, int i) {
        this.kind = i;
        this.title = contentHolder;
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
                    // The constant key lets the composer return the same lambda across
                    // recompositions instead of creating one on each pass.
                    ThemeSelector.ThemedContent(false, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1944828993, true, new PanelInfoComposable(this.title, this.primaryAction, this.secondaryAction, this.tertiaryAction, 1), composerImpl, 54), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit;
            default:
                // The body is skipped only when the low two bits of the changed flags equal 2.
                if ((intValue & 3) == 2) {
                    shouldExecute = false;
                } else {
                    shouldExecute = true;
                }
                ComposerImpl composerImpl2 = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl2, intValue & 1, shouldExecute)) {
                    // The trailing 4672 and 112 follow the Compose changed and default flag
                    // convention for this argument list and must be kept in step with it.
                    ComponentsKt.ContentScaffold(this.title, this.primaryAction, this.secondaryAction, this.tertiaryAction, null, null, null, composerImpl2, 4672, 112);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return unit;
        }
    }
}
