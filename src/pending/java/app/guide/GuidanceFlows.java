package app.guide;

import app.dispatch.core.BackgroundScheduler;
import app.dispatch.io.DispatcherIo;
import app.flow.state.ColdFlow;
import app.flow.state.SharedStateFlow;
import app.flow.state.StateFlows;
import app.flow.state.TimeoutSharing;
import app.form.CoroutineLaunchers;
import app.location.guidance.LocationTracker;
import app.location.guidance.NavigationTracker;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;
import app.media.BackgroundJob;
import app.queue.QueueDispatchers;
import app.queue.QueueScope;
import app.threading.ThreadPolicy;

public abstract class GuidanceFlows {

    public static final SharedStateFlow sharedFlow;

    static {
        ColdFlow source = StateFlows.of(new BackgroundJob(2, 2, null));
        QueueScope appScope = CoroutineLaunchers.appScope;
        BackgroundScheduler defaultDispatcher = DispatcherIo.DEFAULT;
        ThreadPolicy mainDispatcher = QueueDispatchers.DEFAULT;
        // Shared on the app scope combined with the main queue dispatcher, so the flow is not tied
        // to any single collector's scope.
        sharedFlow = StateFlows.share(
                source,
                new QueueScope(appScope.getCoroutineContext().plus(mainDispatcher)),
                new TimeoutSharing(5000L, Long.MAX_VALUE),
                0);
    }

    /**
     * True only while the cached guide is a NavigationTracker with isOffTrack set. Any other
     * guide, or no guide, gives false.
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
