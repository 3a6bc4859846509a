package stats

/**
 * The track-recording profile as the profile summary line (SwitchLambda kind 16, built by
 * RecordingMode.createEntry with the profile) reads it: distance step, time step and accuracy.
 */
typealias TimeRangeInfo = app.track5.TrackRecordProfile
