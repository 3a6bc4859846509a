package app.bottombar;

/**
 * Recomposition callback that redraws TopPanelBar with the captured flags; the constructor's last
 * int is ignored.
 */
public final class ComposeRowLambda implements uk0.n_2 {
    public final NavigationPanel panel;
    public final boolean expanded;
    public final boolean animate;

    public ComposeRowLambda(NavigationPanel navigationPanel, boolean z, boolean z2, int i) {
        this.panel = navigationPanel;
        this.expanded = z;
        this.animate = z2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        g3.l_2 composer = (g3.l_2) obj;
        int flags = g3.r_2.G(1);
        this.panel.TopPanelBar(this.expanded, this.animate, composer, flags);
        return ek0.z_2.a;
    }
}
