package app.profile;

import g3.a1_2;
import g3.c0_2;
import g3.i0_2;

import panels.PanelContent;

import theme.AppColors;
import theme.ThemeSelector;

import app.ui8.k1_2;

/**
 * Built once in the static initializer and shared by every caller.
 */
public abstract class FeedItemPanel {
    public static final q3.d_2 panelContent;

    static {
        PanelContent content = new PanelContent(8);
        panelContent = new q3.d_2(content, false, -1019699827);
    }

    public static final void showItemPanel(float widthDp, a1_2 expandedState, String subtitle, String link, String title,
            q3.d_2 headerContent, q3.d_2 footerContent, uk0.a_2 onClick, g3.l_2 composer, int changed, int defaults) {
        expandedState.getClass();
        subtitle.getClass();
        onClick.getClass();
        i0_2 composerImpl = (i0_2) composer;
        composerImpl.d0(-192548867);
        // Each parameter takes two bits of dirty. For example, widthDp adds 4 when changed and 2
        // when unchanged; subtitle adds 256 or 128.
        int dirty = changed | (composerImpl.d(widthDp) ? 4 : 2) | (composerImpl.g(subtitle) ? 256 : 128);
        // bit 8 of defaults: link was not passed
        int linkDefault = defaults & 8;
        int dirtyWithLink;
        String linkValue;
        if (linkDefault != 0) {
            // When link is defaulted, both of its bits are set and link is not compared.
            dirtyWithLink = dirty | 0xc00;
            linkValue = link;
        } else {
            linkValue = link;
            dirtyWithLink = dirty | (composerImpl.g(link) ? 2048 : 1024);
        }
        int dirtyAll = dirtyWithLink | (composerImpl.g(title) ? 16384 : 8192)
                | (composerImpl.i(onClick) ? 8388608 : 4194304);
        // The body is skipped only when every masked slot reads unchanged (0x492492) and the
        // forced bit 0 is clear.
        if (composerImpl.R(dirtyAll & 1, (0x492493 & dirtyAll) != 4793490)) {
            if (linkDefault != 0) {
                // The default is applied only inside the render branch. The restart lambda then
                // receives this same linkValue.
                linkValue = null;
            }
            c0_2 contentColorLocal = k1_2.a;
            AppColors colors = (AppColors) composerImpl.k(ThemeSelector.primaryStyle);
            g3.r_2.a(x7.d_2.m(colors.onPrimaryContainer, contentColorLocal),
                    q3.e_2.e(-1628879683, new FeedItemContent(widthDp, expandedState, onClick, title, headerContent,
                            subtitle, linkValue, footerContent), composerImpl),
                    composerImpl, 56);
        } else {
            composerImpl.U();
        }
        g3.k1_2 recomposeScope = composerImpl.u();
        if (recomposeScope != null) {
            // Keeps the caller's original changed and defaults so the restart repeats the same
            // call.
            recomposeScope.d = new FeedItemContentWrapper(widthDp, expandedState, subtitle, linkValue, title,
                    headerContent, footerContent, onClick, changed, defaults);
        }
    }
}
