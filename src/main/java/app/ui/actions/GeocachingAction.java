/*
 * Runs a geocaching point action as a no-argument callback. For kind 0 it first invokes the
 * captured action. It then hands AbstractPurchaseItem.runIfAvailable the current settings, the key
 * "geocaching_search_gccode" and a DispatchAction for the cache's code.
 */
package app.ui.actions;

import app.dialog.BaseDrawerActivity;
import app.dispatch2.DispatchAction;
import app.errors.NotificationTemplates;
import app.settings.AppSettings;
import app.store.items.AbstractPurchaseItem;
import locus.api.objects.geocaching.GeocachingData;

public final class GeocachingAction implements kotlin.jvm.functions.Function0 {
    public final int type;
    public final kotlin.jvm.functions.Function0 action;
    public final BaseDrawerActivity context;
    public final GeocachingData data;

    public GeocachingAction(kotlin.jvm.functions.Function0 action, BaseDrawerActivity baseDrawerActivity, GeocachingData geocachingData, int type) {
        this.type = type;
        this.action = action;
        this.context = baseDrawerActivity;
        this.data = geocachingData;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        GeocachingData geocachingData = this.data;
        BaseDrawerActivity context = this.context;
        kotlin.jvm.functions.Function0 action = this.action;
        switch (this.type) {
            case 0:
                // The captured action runs before the search is handed over, whether or not
                // runIfAvailable goes on to run it.
                action.invoke();
                // geocachingData.b is passed as the code; the DispatchAction is built eagerly, so
                // it exists even if runIfAvailable does not run it.
                String gcCode = geocachingData.b;
                AbstractPurchaseItem.runIfAvailable(AppSettings.current, "geocaching_search_gccode", new DispatchAction(context, gcCode, true));
                return unit;
            default:
                // Kind 1 (shows the cache's O0 text through NotificationTemplates.show) is built by
                // no site; it stands in GeocachingActionUnbuiltCases.
                throw new IllegalStateException("GeocachingAction kind " + this.type + " not written");
        }
    }
}
