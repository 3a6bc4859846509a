package navigation;

import androidx.annotation.NonNull;

import java.util.List;

import app.location2.GpsLocationListener;
import app.location2.RouteRequest;
import app.location2.RouteResult;
import events.RouteComputeStartEvent;
import kotlin.Unit;
import locus.api.objects.extra.Location;
import org.greenrobot.eventbus.EventBus;
import places.PlaceSource;
import routejob.RouteComputeJob;
import routejob.RouteComputeListener;

/**
 * State of a navigation that is being requested: the car's navigation screen logs it as
 * "isComputeInProgress" ({@link #routeRequested}) and "isDirectionsGpsWaiting"
 * ({@link #activeRouteTask} set) and shows "working" or "waiting for GNSS" while either holds.
 */
public final class AppHelpers {

    /** Code of a rejected route request (invalid place), as the route planner reports it. */
    private static final int INVALID_REQUEST = 12504;

    /**
     * True while the route of a request is computed: from the start of its computation until the
     * routing source reported the result.
     */
    public static volatile boolean routeRequested;

    /**
     * The request that waits for a GNSS fix to start from; null when none waits. It is cleared
     * when the fix comes, and by whoever stops it (ResetClickListener).
     */
    public static volatile GpsLocationListener activeRouteTask;

    private AppHelpers() {
    }

    /**
     * Requests the route of compute type {@code computeType} from the current GNSS position to
     * {@code target}: waits for a fix when none is known ({@link #activeRouteTask}), then computes
     * it ({@link #routeRequested}) by the routing source that the navigation-source preference
     * names (RouteRequest, RouteComputeJob). {@code listener} gets the computed tracks and the
     * status on the main thread; a request stopped while it waits reports nothing. A request made
     * while another one waits replaces it.
     * from its callers: the car's navigate intent (NavigationScreen.navigateTo hands the point's
     * position and leaves the chosen compute type in CarSession.maxAttempts).
     */
    public static void computeRouteFromGps(int computeType, @NonNull CharSequence targetName,
            @NonNull Location target, @NonNull RouteComputeListener listener) {
        GpsLocationListener previous = activeRouteTask;
        if (previous != null) {
            previous.stop();
        }
        GpsLocationListener[] task = new GpsLocationListener[1];
        task[0] = new GpsLocationListener(fix -> {
            // the wait is over: only this request's own wait is cleared
            if (activeRouteTask == task[0]) {
                activeRouteTask = null;
            }
            compute(computeType, fix, targetName, target, listener);
            return Unit.INSTANCE;
        });
        activeRouteTask = task[0];
        task[0].start();
    }

    private static void compute(int computeType, Location start, CharSequence targetName,
            Location target, RouteComputeListener listener) {
        RouteRequest request = new RouteRequest(computeType, null);
        if (!request.addPlace(PlaceSource.GPS.getId(), "", start, false)
                || !request.addPlace(PlaceSource.POINT.getId(), targetName, target, false)) {
            listener.onFinished(new RouteResult(INVALID_REQUEST, ""));
            return;
        }
        routeRequested = true;
        // as RouteRecalculator.computeRoute: the start of a computation is posted, so screens that
        // show its progress refresh
        EventBus.getDefault().post(new RouteComputeStartEvent());
        new RouteComputeJob(request, new RouteComputeListener() {
            @Override
            public void onTracksComputed(@NonNull List<? extends locus.api.objects.geoData.Track> tracks) {
                listener.onTracksComputed(tracks);
            }

            @Override
            public void onFinished(@NonNull RouteResult status) {
                routeRequested = false;
                listener.onFinished(status);
            }
        }).start();
    }
}
