package app.core;

import app.map.style.ZoomChangeTracker;
import app.poi.folder.TaggedDispatcher;
import app.resource.Throttle;
import app.values.Unit2;

/**
 * Case 27 of {@link DispatchLambda}, which no file builds (the ZoomChangeTracker users,
 * TrackingSuspendLambda and StoreMapFragment, build it with its own 500 ms delay). Moved here with
 * its lines unchanged (the three imports with it); ZoomChangeTracker keeps its delay and throttler
 * private. This file stays out of the build.
 */
final class DispatchLambdaUnbuiltCases {

    public final Object invoke(Object obj) {
        Unit2 unit2 = Unit2.INSTANCE;
        switch (27) {
            case 27:
                ZoomChangeTracker zoomChangeTracker = (ZoomChangeTracker) obj;
                zoomChangeTracker.getClass();
                // The delay and the throttler interval share the value 250. Changing one without
                // the other makes them disagree.
                zoomChangeTracker.delayMs = 250L;
                zoomChangeTracker.throttler = new Throttle(250L, new TaggedDispatcher(zoomChangeTracker, 19));
                return unit2;
            default:
                throw new IllegalArgumentException();
        }
    }
}
