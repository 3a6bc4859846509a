/*
 * Supplies Compose color lambdas as Function2 instances chosen by mode. Each call casts the first
 * argument to ComposerImpl, opens a replace group with a mode-specific key, and returns whatever
 * theme.ColorGroups.endGroupWithColor yields for that composer with false and
 * ColorFormat.UNSPECIFIED. The second argument is only unboxed as a Number, so it must be one, but
 * its value does not change the result.
 */
package app.dispatch4;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.Composer;

/**
 * Five shared instances cover modes 0 to 4, and any larger mode uses the default branch. The
 * branches differ only in the b0 key and all return theme.ColorGroups.endGroupWithColor(composer, false, d4.t_2.k).
 */
public final class ContentStyleProvider implements kotlin.jvm.functions.Function2 {
    /**
     * Shared instances let callers reuse one object per mode. instance4 holds mode 4, which has no
     * case label and so runs the default branch.
     */
    public static final ContentStyleProvider instance0 = new ContentStyleProvider(0);
    public static final ContentStyleProvider instance1 = new ContentStyleProvider(1);
    public static final ContentStyleProvider instance2 = new ContentStyleProvider(2);
    public static final ContentStyleProvider instance3 = new ContentStyleProvider(3);
    public static final ContentStyleProvider instance4 = new ContentStyleProvider(4);
    /**
     * mode is fixed at construction and picks the replace-group key used on every invoke.
     */
    public final int mode;

    public ContentStyleProvider(int n) {
        this.mode = n;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {

        // Every branch casts obj to ComposerImpl, so passing another Composer implementation
        // throws ClassCastException.
        switch (this.mode) {

            case 0: {

                Composer composerArg = (Composer) obj;

                ((Number) obj2).intValue();
                ComposerImpl composer = (ComposerImpl) composerArg;
                // The group opened here is not closed in this method, since no endReplaceGroup
                // follows before the return.
                composer.startReplaceGroup(1433839021);
                return theme.ColorGroups.endGroupWithColor(composer, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 1: {

                Composer composer2 = (Composer) obj;

                ((Number) obj2).intValue();
                ComposerImpl composer3 = (ComposerImpl) composer2;
                composer3.startReplaceGroup(488895740);
                return theme.ColorGroups.endGroupWithColor(composer3, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 2: {

                Composer composer4 = (Composer) obj;

                ((Number) obj2).intValue();
                ComposerImpl composer5 = (ComposerImpl) composer4;
                composer5.startReplaceGroup(-1805773083);
                return theme.ColorGroups.endGroupWithColor(composer5, false, d4.ColorFormat.UNSPECIFIED);
            }
            case 3: {

                Composer composer6 = (Composer) obj;

                ((Number) obj2).intValue();
                ComposerImpl composer7 = (ComposerImpl) composer6;
                composer7.startReplaceGroup(352477257);
                return theme.ColorGroups.endGroupWithColor(composer7, false, d4.ColorFormat.UNSPECIFIED);
            }
            // Reached for mode 4 and for any value outside 0 to 3, including negatives; for
            // example, new ContentStyleProvider(-1) lands here.
            default: {

                Composer composer8 = (Composer) obj;

                ((Number) obj2).intValue();
                ComposerImpl composer9 = (ComposerImpl) composer8;
                composer9.startReplaceGroup(708056078);
                return theme.ColorGroups.endGroupWithColor(composer9, false, d4.ColorFormat.UNSPECIFIED);
            }
        }
    }
}
