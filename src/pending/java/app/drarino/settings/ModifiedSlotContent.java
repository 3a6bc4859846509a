/*
 * Lambda that renders the fragment again with the captured scroll state, padding and flags. It
 * calls SettingsContent for kind 0 and SettingsPage for any other kind, taking the composer from
 * its first argument.
 */
package app.drarino.settings;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import androidx.compose.foundation.ScrollState;

public final class ModifiedSlotContent implements kotlin.jvm.functions.Function2 {

    public final DrariNoSettingsFragment owner;
    public final ScrollState colors;
    public final PaddingValues scope;
    public final int flags;
    /**
     * 0 selects SettingsContent, and any other value selects SettingsPage.
     */
    public final int kind;

    public ModifiedSlotContent(
            final DrariNoSettingsFragment owner,
            final ScrollState colors,
            final PaddingValues scope,
            final int flags,
            int i) {
        this.kind = i;
        this.owner = owner;
        this.colors = colors;
        this.scope = scope;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlin.Unit unit2 = kotlin.Unit.INSTANCE;
        int i1 = this.flags;
        PaddingValues composeSettingsScope = this.scope;
        ScrollState themeColors = this.colors;
        DrariNoSettingsFragment drariNoSettingsFragment = this.owner;
        Composer composer = (Composer) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // ORing in 1 sets bit 0, the same bit other slots pass to shouldExecute, before
                // updateChangedFlags processes the captured flags. For example, captured flags 6
                // become 7.
                drariNoSettingsFragment.SettingsContent(themeColors, composeSettingsScope, composer, ComposerUtils.updateChangedFlags(i1 | 1));
                return unit2;
            default:
                drariNoSettingsFragment.SettingsPage(themeColors, composeSettingsScope, composer, ComposerUtils.updateChangedFlags(i1 | 1));
                return unit2;
        }
    }
}
