package app.quickmenu;

import app.activity2.ListItem;
import app.values.z_2;
import g3.l_2;
import g3.r_2;
import java.util.List;
import lambda.function.n_2;

/**
 * Both variants behave the same; only the composer in the first argument is read, and the second
 * argument is ignored.
 */
public final class SelectionHandler implements n_2 {
    public final int variant;
    public final FloatingMenuFragment fragment;
    public final ListItem actionsToShow;
    public final List menuItems;

    public SelectionHandler(FloatingMenuFragment floatingMenuFragment, ListItem listItem, List list, int i, int i2) {
        this.variant = i2;
        this.fragment = floatingMenuFragment;
        this.actionsToShow = listItem;
        this.menuItems = list;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {

            case 0:

                l_2 composer = (l_2) obj;
                // The items rendered are the ones captured at construction.
                this.fragment.renderItems(this.actionsToShow, this.menuItems, composer, r_2.G(1));
                break;
            default:

                l_2 composer2 = (l_2) obj;
                this.fragment.renderItems(this.actionsToShow, this.menuItems, composer2, r_2.G(1));
                break;
        }
        return z_2.a;
    }
}
