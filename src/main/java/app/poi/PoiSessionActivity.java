/*
 * Ties a PoiMapSession to application lifecycle events. On the state with ordinal 4 it creates a
 * session over the current map content, then delegates. On ordinal 7 it delegates first, then
 * tears the session down and clears the field. Other states only delegate.
 */
package app.poi;

import app.base.AppLifecycleState;
import app.base.BaseApplication;
import kotlinx.coroutines.Job;
import app.poi.manager.PoiDatabaseManager;
import app.locus.util2.LocusUtils;
import app.map.action.MapContent;
import app.mapitems.MapItemCache;
import app.modules.EventBusListener;
import app.tracking.TrackingRegistration;
import java.util.ArrayList;

public final class PoiSessionActivity extends EventBusListener {

    public PoiMapSession session;

    @Override
    public void dispatchState(BaseApplication app, AppLifecycleState lifecycleState) {
        switch (lifecycleState.ordinal()) {
            case 4: {
                MapContent mapContent = LocusUtils.getMapState();
                session = new PoiMapSession(mapContent);
                super.dispatchState(app, lifecycleState);
                break;
            }
            case 7: {
                super.dispatchState(app, lifecycleState);
                
                PoiMapSession session = this.session;
                // Teardown is skipped when no session was created or it was already cleared.
                if (session == null) break;
                
                TrackingRegistration registration = session.registration;
                // Teardown unregisters the tracking callback, cancels the job and clears both
                // database lists. It then removes the temporary POI map item and repaints the map
                // content.
                registration.source.removeListener(registration.callback);
                session.job.cancel(null);
                PoiDatabaseManager holder = session.databases;
                ((ArrayList) holder.databases).clear();
                ((ArrayList) holder.removedDatabases).clear();
                
                MapContent content = session.mapContent;
                MapItemCache.removeItem("TEMP_DB_POI_MAP_ITEM_DYNAMIC");
                content.repaintView();

                // With the field cleared, a repeated ordinal-7 event falls into the null check
                // above and does nothing.
                this.session = null;
                break;
            }
            default: {
                super.dispatchState(app, lifecycleState);
                break;
            }
        }
    }
}
