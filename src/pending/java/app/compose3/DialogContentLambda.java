/*
 * Renders dialog content inside a composable scope, using the five-argument shape of scope, two
 * padding values, composer and change mask. Kind 0 passes the first padding to the content. Any
 * other kind passes the second padding, then adds a full-width spacer whose height is that
 * padding's bottom and whose background is the theme background color. Both kinds work out whether
 * the scope and padding changed before they draw or skip.
 */
package app.compose3;

import runtime.ComposerUtils;
import content.ContentScope;

import draw.Backgrounds;

import functions.FiveArgFunction;

import d4.ColorFormat;

import lambdas.ComposableContent;

import androidx.compose.foundation.layout.PaddingValues;
import app.layout.compose.SizeModifiers;

import modifiers.ModifierCompanion;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;

import theme.ColorScheme;
import theme.ThemeSelector;

import app.ui6.ComponentsKt;

import app.values.Unit2;

public final class DialogContentLambda implements FiveArgFunction {
    public final int kind;
    public final ComposableContent $content;
    /**
     * Caller's mask; one of its bits is shifted into bit 8 of the mask given to the content
     * (shifted by 9 in renderContent, by 21 in renderContentWithFooter).
     */
    public final int changedFlags;

    public DialogContentLambda(ComposableContent content, int changedFlags, int kind) {
        this.kind = kind;
        this.$content = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2, Object o3, Object o4) {
        ContentScope scope = (ContentScope) o;
        PaddingValues composeSettingsScope = (PaddingValues) o1;
        PaddingValues composeSettingsScope2 = (PaddingValues) o2;
        Composer composer = (Composer) o3;
        int i = (Integer) o4;
        switch (this.kind) {
            case 0:
                return renderContent(scope, this.$content, composeSettingsScope, composer, i, this.changedFlags);
            default:
                return renderContentWithFooter(scope, this.$content, composeSettingsScope2, composer, i, this.changedFlags);
        }
    }

    private static final Unit2 renderContent(ContentScope scope, ComposableContent content, PaddingValues composeSettingsScope, Composer composer, int i, int flags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Build the change mask for the scope and the padding argument.
        int i2;
        if ((i & 6) == 0) {
            // Bit 8 of the incoming mask selects changedInstance over changed; for example, with i
            // = 0 and a changed scope, i2 becomes 4, and with an unchanged scope it becomes 2.
            i2 = i | (((i & 8) == 0 ? composerImpl.changed(scope) : composerImpl.changedInstance(scope)) ? 4 : 2);
        } else {
            i2 = i;
        }
        if ((i & 0x30) == 0) {
            // The padding uses bits 16 and 32 here; continuing the example, an unchanged padding
            // gives i2 = 20.
            i2 |= composerImpl.changed(composeSettingsScope) ? 32 : 16;
        }
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 0x413) != 1042)) {
            // With i2 = 20 this passes 16 | 4 = 20, plus 8 if bit 12 of flags is set.
            content.render(scope, composeSettingsScope, composerImpl, i2 & 0x70 | (flags >> 9 & 8 | i2 & 0xe));
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }

    private static final Unit2 renderContentWithFooter(ContentScope scope, ComposableContent content, PaddingValues composeSettingsScope, Composer composer, int i, int flags) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        // Build the change mask for the scope and the padding argument.
        int i2;
        if ((i & 6) == 0) {
            i2 = i | (((i & 8) == 0 ? composerImpl.changed(scope) : composerImpl.changedInstance(scope)) ? 4 : 2);
        } else {
            i2 = i;
        }
        // Here the padding sits one slot further up, at bits 128 and 256, because it comes from
        // the third argument.
        if ((i & 0x180) == 0) {
            i2 |= composerImpl.changed(composeSettingsScope) ? 256 : 128;
        }
        if (ComposerUtils.shouldExecute(composerImpl, i2 & 1, (i2 & 0x483) != 1154)) {
            // Shifts the padding bits down by 3 into the slot the content expects; for example, i2
            // = 260 (scope 4, padding 256) gives 32 | 4 = 36, plus 8 if bit 24 of flags is set.
            content.render(scope, composeSettingsScope, composerImpl, i2 >> 3 & 0x70 | (flags >> 21 & 8 | i2 & 0xe));
            ComponentsKt.Spacer(composerImpl,
                    Backgrounds.background(SizeModifiers.height(SizeModifiers.fillWidth(ModifierCompanion.DEFAULT, 1.0F), composeSettingsScope.getBottom()),
                            ((ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle)).background, ColorFormat.RECTANGLE));
        } else {
            composerImpl.skipToGroupEnd();
        }
        return Unit2.INSTANCE;
    }
}
