package tracks

/**
 * Computes the intervals of a track: the track splitter, built with an [IntervalType] and the
 * interval length, that the track intervals screen uses (its segments are the intervals and the
 * fastest one is flagged). The track screen's helpers in app.dashboard.items give it the names
 * compute, intervals and isBest.
 */
typealias IntervalsComputer = app.track4.TrackSplitter
