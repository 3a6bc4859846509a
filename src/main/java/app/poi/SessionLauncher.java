/*
 * Starts a coroutine in the session's scope that runs an ActionItem wrapping a PoiMapUpdater, and
 * stores the resulting Job in session.runningTask. Mode 0 builds the updater with selector 1, and
 * every other mode uses selector 2.
 */
package app.poi;

import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.CoroutineScope;

public final class SessionLauncher {
    public final int mode;
    public final PoiMapSession session;

    public SessionLauncher(PoiMapSession session, int mode) {
        this.mode = mode;
        this.session = session;
    }

    public void launch() {
        switch (mode) {
            case 0: {
                // An empty context and CoroutineStart.DEFAULT keep the scope's own context and
                // schedule the coroutine at once.
                session.runningTask = BuildersKt.launch(
                        session.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new ActionItem(new PoiMapUpdater(session, 1), session, null, 0));
                break;
            }
            default: {
                session.runningTask = BuildersKt.launch(
                        session.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new ActionItem(new PoiMapUpdater(session, 2), session, null, 0));
            }
        }
    }
}
