/*
 * Composable slot content for a MainMapPanel, chosen by variant. Variant 0 wraps a remembered
 * variant-1 lambda in ThemedContent, and variant 1 draws the panel's content. The default variant
 * composes the panel content directly with updated changed flags. Variants 0 and 1 skip their
 * group when Compose reports unchanged inputs.
 */
package app.bottombar;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import runtime.ComposerUtils;
import app.persistent3.ComposableLambdaFactory;
import theme.ThemeSelector;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeSlotContent implements Function2 {
    public final int variant;
    public final MainMapPanel content;

    public ComposeSlotContent(MainMapPanel mainMapPanel, int i) {
        // This constructor ignores i and always produces the default variant. Variants 0 and 1
        // come only from the three-argument constructor.
        this.variant = 2;
        this.content = mainMapPanel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = (Integer) obj2;
                ComposerImpl composerImpl = (ComposerImpl) composer;
                if (ComposerUtils.shouldExecute(composerImpl, changed & 1, (changed & 3) != 2)) {
                    // The inner lambda is remembered under a fixed key and draws this same panel
                    // through variant 1. The values 48 and 1 are passed through to ThemedContent.
                    ThemeSelector.ThemedContent(false, ComposableLambdaFactory.rememberComposableLambda(-913172757, new ComposeSlotContent(this.content, 1, (byte) 0), composerImpl), composerImpl, 48, 1);
                } else {
                    composerImpl.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = (Integer) obj2;
                ComposerImpl composerImpl2 = (ComposerImpl) composer2;
                if (ComposerUtils.shouldExecute(composerImpl2, changed2 & 1, (changed2 & 3) != 2)) {
                    this.content.composeContent(composerImpl2, 0);
                } else {
                    composerImpl2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // obj2 is only checked for null. The panel composes with updateChangedFlags(1)
            // whatever flags were passed in.
            default:
                ((Integer) obj2).getClass();
                this.content.composeContent((Composer) obj, ComposerUtils.updateChangedFlags(1));
                return Unit.INSTANCE;
        }
    }

    public ComposeSlotContent(MainMapPanel mainMapPanel, int i, byte b) {
        this.variant = i;
        this.content = mainMapPanel;
    }
}
