/*
 * Builds a composable modifier transform: invoke takes a Modifier and a Composer, opens composer
 * groups around an optional verticalScroll call on the stored ScrollState, and returns the
 * resulting modifier. The index only chooses the key of the innermost group. Apart from that key,
 * both branches behave the same.
 */
package app.routeplanner.ui;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

import androidx.compose.ui.Modifier;

import androidx.compose.foundation.ScrollState;

/**
 * Returns the incoming o_2, wrapped through foundation.ModifierExtensions.verticalScroll with the state only when enabled is true.
 * Otherwise the input comes back unchanged.
 */
public final class ModifierWrapLambda implements kotlin.jvm.functions.Function3 {
    public final int index;
    /**
     * When false, the modifier passes through as given and only the outer two groups are opened
     * and closed.
     */
    public final boolean enabled;
    public final ScrollState state;

    public ModifierWrapLambda(boolean z, ScrollState scrollState, int i) {
        this.index = i;
        this.enabled = z;
        this.state = scrollState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int index = this.index;
        ScrollState modifierState = this.state;
        boolean z = this.enabled;
        switch (index) {
            case 0: {
                Modifier r11 = (Modifier) obj;
                Composer r12 = (Composer) obj2;
                ComposerImpl r13 = (ComposerImpl) r12;
                // startReplaceGroup and endReplaceGroup stay balanced on both paths: three of each when enabled, two of
                // each when not.
                r13.startReplaceGroup(37490165);
                if (z) {
                    // The middle key differs between the enabled and disabled paths (1668310748
                    // versus 1668311161). Toggling enabled therefore swaps the group rather than
                    // reusing its slots.
                    r13.startReplaceGroup(1668310748);
                    r13.startReplaceGroup(2104303500);
                    r11 = foundation.ModifierExtensions.verticalScroll(r11, modifierState, true);
                    r13.endReplaceGroup();
                } else {
                    r13.startReplaceGroup(1668311161);
                }
                r13.endReplaceGroup();
                r13.endReplaceGroup();
                return r11;
            }
            default: {
                Modifier r7 = (Modifier) obj;
                Composer r8 = (Composer) obj2;
                ComposerImpl r13 = (ComposerImpl) r8;
                r13.startReplaceGroup(37490165);
                if (z) {
                    r13.startReplaceGroup(1668310748);
                    // Only this inner key distinguishes the default branch from case 0.
                    r13.startReplaceGroup(-791826754);
                    r7 = foundation.ModifierExtensions.verticalScroll(r7, modifierState, true);
                    r13.endReplaceGroup();
                } else {
                    r13.startReplaceGroup(1668311161);
                }
                r13.endReplaceGroup();
                r13.endReplaceGroup();
                return r7;
            }
        }
    }
}
