/*
 * Two-argument composable callback that re-runs one of two SettingsRenderer calls. It uses the
 * values captured at construction and the Composer passed in. Index 0 calls renderSettingsPrimary;
 * any other index calls renderSettingsSecondary.
 */
package app.calendar;

import runtime.ComposerUtils;

public final class LambdaInvoke1 implements kotlin.jvm.functions.Function2 {

    public final int index;
    public final long size$inlined;
    public final g5.y0_2 singleLine$inlined;
    public final kotlin.jvm.functions.Function2 modifier$inlined;
    public final int scrollState$inlined;

    /**
     * Parameters are stored in order: size into size$inlined, textStyle into singleLine$inlined,
     * content into modifier$inlined, and changed into scrollState$inlined.
     */
    public LambdaInvoke1(long size, g5.y0_2 textStyle, kotlin.jvm.functions.Function2 content, int changed, int index) {
        this.index = index;
        this.size$inlined = size;
        this.singleLine$inlined = textStyle;
        this.modifier$inlined = content;
        this.scrollState$inlined = changed;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.index) {
            case 0:
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) first;
                ((Integer) second).intValue();
                // Bit 0 is ORed into the captured flags before updateChangedFlags. For example,
                // captured flags 6 become 7.
                SettingsRenderer.renderSettingsPrimary(this.size$inlined, this.singleLine$inlined, this.modifier$inlined, composer, ComposerUtils.updateChangedFlags(this.scrollState$inlined | 1));
                return kotlin.Unit.INSTANCE;
            default:
                androidx.compose.runtime.Composer composer2 = (androidx.compose.runtime.Composer) first;
                ((Integer) second).getClass();
                // Same arguments and flag handling as index 0, but routed to
                // renderSettingsSecondary.
                SettingsRenderer.renderSettingsSecondary(this.size$inlined, this.singleLine$inlined, this.modifier$inlined, composer2, ComposerUtils.updateChangedFlags(this.scrollState$inlined | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
