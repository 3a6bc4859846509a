/*
 * Composable lambda with two roles chosen by kind. Kind 0 wraps the screen in ThemedContent and
 * passes a kind 1 instance as the themed child. Kind 1 builds bar colors from the theme, applies
 * them to the activity's contextHolder and then renders the subclass content. Both kinds skip to
 * the group end when shouldExecute returns false.
 */
package app.activity2;

import runtime.ComposerUtils;
import app.persistent3.ComposableLambdaFactory;
import app.ui4.SystemBarsColors;
import app.values.Unit2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import kotlin.jvm.functions.Function2;

import theme.ThemeSelector;

public final class ScreenContent implements Function2 {

    /**
     * Zero selects the theme wrapper and any other value selects the inner body.
     */
    public final int kind;
    public final BaseComposeActivity screen;

    public ScreenContent(BaseComposeActivity screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit2 unit2 = Unit2.INSTANCE;
        BaseComposeActivity screen = this.screen;
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.kind) {
            case 0:
                // Passes the low bit of the changed value, and whether its low two bits differ
                // from 2, to shouldExecute; when that returns false the body is skipped.
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, (intValue & 3) != 2)) {
                    // The kind 1 instance becomes the themed child, so the bar colors and
                    // renderContent are both evaluated inside ThemedContent.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(-186428268, new ScreenContent(screen, 1), (ComposerImpl) composer), (ComposerImpl) composer, 48, 1);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit2;
            default:
                if (ComposerUtils.shouldExecute(((ComposerImpl) composer), intValue & 1, (intValue & 3) != 2)) {
                    // Colors are computed and applied to contextHolder before renderContent, so
                    // the bars are set in the same pass that draws the screen.
                    SystemBarsColors barColors = screen.createNavigationBarStyle((ComposerImpl) composer);
                    ((ComposerImpl) composer).startReplaceGroup(1146388196);
                    screen.contextHolder.apply(barColors, (ComposerImpl) composer, 64);
                    ((ComposerImpl) composer).endReplaceGroup();
                    screen.renderContent((ComposerImpl) composer, 0);
                } else {
                    ((ComposerImpl) composer).skipToGroupEnd();
                }
                return unit2;
        }
    }
}
