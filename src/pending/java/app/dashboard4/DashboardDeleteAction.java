/*
 * Two-step delete flow for a dashboard list entry. The first kind opens a DELETE dialog whose
 * positive callback is a second DashboardDeleteAction of the other kind, and that one fills in the
 * dialog's message and positive listener. Both kinds carry the same dashboard, id, item list, list
 * builder and host fragment, handed from one instance to the next.
 */
package app.dashboard4;

import app.dialog.BaseDrawerActivity;
import ur.DashboardsManagerFragment;
import app.geocaching.mapitems.ActionDispatcher;
import app.listing.ListBuilder;
import app.listing.ListItemParams;
import app.ui4.DialogBuilder;
import app.ui4.DialogType;
import app.ui4.ViewUtils;
import app.values.Unit2;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public final class DashboardDeleteAction implements Function1 {
    // 0 = asks to confirm the deletion, any other value = sets up the confirmation dialog.
    private final int kind;
    private final DashboardsManagerFragment host;
    private final ListItemParams dashboard;
    private final String dashboardId;
    private final ArrayList items;
    private final ListBuilder listener;

    /**
     * Host-first parameter order selects kind 0. The overload below takes the same values in
     * another order and selects kind 1, so the argument order alone decides the behaviour.
     */
    public DashboardDeleteAction(DashboardsManagerFragment host, ListItemParams dashboard, String dashboardId, ArrayList items, ListBuilder listener) {
        this.kind = 0;
        this.host = host;
        this.dashboard = dashboard;
        this.dashboardId = dashboardId;
        this.items = items;
        this.listener = listener;
    }

    public DashboardDeleteAction(ListItemParams dashboard, String dashboardId, ArrayList items, ListBuilder listener, DashboardsManagerFragment host) {
        this.kind = 1;
        this.dashboard = dashboard;
        this.dashboardId = dashboardId;
        this.items = items;
        this.listener = listener;
        this.host = host;
    }

    // Kind 0 receives the selected item and opens the delete dialog.
    // Any other kind receives the dialog builder and configures it.
    @Override
    public final Object invoke(Object dialog) {
        switch (kind) {
            case 0: {
                ((ListItemParams) dialog).getClass();
                DashboardsManagerFragment host = this.host;
                // confirm deletion of the dashboard
                ListItemParams dashboard = this.dashboard;
                String dashboardId = this.dashboardId;
                ArrayList items = this.items;
                ListBuilder listener = this.listener;
                // The requireActivity result is cast to BaseDrawerActivity, so the host must be
                // attached to one.
                BaseDrawerActivity activity = (BaseDrawerActivity) host.requireActivity();
                Function1 positiveCallback = new DashboardDeleteAction(dashboard, dashboardId, items, listener, host);
                DialogType dialogType = DialogType.DELETE;
                DialogBuilder.postPositiveAction(new DialogBuilder(activity, dialogType, positiveCallback));
                return Boolean.TRUE;
            }
            default: {
                DialogBuilder dialog2 = (DialogBuilder) dialog;
                dialog2.getClass();
                // show the dashboard name in the message
                ListItemParams dashboard2 = this.dashboard;
                // The dialog names the dashboard by its title, turned into display text by
                // ViewUtils.toDisplayTextDefault.
                dialog2.setMessageItemName(ViewUtils.toDisplayTextDefault(dashboard2.title));
                String dashboardId2 = this.dashboardId;
                ArrayList items2 = this.items;
                ListBuilder listener2 = this.listener;
                DashboardsManagerFragment host2 = this.host;
                // The actual work is left to the ActionDispatcher set as the positive listener,
                // which receives the id, items, dashboard, listener and host.
                dialog2.positiveListener = new ActionDispatcher(dashboardId2, items2, dashboard2, listener2, host2, 4);
                return Unit2.INSTANCE;
            }
        }
    }
}
