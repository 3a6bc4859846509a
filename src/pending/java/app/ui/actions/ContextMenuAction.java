/*
 * Sets up and handles the geocaching context-menu button. Kind 0 receives a ButtonsBarButton,
 * titles it from R.string.context_menu and gives it a kind 1 ContextMenuAction sharing the same
 * click handler. Kind 1, or any other value, logs a "map_point_bottom" analytics event with item
 * name "gc|menu" and then calls the handler.
 */
package app.ui.actions;

import android.os.Bundle;

import app.geocaching2.GeocachingUtils;
import app.menu.ContextMenuClick;
import app.storeitems.ButtonsBarButton;
import weltatra.android.locus.R;
import pointer.PointerUtils;

public final class ContextMenuAction implements kotlin.jvm.functions.Function1 {
    public final int type;
    public final ContextMenuClick onContextMenuClick;

    public ContextMenuAction(ContextMenuClick onContextMenuClick, int type) {
        this.type = type;
        this.onContextMenuClick = onContextMenuClick;
    }

    @Override
    public final Object invoke(Object receiver) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        ContextMenuClick onContextMenuClick = this.onContextMenuClick;
        switch (this.type) {
            case 0:
                ButtonsBarButton button = (ButtonsBarButton) receiver;
                button.title = PointerUtils.toText(button, R.string.context_menu);
                // The click action ignores its receiver, so whatever the button passes on click
                // does not matter.
                button.onClick = new ContextMenuAction(onContextMenuClick, 1);
                return unit;
            default:
                Bundle bundle = new Bundle();
                bundle.putString("item_name", "gc|menu");
                // The event is logged before the handler runs, so it is recorded even if the
                // handler throws.
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle);
                onContextMenuClick.invoke();
                return unit;
        }
    }
}
