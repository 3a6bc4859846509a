package app.picker

/**
 * The pickers' activity-result contract under the name the track image sheet uses
 * (TrackImageStatsFragment): kind 3 captures a photo into the File given at launch and returns
 * whether it succeeded, kind 1 picks photos and returns the selected ContentProviderItems - the
 * results PhotoResultCallback kinds 0 and 1 read.
 */
typealias CustomContract = PickerContract
