/*
 * Compose callbacks that each open a replace group under their own fixed key, then return whatever
 * theme.ColorGroups.endGroupWithColor yields for that composer with false and
 * ColorFormat.UNSPECIFIED. The int n picks the key. Eight shared instances cover n from 0 to 7,
 * and any other n takes the same default branch as 7. The first argument must be a ComposerImpl
 * and the second a Number, which is unboxed and otherwise ignored.
 */
package app.lorlevik;

import androidx.compose.runtime.ComposerImpl;

public final class LorleVikIconComposable implements kotlin.jvm.functions.Function2 {

    /**
     * Shared instances, one per key, so callers such as the routing engine's settings provider can
     * pass one without building a new object; ICON_7 reaches the default branch.
     */
    public static final LorleVikIconComposable ICON_0 = new LorleVikIconComposable(0);
    public static final LorleVikIconComposable ICON_1 = new LorleVikIconComposable(1);
    public static final LorleVikIconComposable ICON_2 = new LorleVikIconComposable(2);
    public static final LorleVikIconComposable ICON_3 = new LorleVikIconComposable(3);
    public static final LorleVikIconComposable ICON_4 = new LorleVikIconComposable(4);
    public static final LorleVikIconComposable ICON_5 = new LorleVikIconComposable(5);
    public static final LorleVikIconComposable ICON_6 = new LorleVikIconComposable(6);
    public static final LorleVikIconComposable ICON_7 = new LorleVikIconComposable(7);

    /**
     * Selects the switch branch in invoke and so the group key; values other than 0 to 6 all
     * behave like 7.
     */
    public final int n;

    public LorleVikIconComposable(int n) {
        this.n = n;
    }

    /**
     * Called with (composer, changed flags). The flags are unboxed, so a null or non-Number second
     * argument throws, but their value never affects the result.
     */
    @Override
    public final Object invoke(Object p1, Object p2) {
        int n = this.n;
        switch (n) {
            case 0: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                // The cast needs the concrete runtime composer; any other Composer implementation
                // fails here with ClassCastException before a group is opened.
                ComposerImpl composerImpl = (ComposerImpl) composer;
                // Each branch uses a different constant key, so the composer can tell the groups
                // of different instances apart.
                composerImpl.startReplaceGroup(1533229106);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 1: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1678371306);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 2: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1567012174);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 3: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(1342434384);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 4: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1656072824);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 5: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-581575466);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 6: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1275583736);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
            // Handles n == 7 and also any n outside 0..7, such as -1 or 8, with this last key.
            default: {
                androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) p1;
                ((Number) p2).intValue();
                ComposerImpl composerImpl = (ComposerImpl) composer;
                composerImpl.startReplaceGroup(-1501005861);
                return theme.ColorGroups.endGroupWithColor(composerImpl, false, d4.ColorFormat.UNSPECIFIED);
            }
        }
    }
}
