/*
 * Compose callback that redraws the navigation panel's top bar. It passes the expanded and animate
 * flags captured at construction, the composer from the first argument and fresh changed flags
 * built from 1 to TopPanelBar.
 */
package app.bottombar;

import runtime.ComposerUtils;

public final class ComposeRowLambda implements kotlin.jvm.functions.Function2 {
    public final NavigationPanel panel;
    public final boolean expanded;
    public final boolean animate;

    /**
     * The int argument is not stored.
     */
    public ComposeRowLambda(NavigationPanel navigationPanel, boolean z, boolean z2, int i) {
        this.panel = navigationPanel;
        this.expanded = z;
        this.animate = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int flags = ComposerUtils.updateChangedFlags(1);
        this.panel.TopPanelBar(this.expanded, this.animate, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
