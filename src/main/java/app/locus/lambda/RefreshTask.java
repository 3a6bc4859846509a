/*
 * A timer task that looks through ModuleRegistry.modules for PoiSessionActivity instances and
 * takes the first one. When that activity has a session, the session is asked to launch or queue
 * its reloadPointsTask.
 */
package app.locus.lambda;

import app.locus.core.CollectionUtils;
import app.modules.ModuleRegistry;
import app.poi.PoiSessionActivity;
import app.poi.SessionLauncher;

import app.poi.PoiMapSession;

import java.util.ArrayList;
import java.util.TimerTask;

public final class RefreshTask extends TimerTask {
    @Override
    public final void run() {
        ArrayList buffer = ModuleRegistry.modules;
        ArrayList arrayList = new ArrayList<>();
        for (Object next : buffer) {
            if (next instanceof PoiSessionActivity) {
                arrayList.add(next);
            }
        }
        // With no such activity registered, or no session on it, the run does nothing.
        PoiSessionActivity activityVar = (PoiSessionActivity) CollectionUtils.firstOrNull(arrayList);
        if (activityVar != null) {
            PoiMapSession session = activityVar.session;
            if (session != null) {
                session.launchOrQueue(session.reloadPointsTask);
            }
        }
    }
}
