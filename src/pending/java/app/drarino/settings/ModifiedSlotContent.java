package app.drarino.settings;

import app.layout.compose.v1_2;
import g3.l_2;
import g3.r_2;
import app.coroutine3.a2_2;

/**
 * Holds the arguments of one SettingsContent or SettingsPage call so it can be run again: kind 0
 * calls content, and any other kind calls the page.
 */
public final class ModifiedSlotContent implements uk0.n_2 {

    public final DrariNoSettingsFragment owner;
    public final a2_2 colors;
    public final v1_2 scope;
    public final int flags;
    public final int kind;

    public ModifiedSlotContent(
            final DrariNoSettingsFragment owner,
            final a2_2 colors,
            final v1_2 scope,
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
        ek0.z_2 unit2 = ek0.z_2.a;
        int i1 = this.flags;
        v1_2 composeSettingsScope = this.scope;
        a2_2 themeColors = this.colors;
        DrariNoSettingsFragment drariNoSettingsFragment = this.owner;
        l_2 composer = (l_2) obj;
        ((Number) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 is forced on before the flags go through r_2.G, e.g. stored flags 36
                // become 37.
                drariNoSettingsFragment.SettingsContent(themeColors, composeSettingsScope, composer, r_2.G(i1 | 1));
                return unit2;
            default:
                drariNoSettingsFragment.SettingsPage(themeColors, composeSettingsScope, composer, r_2.G(i1 | 1));
                return unit2;
        }
    }
}
