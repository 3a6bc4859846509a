package app.directions;

import app.format.ValueFormatter;
import app.location.guidance.TrackNavigator;

/**
 * The directions' value formatter that the data store creates lazily (DefaultPrefFactory case 10,
 * TrackActions.getFormatter()): it answers with this package's functions of DirectionsKt.kt.
 */
public final class DirectionsKt implements ValueFormatter {

    @Override
    public int readLastRecomputeIndex(TrackNavigator navigator) {
        return ComputeTypeFormatter.readLastRecomputeIndex(navigator);
    }
}
