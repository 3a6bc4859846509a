package app.format;

import app.location.guidance.TrackNavigator;

/**
 * Formatter of the track navigation's values, as the data store hands it out
 * ({@code TrackActions.getFormatter()}): the navigation icon of TrackGuideActions asks it before
 * it reads the route compute type of the guided track.
 */
public interface ValueFormatter {

    /**
     * The route compute (recompute) type index of the track that {@code navigator} guides along,
     * or the last one used when the track holds none.
     */
    int readLastRecomputeIndex(TrackNavigator navigator);
}
