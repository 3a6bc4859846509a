/*
 * Composable callback that renders the fragment's menu items. Both variants cast the first
 * argument to a Composer and call renderItems with the stored item and list, so they behave the
 * same. The variant comes from the constructor's last parameter.
 */
package app.quickmenu;

import app.activity2.ListItem;
import kotlin.Unit;
import androidx.compose.runtime.Composer;
import runtime.ComposerUtils;
import java.util.List;
import kotlin.jvm.functions.Function2;

public final class SelectionHandler implements Function2 {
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

                Composer composer = (Composer) obj;
                // The flags are always derived from the constant 1, so every call passes
                // renderItems the same value.
                this.fragment.renderItems(this.actionsToShow, this.menuItems, composer, ComposerUtils.updateChangedFlags(1));
                break;
            default:

                Composer composer2 = (Composer) obj;
                this.fragment.renderItems(this.actionsToShow, this.menuItems, composer2, ComposerUtils.updateChangedFlags(1));
                break;
        }
        return Unit.INSTANCE;
    }
}
