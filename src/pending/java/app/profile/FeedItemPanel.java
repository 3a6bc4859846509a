/*
 * Composable entry that records which arguments changed in a dirty mask. When it must run, it
 * provides the theme's onPrimaryContainer color as the content color around a FeedItemContent
 * lambda. Whether it runs or skips, it ends the restart group and registers a
 * FeedItemContentWrapper so the same call can be replayed on recomposition.
 */
package app.profile;

import runtime.ComposerUtils;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ComposerImpl;

import panels.PanelContent;

import theme.ColorScheme;
import theme.ThemeSelector;

import androidx.compose.material3.ContentColorKt;

public abstract class FeedItemPanel {
    /**
     * Built once at class load from PanelContent(8) and held for the life of the class.
     */
    public static final androidx.compose.runtime.internal.ComposableLambda panelContent;

    static {
        PanelContent content = new PanelContent(8);
        panelContent = app.persistent3.ComposableLambdaFactory.instance(content, false, -1019699827);
    }

    public static final void showItemPanel(float widthDp, MutableState expandedState, String subtitle, String link, String title,
            androidx.compose.runtime.internal.ComposableLambda headerContent, androidx.compose.runtime.internal.ComposableLambda footerContent, kotlin.jvm.functions.Function0 onClick, androidx.compose.runtime.Composer composer, int changed, int defaults) {
        // These three must be non-null; getClass() throws NullPointerException otherwise.
        expandedState.getClass();
        subtitle.getClass();
        onClick.getClass();
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-192548867);
        // Each argument adds one of two bits. widthDp adds 4 when changed and 2 when not; subtitle
        // adds 256 or 128; link adds 2048 or 1024; title adds 16384 or 8192; onClick adds 8388608
        // or 4194304.
        int dirty = changed | (composerImpl.changed(widthDp) ? 4 : 2) | (composerImpl.changed(subtitle) ? 256 : 128);
        // bit 8 of defaults: link was not passed
        int linkDefault = defaults & 8;
        int dirtyWithLink;
        String linkValue;
        if (linkDefault != 0) {
            // A defaulted link sets both bits (0xc00). Under the 0x492493 mask only 1024 survives,
            // so it matches the unchanged pattern and does not force a run by itself.
            dirtyWithLink = dirty | 0xc00;
            linkValue = link;
        } else {
            linkValue = link;
            dirtyWithLink = dirty | (composerImpl.changed(link) ? 2048 : 1024);
        }
        int dirtyAll = dirtyWithLink | (composerImpl.changed(title) ? 16384 : 8192)
                | (composerImpl.changedInstance(onClick) ? 8388608 : 4194304);
        // Skips only when the masked value equals 0x492492 (4793490). That needs every tracked
        // argument to show its unchanged bit, the force bit 1 to be clear, and bits 16, 65536 and
        // 524288 set in changed. For example, a changed title adds 16384 instead of 8192, so the
        // match fails and the body runs.
        if (ComposerUtils.shouldExecute(composerImpl, dirtyAll & 1, (0x492493 & dirtyAll) != 4793490)) {
            if (linkDefault != 0) {
                // A defaulted link becomes null before use. The restart wrapper below receives
                // linkValue, which is null only if this branch ran.
                linkValue = null;
            }
            ProvidableCompositionLocal contentColorLocal = androidx.compose.material3.ContentColorKt.getLocalContentColor();
            ColorScheme colors = (ColorScheme) composerImpl.consume(ThemeSelector.primaryStyle);
            // The provided content color applies to everything FeedItemContent draws.
            ComposerUtils.provide(x7.ProvidedValues.providesColor(colors.onPrimaryContainer, contentColorLocal),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1628879683, true, new FeedItemContent(widthDp, expandedState, onClick, title, headerContent,
                            subtitle, linkValue, footerContent), composerImpl, 54),
                    composerImpl, 56);
        } else {
            composerImpl.skipToGroupEnd();
        }
        // A null scope means there is nothing to restart, so no wrapper is registered.
        androidx.compose.runtime.ScopeUpdateScope recomposeScope = composerImpl.endRestartGroup();
        if (recomposeScope != null) {
            recomposeScope.updateScope(new FeedItemContentWrapper(widthDp, expandedState, subtitle, linkValue, title,
                    headerContent, footerContent, onClick, changed, defaults));
        }
    }
}
