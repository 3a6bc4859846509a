package app.actions2;

import app.ui6.ComponentsKt;
import app.ui6.ResourceImage;

import weltatra.android.locus.R;

/**
 * Composable content chosen by an integer selector. Every branch except 10 hands the composer to
 * one ActionHandler section. MapItem gets 7 where the others get 1.
 */
public final class MapToolbarContent implements uk0.n_2 {
    public final int selector;
    public final ActionHandler owner;

    /**
     * invoke branches on the third argument. The second argument is not stored.
     */
    public MapToolbarContent(ActionHandler actionHandler, int selector, int selector2) {
        this.selector = selector2;
        this.owner = actionHandler;
    }

    /**
     * Fixed to 10, the only branch that draws the toolbar itself instead of calling into the
     * owner.
     */
    public MapToolbarContent(ActionHandler actionHandler) {
        this.selector = 10;
        this.owner = actionHandler;
    }

    @Override
    public final Object invoke(Object composer, Object num) {
        switch (this.selector) {
            case 0:
                g3.l_2 composer2 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.CountSummary(composer2, g3.r_2.G(1));
                return ek0.z_2.a;
            case 1:
                g3.l_2 composer3 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.ActionPanel(composer3, g3.r_2.G(1));
                return ek0.z_2.a;
            case 2:
                g3.l_2 composer4 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.FilterPanel(composer4, g3.r_2.G(1));
                return ek0.z_2.a;
            case 3:
                g3.l_2 composer5 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.MapItem(composer5, g3.r_2.G(7));
                return ek0.z_2.a;
            case 4:
                g3.l_2 composer6 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.ListContent(composer6, g3.r_2.G(1));
                return ek0.z_2.a;
            case 5:
                g3.l_2 composer7 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.CurrentMapPanel(composer7, g3.r_2.G(1));
                return ek0.z_2.a;
            case 6:
                g3.l_2 composer8 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.CurrentMapPanel(composer8, g3.r_2.G(1));
                return ek0.z_2.a;
            case 7:
                g3.l_2 composer9 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.ItemListSection(composer9, g3.r_2.G(1));
                return ek0.z_2.a;
            case 8:
                g3.l_2 composer10 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.MapsSection(composer10, g3.r_2.G(1));
                return ek0.z_2.a;
            case 9:
                g3.l_2 composer11 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.SecondaryList(composer11, g3.r_2.G(1));
                return ek0.z_2.a;
            case 10:
                g3.l_2 composer12 = (g3.l_2) composer;
                int changed = ((Integer) num).intValue();
                g3.i0_2 composerImpl = (g3.i0_2) composer12;
                // The second argument is false only when the low two bits equal 2: changed = 2
                // gives false, while 0, 1 or 3 give true. When R returns false, U runs and nothing
                // is drawn.
                if (!composerImpl.R(changed & 1, (changed & 3) != 2)) {
                    composerImpl.U();
                } else {
                    ComponentsKt.IconLabel(0, 1, 0L, composerImpl);
                    ResourceImage icon = new ResourceImage(R.drawable.ic_map_items, 6, null);
                    d2.i0_2 modifier = d2.h2_2.b;
                    // Reuse the remembered click action unless the owner changed
                    boolean ownerChanged = composerImpl.i(this.owner);
                    Object onClick = composerImpl.O();
                    if (ownerChanged || onClick == g3.k_2.a) {
                        onClick = new ToolbarActionLambda(this.owner, 2);
                        composerImpl.m0(onClick);
                    }
                    // The cast requires whatever was stored for the click to be a uk0.a_2. Any
                    // other value kept there throws here.
                    ComponentsKt.showTitledContent(icon, null, null, false, null, modifier, (uk0.a_2) onClick, composerImpl, 196608, 30);
                }
                return ek0.z_2.a;
            // Any selector outside 0 to 10, including negatives, renders Header.
            default:
                g3.l_2 composer13 = (g3.l_2) composer;
                ((Integer) num).intValue();
                this.owner.Header(composer13, g3.r_2.G(1));
                return ek0.z_2.a;
        }
    }
}
