/*
 * Composable lambda that draws a fragment's content, with switchingField picking how. Variant 0
 * wraps the content in ThemedContent and passes a remembered variant-2 lambda as its body; variant
 * 2 calls ComposeContent directly; variant 1 calls ComposeContent with flags from
 * updateChangedFlags(1). Variants 0 and 2 skip their body when shouldExecute returns false.
 */
package app.actions2;

import org.jetbrains.annotations.NotNull;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import runtime.ComposerUtils;

import kotlin.jvm.functions.Function2;

import app.values.Unit2;

import app.persistent3.ComposableLambdaFactory;

import theme.ThemeSelector;

public final class TitleContentLambda implements Function2 {

    public final int switchingField;
    public final MainMenuFragment fragment;

    /**
     * The byte only tells this overload apart; the variant comes from the argument.
     */
    public TitleContentLambda(@NotNull MainMenuFragment fragment, int variant, byte b) {
        switchingField = variant;
        this.fragment = fragment;
    }

    /**
     * Always builds variant 1.
     */
    public TitleContentLambda(@NotNull MainMenuFragment fragment, int variant) {
        switchingField = 1;
        this.fragment = fragment;
    }


    @Override
    public final Object invoke(@NotNull Object p1, Object p2) {
        final Unit2 unit2 = Unit2.INSTANCE;
        final Composer composer = (Composer) p1;
        final Integer p2_int = (Integer) p2;
        switch (switchingField) {
            case 0: {
                int changed = p2_int;
                // When the low two bits equal 2, shouldRun is false: changed 2 gives false, while
                // 3 or 0 gives true; the lowest bit goes in as force.
                boolean shouldRun = (changed & 3) != 2;
                int force = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                    // rememberComposableLambda keeps one lambda instance across recompositions, so
                    // ThemedContent gets a stable body.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(-1892947609, new TitleContentLambda(fragment, 2, (byte) 0), composerImpl), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
            case 1:
                // The int is only null-checked.
                p2_int.getClass();
                fragment.ComposeContent(composer, ComposerUtils.updateChangedFlags(1));
                return unit2;
            default: {
                int changed = p2_int;
                boolean shouldRun = (changed & 3) != 2;
                int force = changed & 1;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, force, shouldRun)) {
                    fragment.ComposeContent(composerImpl, 0);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return unit2;
            }
        }
    }
}
