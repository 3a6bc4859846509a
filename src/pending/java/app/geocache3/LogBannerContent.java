/*
 * Adapts GeocacheLogsScreen.bannerContent to a two-argument composable lambda that receives a
 * Composer and changed flags. Index 0 is the normal body and may skip when nothing changed. Index
 * 1 calls bannerContent again without the skip check, passing its own flags.
 */
package app.geocache3;

import runtime.ComposerUtils;
import androidx.compose.runtime.ComposerImpl;

public final class LogBannerContent implements kotlin.jvm.functions.Function2 {
    public final int index;
    public final GeocacheLogsScreen screen;
    public final boolean value;

    public LogBannerContent(GeocacheLogsScreen screen, boolean value) {
        this.index = 0;
        this.screen = screen;
        this.value = value;
    }

    /**
     * The int argument is ignored; it only distinguishes this constructor, which always sets index
     * 1.
     */
    public LogBannerContent(GeocacheLogsScreen screen, boolean value, int i) {
        this.index = 1;
        this.screen = screen;
        this.value = value;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int index = this.index;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        boolean value = this.value;
        GeocacheLogsScreen screen = this.screen;
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        Integer changedValue = (Integer) obj2;
        switch (index) {
            case 0:
                {
                    int changed = changedValue;
                    // With changed = 2 the low two bits equal 2, so shouldRender is false and the
                    // body may be skipped. With changed = 0 or 1, shouldRender is true. Bit 0 is
                    // passed on separately as forceFlag.
                    boolean shouldRender = (changed & 3) != 2;
                    int forceFlag = changed & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composer;
                    if (ComposerUtils.shouldExecute(composerImpl, forceFlag, shouldRender)) {
                        screen.bannerContent(value, composerImpl, 0);
                    } else {
                        // skipToGroupEnd leaves the previously composed banner in place instead of
                        // drawing it again.
                        composerImpl.skipToGroupEnd();
                    }
                    return unit;
                }
            default:
                {
                    // The caller's flags are not used here; flags derived from 1 are passed to
                    // bannerContent instead.
                    screen.bannerContent(value, composer, ComposerUtils.updateChangedFlags(1));
                    return unit;
                }
        }
    }
}
