/*
 * Implements Function1 so that one class can serve as two callbacks. With kind 0 it fills the
 * RouteRequest it is given for a round trip: the view model's distance index, start as the course
 * and end as the round-trip distance. Any other kind copies the target track's points from start
 * to end into the ElmeVio it is given. Both branches return Unit2.INSTANCE.
 */
package app.mapcontrols;


import app.location2.RouteRequest;
import app.track2.ElmeVio;
import app.values.Unit2;



import kotlin.jvm.functions.Function1;

import locus.api.objects.extra.Location;
import locus.api.objects.geoData.Track;



import app.routing2.RoutingMode;



import java.util.Iterator;
import java.util.List;

// Holds several small lambdas; kind selects which one runs.
public final class DispatchLambda implements Function1 {
    public final int kind;
    public final Object target;
    public final int start;
    public final int end;

    public DispatchLambda(int start, Object target, int end, int kind) {
        this.kind = kind;
        this.target = target;
        this.start = start;
        this.end = end;
    }

    @Override // lambda.function.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                TripGeneratorViewModel viewModel = (TripGeneratorViewModel) this.target;
                RouteRequest request = (RouteRequest) obj;
                request.computeMode = RoutingMode.ROUND;
                request.computeSource = viewModel.distanceIndex;
                request.course = (float) this.start;
                request.roundTripDistance = this.end;
                return Unit2.INSTANCE;
            default:
                Track track = (Track) this.target;
                ElmeVio editor = (ElmeVio) obj;
                // Clearing this id before adding points leaves the editor's track without the id
                // it had before.
                editor.track.a = -1L;
                // Both bounds are clamped and end is inclusive. For a 10-point list, start -3 and
                // end 20 give subList(0, 10), which is every point. Start 2 and end 4 give
                // subList(2, 5), which is points 2, 3 and 4.
                List pts = track.G0.subList(Math.max(0, this.start), Math.min(track.G0.size() - 1, this.end) + 1);
                Iterator iterator = pts.iterator();
                while (iterator.hasNext()) {
                    Location location = (Location) iterator.next();
                    // Each point goes in as a new Location that carries over only Y, E0, Z and the
                    // d() value.
                    Location location2 = new Location();
                    location2.Y = location.Y;
                    location2.A(location.E0);
                    location2.y(location.Z);
                    location2.p(location.d());
                    editor.addPoint5(location2, false);
                }
                return Unit2.INSTANCE;
        }
    }
}
