package app.lorlevik.segments

/**
 * The action picked for a segment on the segment selection map (its DOWNLOAD, UPDATE,
 * DELETE_DOWNLOADED and DELETE_UPDATABLE values) is the segment's [segments.SegmentState].
 */
typealias ActionItem = segments.SegmentState
