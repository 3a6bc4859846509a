/*
 * Provides one app-wide shared stream of guidance events, plus a check on whether the active track
 * navigation is off its track. The stream wraps a callback flow whose producer is a BackgroundJob.
 * It is shared on the main dispatcher inside the app coroutine scope, so all collectors use one
 * upstream.
 */
package app.guide;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.SharedFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.SharingStarted;
import app.form.CoroutineLaunchers;
import app.location.guidance.LocationTracker;
import app.location.guidance.NavigationTracker;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.media.BackgroundJob;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public abstract class GuidanceFlows {

    public static final SharedFlow sharedFlow;

    static {
        Flow source = FlowKt.callbackFlow(new BackgroundJob(2, 2, null));
        CoroutineScope appScope = CoroutineLaunchers.scope;
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher mainDispatcher = Dispatchers.getMain();
        // WhileSubscribed(5000, Long.MAX_VALUE) keeps the upstream running for 5 seconds after the
        // last collector leaves, so a quick resubscribe reuses it. A replay of 0 means a new
        // collector sees only events emitted after it joins.
        sharedFlow = FlowKt.shareIn(
                source,
                CoroutineScopeKt.CoroutineScope(appScope.getCoroutineContext().plus(mainDispatcher)),
                SharingStarted.Companion.WhileSubscribed(5000L, Long.MAX_VALUE),
                0);
    }

    /**
     * Reads the guide from the shared cache. Returns false when no guide runs or when the guide is
     * not a NavigationTracker.
     */
    public static boolean isRecomputing() {
        LocationTracker currentGuide = LocusUtils.getCache().currentGuide;
        TrackNavigator trackNavigator = currentGuide instanceof NavigationTracker
                ? (NavigationTracker) currentGuide : null;
        if (trackNavigator != null) {
            return trackNavigator.isOffTrack;
        }
        return false;
    }
}
