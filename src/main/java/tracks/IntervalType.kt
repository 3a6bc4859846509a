package tracks

/**
 * How a track is cut into intervals (by distance or by time): the modes of the track splitter
 * that the track intervals screen (TrackIntervalsFragment) cuts tracks with.
 */
typealias IntervalType = app.track4.SplitMode
